// Stand-in for the runtime library's ControlElement3DSegment: this project's own small replacement, an ElementSegment.
package org.colos.ejs.library.control.display3d;

import org.opensourcephysics.display3d.core.ElementSegment;

public class ControlElement3DSegment extends ControlElement3D {
  public ControlElement3DSegment() { super(new ElementSegment()); }
}
