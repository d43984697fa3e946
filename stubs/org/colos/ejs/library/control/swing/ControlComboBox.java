// Stand-in for the runtime library's ControlComboBox: this project's own small replacement, a
// JComboBox whose entries come from a ';'-separated list and whose choice is a String variable.
package org.colos.ejs.library.control.swing;

import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ControlComboBox extends ControlSwingElement {
  private String options;
  private boolean adjusting;

  public ControlComboBox() {
    super(new JComboBox<String>());
    final JComboBox<?> box = (JComboBox<?>) component;
    box.addActionListener(event -> {
      if (adjusting || box.getSelectedItem() == null) return;
      userChanged("variable", box.getSelectedItem().toString());
      userAction("action");
    });
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void apply(final String property, final Object value) {
    final JComboBox<String> box = (JComboBox<String>) component;
    adjusting = true;
    if ("options".equals(property) && !Objects.equals(options, value)) {
      options = String.valueOf(value);
      final Object chosen = box.getSelectedItem();
      box.setModel(new DefaultComboBoxModel<>(options.split(";")));
      if (chosen != null) box.setSelectedItem(chosen);
    } else if ("variable".equals(property) && value != null && !value.equals(box.getSelectedItem())) {
      box.setSelectedItem(value.toString());
    } else if (!"options".equals(property) && !"variable".equals(property)) {
      super.apply(property, value);
    }
    adjusting = false;
  }
}
