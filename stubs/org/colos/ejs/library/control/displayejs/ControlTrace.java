// Stand-in for the runtime library's ControlTrace: this project's own small replacement, an InteractiveTrace.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.InteractiveTrace;

public class ControlTrace extends ControlDrawable {
  public ControlTrace() { super(new InteractiveTrace()); }
}
