// Stand-in for the runtime library's ControlNumberField: this project's own small replacement, a
// JTextField that shows and edits a number variable.
package org.colos.ejs.library.control.swing;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

public class ControlNumberField extends ControlSwingElement {
  private DecimalFormat format = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
  private Double shown;
  private final Color background;

  public ControlNumberField() {
    super(new JTextField(4));
    final JTextField field = (JTextField) component;
    background = field.getBackground();
    field.addActionListener(event -> enter(field.getText()));
  }

  private void enter(final String text) {
    try {
      final double value = parse(text.trim());
      if (Color.PINK.equals(component.getBackground())) component.setBackground(background);
      show(value);
      userChanged("variable", value);
      userAction("action");
    } catch (RuntimeException exc) {
      component.setBackground(Color.PINK);
    }
  }

  /** Reads the typed text as a number. */
  protected double parse(final String text) {
    final java.text.ParsePosition position = new java.text.ParsePosition(0);
    final Number number = format.parse(text, position);
    if (number != null && position.getIndex() == text.length()) return number.doubleValue();
    return Double.parseDouble(text);
  }

  private void show(final double value) {
    if (shown != null && shown == value) return;
    shown = value;
    ((JTextField) component).setText(format.format(value));
    if (Color.PINK.equals(component.getBackground())) component.setBackground(background);
  }

  @Override
  protected void apply(final String property, final Object value) {
    switch (property) {
      case "variable": case "value": show(toDouble(value)); break;
      case "format":
        format = new DecimalFormat(String.valueOf(value), DecimalFormatSymbols.getInstance(Locale.US));
        if (shown != null) ((JTextField) component).setText(format.format(shown));
        break;
      case "editable": ((JTextField) component).setEditable(toBoolean(value)); break;
      default: super.apply(property, value);
    }
  }
}
