// Shared base of this project's fixed-step ODE methods (Euler, EulerRichardson, RK4), used by the
// event solver; the adaptive solver reuses its stage computation.
package org.opensourcephysics.numerics;

abstract class RungeKutta {
  final ODE ode;
  private final double[][] a;
  private final double[] b;

  RungeKutta(ODE ode, double[][] a, double[] b) {
    this.ode = ode;
    this.a = a;
    this.b = b;
  }

  /** Stage rates k[i] of an explicit Runge-Kutta step of size h from y (a[i] has i entries). */
  static double[][] stages(ODE ode, double[][] a, double[] y, double h) {
    int n = y.length;
    double[][] k = new double[a.length][n];
    double[] tmp = new double[n];
    for (int i = 0; i < a.length; i++) {
      for (int j = 0; j < n; j++) {
        double sum = 0;
        for (int m = 0; m < i; m++) sum += a[i][m] * k[m][j];
        tmp[j] = y[j] + h * sum;
      }
      ode.getRate(tmp, k[i]);
    }
    return k;
  }

  /** y += h * sum b[m] k[m]. */
  static void advance(double[] y, double[][] k, double[] b, double h) {
    for (int j = 0; j < y.length; j++) {
      double sum = 0;
      for (int m = 0; m < b.length; m++) sum += b[m] * k[m][j];
      y[j] += h * sum;
    }
  }

  /** Advances the ODE's own state array by h. */
  void step(double h) {
    double[] y = ode.getState();
    advance(y, stages(ode, a, y, h), b, h);
  }
}
