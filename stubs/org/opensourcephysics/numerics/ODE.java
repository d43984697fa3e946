// Stand-in for the runtime library's ODE: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/** A system of first-order equations; getState() returns the array the solvers advance in place. */
public interface ODE {
  double[] getState();

  void getRate(double[] state, double[] rate);
}
