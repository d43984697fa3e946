// Stand-in for the runtime library's ControlAnalyticCurve: this project's own small replacement, an InteractivePoligon.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.InteractivePoligon;

public class ControlAnalyticCurve extends ControlDrawable {
  public ControlAnalyticCurve() { super(new InteractivePoligon()); }
}
