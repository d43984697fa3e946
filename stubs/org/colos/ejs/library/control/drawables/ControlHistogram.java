// Stand-in for the runtime library's ControlHistogram: this project's own small replacement, a Histogram.
package org.colos.ejs.library.control.drawables;

import org.colos.ejs.library.control.displayejs.ControlDrawable;
import org.opensourcephysics.display.Histogram;

public class ControlHistogram extends ControlDrawable {
  public ControlHistogram() { super(new Histogram()); }
}
