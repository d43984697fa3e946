// Stand-in for the runtime library's ControlTwoStateButton: this project's own small replacement, a
// JButton whose text and action follow a boolean variable.
package org.colos.ejs.library.control.swing;

import javax.swing.JButton;

public class ControlTwoStateButton extends ControlSwingElement {
  private boolean on = true;
  private String textOn = "", textOff = "";

  public ControlTwoStateButton() {
    super(new JButton());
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
    ((JButton) component).setText(on ? textOn : textOff);
  }
}
