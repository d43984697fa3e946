// Stand-in for the runtime library's FunctionTextField: this project's own small replacement, the
// JTextField of ControlFunction.
package org.colos.ejs.library.control.swing;

import javax.swing.JTextField;

public class FunctionTextField extends JTextField {
  public FunctionTextField() { super(12); }
}
