// Stand-in for the runtime library's StateEvent: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/** An event happens when evaluate goes from positive to not positive; action returns true to end the step. */
public interface StateEvent {
  double getTolerance();

  double evaluate(double[] state);

  boolean action();
}
