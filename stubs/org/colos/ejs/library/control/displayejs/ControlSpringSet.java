// Stand-in for the runtime library's ControlSpringSet: this project's own small replacement, an ElementSet of InteractiveSprings.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveSpring;

public class ControlSpringSet extends ControlDrawable {
  public ControlSpringSet() { super(new ElementSet(InteractiveSpring::new)); }
}
