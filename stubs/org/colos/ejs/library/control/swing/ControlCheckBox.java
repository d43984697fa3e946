// Stand-in for the runtime library's ControlCheckBox: this project's own small replacement, a
// JCheckBox bound to a boolean variable.
package org.colos.ejs.library.control.swing;

import javax.swing.JCheckBox;

public class ControlCheckBox extends ControlSwingElement {
  public ControlCheckBox() {
    super(new JCheckBox());
    final JCheckBox box = (JCheckBox) component;
    box.addActionListener(event -> {
      userChanged("variable", box.isSelected());
      userAction("action");
    });
  }

  @Override
  protected void apply(final String property, final Object value) {
    final JCheckBox box = (JCheckBox) component;
    if ("variable".equals(property)) box.setSelected(toBoolean(value));
    else if ("text".equals(property)) box.setText(String.valueOf(value));
    else super.apply(property, value);
  }
}
