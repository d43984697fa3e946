// Stand-in for the runtime library's ControlParticleSet: this project's own small replacement, an ElementSet of InteractiveParticles.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveParticle;

public class ControlParticleSet extends ControlDrawable {
  public ControlParticleSet() { super(new ElementSet(InteractiveParticle::new)); }
}
