// Stand-in for the runtime library's ControlTwoStateButton: this project's own small replacement, a
// JButton whose text and action follow a boolean variable.
package org.colos.ejs.library.control.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JButton;

public class ControlTwoStateButton extends ControlSwingElement {
  private boolean on = true;
  private String textOn = "", textOff = "";

  public ControlTwoStateButton() {
    super(new TwoTextButton());
    ((JButton) component).addActionListener(event -> userAction(on ? "actionOn" : "actionOff"));
  }

  @Override
  protected void apply(final String property, final Object value) {
    switch (property) {
      case "variable": on = toBoolean(value); break;
      case "textOn": textOn = String.valueOf(value); break;
      case "textOff": textOff = String.valueOf(value); break;
      default: super.apply(property, value); return;
    }
    ((TwoTextButton) component).other = on ? textOff : textOn;
    ((JButton) component).setText(on ? textOn : textOff);
  }

  /** As wide as the wider of its two texts, so that its row keeps its layout when the text changes. */
  private static class TwoTextButton extends JButton {
    private String other = "";

    @Override
    public Dimension getPreferredSize() {
      final Dimension size = super.getPreferredSize();
      final FontMetrics metrics = getFontMetrics(getFont());
      size.width += Math.max(0, metrics.stringWidth(other) - metrics.stringWidth(getText()));
      return size;
    }
  }
}
