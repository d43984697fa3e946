// Stand-in for the runtime library's ControlElement3DSphere: this project's own small replacement, an ElementSphere.
package org.colos.ejs.library.control.display3d;

import org.opensourcephysics.display3d.core.ElementSphere;

public class ControlElement3DSphere extends ControlElement3D {
  public ControlElement3DSphere() { super(new ElementSphere()); }
}
