// Stand-in for the runtime library's ControlFunction: this project's own small replacement, a field
// for a function of one variable in plain math syntax, read with exp4j.
package org.colos.ejs.library.control.swing;

import java.awt.Color;

import net.objecthunter.exp4j.ExpressionBuilder;

public class ControlFunction extends ControlSwingElement {
  private String independent = "x";
  private Object shown;
  private final Color background;

  public ControlFunction() {
    super(new FunctionTextField());
    final FunctionTextField field = (FunctionTextField) component;
    background = field.getBackground();
    field.addActionListener(event -> {
      final String text = field.getText().trim();
      boolean valid;
      try {
        valid = new ExpressionBuilder(text).variable(independent).build().validate(false).isValid();
      } catch (RuntimeException exc) {
        valid = false;
      }
      if (!valid) {
        field.setBackground(Color.PINK);
        return;
      }
      field.setBackground(background);
      userChanged("variable", text);
      userAction("action");
    });
  }

  @Override
  protected boolean isBindable(final String property) { return !"independent".equals(property); }

  @Override
  protected void apply(final String property, final Object value) {
    final FunctionTextField field = (FunctionTextField) component;
    switch (property) {
      case "variable":
        if (value != null && !value.equals(shown)) field.setText(value.toString());
        shown = value;
        break;
      case "independent": independent = String.valueOf(value); break;
      default: super.apply(property, value);
    }
  }
}
