// Stand-in for the runtime library's RK4: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/** Classic fourth-order Runge-Kutta method. */
public class RK4 extends RungeKutta {
  public RK4(ODE ode) {
    super(ode, new double[][] {{}, {0.5}, {0, 0.5}, {0, 0, 1}}, new double[] {1 / 6.0, 1 / 3.0, 1 / 3.0, 1 / 6.0});
  }
}
