// Stand-in for the runtime library's ControlElement3DArrow: this project's own small replacement, an ElementArrow.
package org.colos.ejs.library.control.display3d;

import org.opensourcephysics.display3d.core.ElementArrow;

public class ControlElement3DArrow extends ControlElement3D {
  public ControlElement3DArrow() { super(new ElementArrow()); }
}
