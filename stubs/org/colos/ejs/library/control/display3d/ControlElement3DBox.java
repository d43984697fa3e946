// Stand-in for the runtime library's ControlElement3DBox: this project's own small replacement, an ElementBox.
package org.colos.ejs.library.control.display3d;

import org.opensourcephysics.display3d.core.ElementBox;

public class ControlElement3DBox extends ControlElement3D {
  public ControlElement3DBox() { super(new ElementBox()); }
}
