// Stand-in for the runtime library's ControlElement3DCircle: this project's own small replacement, an ElementCircle.
package org.colos.ejs.library.control.display3d;

import org.opensourcephysics.display3d.core.ElementCircle;

public class ControlElement3DCircle extends ControlElement3D {
  public ControlElement3DCircle() { super(new ElementCircle()); }
}
