// Stand-in for the runtime library's ControlTraceSet: this project's own small replacement, a TraceSet.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.TraceSet;

public class ControlTraceSet extends ControlDrawable {
  public ControlTraceSet() { super(new TraceSet()); }
}
