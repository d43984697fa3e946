// Stand-in for the runtime library's ControlPanel: this project's own small replacement, a JPanel.
package org.colos.ejs.library.control.swing;

import javax.swing.JPanel;

public class ControlPanel extends ControlSwingElement {
  public ControlPanel() { super(new JPanel()); }
}
