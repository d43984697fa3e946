// Stand-in for the runtime library's ControlDataRaster: this project's own small replacement, a DataRaster.
package org.colos.ejs.library.control.drawables;

import org.colos.ejs.library.control.displayejs.ControlDrawable;
import org.opensourcephysics.display2d.DataRaster;

public class ControlDataRaster extends ControlDrawable {
  public ControlDataRaster() { super(new DataRaster()); }
}
