// Stand-in for the runtime library's ODEMultistepSolver: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

/**
 * Each step advances the state by exactly the step size, in as many adaptive Cash-Karp (embedded
 * Runge-Kutta 5(4)) internal steps as the tolerance on the per-step error needs.
 */
public class ODEMultistepSolver {
  private static final double[][] A = {{}, {1 / 5.0}, {3 / 40.0, 9 / 40.0}, {3 / 10.0, -9 / 10.0, 6 / 5.0},
      {-11 / 54.0, 5 / 2.0, -70 / 27.0, 35 / 27.0},
      {1631 / 55296.0, 175 / 512.0, 575 / 13824.0, 44275 / 110592.0, 253 / 4096.0}};
  private static final double[] B5 = {37 / 378.0, 0, 250 / 621.0, 125 / 594.0, 0, 512 / 1771.0};
  private static final double[] B4 = {2825 / 27648.0, 0, 18575 / 48384.0, 13525 / 55296.0, 277 / 14336.0, 1 / 4.0};
  private final ODE ode;
  private double stepSize, h, tolerance = 1e-6;

  public ODEMultistepSolver(ODE ode) { this.ode = ode; }

  public void initialize(double stepSize) { this.stepSize = h = stepSize; }

  public double getStepSize() { return stepSize; }

  public void setStepSize(double stepSize) { this.stepSize = stepSize; }

  public double getTolerance() { return tolerance; }

  public void setTolerance(double tolerance) { this.tolerance = tolerance; }

  /** Advances the ODE's state array by the step size; returns it. */
  public double step() {
    double[] y = ode.getState();
    double left = stepSize;
    while (left > 0) {
      double hh = Math.min(h, left);
      double[][] k = RungeKutta.stages(ode, A, y, hh);
      double err = 0;
      for (int j = 0; j < y.length; j++) {
        double e = 0;
        for (int m = 0; m < B5.length; m++) e += (B5[m] - B4[m]) * k[m][j];
        err = Math.max(err, Math.abs(hh * e));
      }
      double grow = !(err > 0) ? 5 : Math.min(5, Math.max(0.2, 0.9 * Math.pow(tolerance / err, 0.2)));
      boolean accept = !(err > tolerance) || hh <= 1e-9 * stepSize;
      if (accept) {
        RungeKutta.advance(y, k, B5, hh);
        left -= hh;
      }
      h = accept && hh < h ? Math.max(h, hh * grow) : hh * grow;
    }
    return stepSize;
  }
}
