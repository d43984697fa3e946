// Stand-in for the runtime library's ControlBox: this project's own small replacement, an InteractiveBox.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.InteractiveBox;

public class ControlBox extends ControlDrawable {
  public ControlBox() { super(new InteractiveBox()); }
}
