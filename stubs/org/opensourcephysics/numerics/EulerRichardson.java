// Stand-in for the runtime library's EulerRichardson: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/** Midpoint method: the rate at the half step advances the whole step. */
public class EulerRichardson extends RungeKutta {
  public EulerRichardson(ODE ode) {
    super(ode, new double[][] {{}, {0.5}}, new double[] {0, 1});
  }
}
