// Stand-in for the runtime library's ControlSpring: this project's own small replacement, an InteractiveSpring.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.InteractiveSpring;

public class ControlSpring extends ControlDrawable {
  public ControlSpring() { super(new InteractiveSpring()); }
}
