// Stand-in for the runtime library's ControlButton: this project's own small replacement, a JButton.
package org.colos.ejs.library.control.swing;

import javax.swing.JButton;

public class ControlButton extends ControlSwingElement {
  public ControlButton() {
    super(new JButton());
    ((JButton) component).addActionListener(event -> userAction("action"));
  }

  @Override
  protected void apply(final String property, final Object value) {
    if ("text".equals(property)) ((JButton) component).setText(String.valueOf(value));
    else super.apply(property, value);
  }
}
