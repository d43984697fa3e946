// Stand-in for the runtime library's Euler: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/** First-order Euler method. */
public class Euler extends RungeKutta {
  public Euler(ODE ode) {
    super(ode, new double[][] {{}}, new double[] {1});
  }
}
