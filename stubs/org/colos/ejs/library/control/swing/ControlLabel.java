// Stand-in for the runtime library's ControlLabel: this project's own small replacement, a JLabel.
package org.colos.ejs.library.control.swing;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ControlLabel extends ControlSwingElement {
  public ControlLabel() { super(new JLabel()); }

  @Override
  protected void apply(final String property, final Object value) {
    final JLabel label = (JLabel) component;
    if ("text".equals(property)) label.setText(String.valueOf(value));
    else if ("alignment".equals(property)) label.setHorizontalAlignment("RIGHT".equals(value) ? SwingConstants.RIGHT : "LEFT".equals(value) ? SwingConstants.LEFT : SwingConstants.CENTER);
    else super.apply(property, value);
  }
}
