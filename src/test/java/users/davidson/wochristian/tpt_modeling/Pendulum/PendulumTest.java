/*
 * Checks the pendulum program against a reference solution of theta'' = -9.8 sin theta, which
 * solve computes here by fine RK4. It also checks the position and velocity fields derived from
 * theta, the drag that restarts the bob at rest at a new angle, and the theta-against-time trace
 * in the plot window. Time moves through Ui.run, which plays, waits and pauses, so t ends wherever
 * the clock stopped. Each comparison therefore solves to that exact p.t, not to a fixed time.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** Pendulum's jobs: theta'' = -(g/L) sin theta, dragging the bob, the plot of theta against time. */
class PendulumTest extends Ui {
  private Pendulum p;
  private PlottingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    p = start(Pendulum.class);
    panel = element("PlottingPanel");
  }

  @Test
  void thetaFollowsThePendulumEquation() throws Exception {
    run(2.5);
    // The program starts at rest at theta = 0.75, the same start given to solve.
    final double[] expected = solve(0.75, p.t);
    assertEquals(expected[0], p.theta, 2e-3);
    assertEquals(expected[1], p.omega, 2e-3);
    // The quantity 0.5 omega^2 - 9.8 cos theta stays constant along the motion. At the start omega
    // is 0, so it equals -9.8 cos 0.75.
    assertEquals(-9.8 * Math.cos(0.75), 0.5 * p.omega * p.omega - 9.8 * Math.cos(p.theta), 2e-3);
    // These asserts require the bob to be on a unit circle below the pivot, at (sin theta, -cos
    // theta), with velocity omega (cos theta, sin theta).
    assertEquals(Math.sin(p.theta), p.x, 1e-12);
    assertEquals(-Math.cos(p.theta), p.y, 1e-12);
    assertEquals(p.omega * Math.cos(p.theta), p.vx, 1e-12);
    assertEquals(p.omega * Math.sin(p.theta), p.vy, 1e-12);
  }

  @Test
  void draggingTheBobRestartsItAtRestAtTheNewAngle() throws Exception {
    run(1.3);
    // The target pixel is the point (1, 0), level with the pivot, at angle pi/2. The drag passes a
    // detour point before reaching it.
    final int[] to = pixel(panel, 1, 0);
    mouse(panel, pixel(panel, p._view.getDouble("x"), p._view.getDouble("y")), new int[] {to[0] - 30, to[1] + 40}, to);
    assertTrue(p._simulation.isPaused());
    // The angle must come exactly from the release pixel through atan2(x, -y). The looser check
    // below allows for pixel rounding.
    assertEquals(Math.atan2(panel.toX(to[0]), -panel.toY(to[1])), p.theta, 1e-9);
    assertEquals(Math.PI / 2, p.theta, 0.02);
    assertEquals(0, p.omega);
    assertEquals(0, p.t);
    // The trace must collapse to the single point (t = 0, theta).
    assertArrayEquals(new double[] {0, 0, p.theta, p.theta}, traceBounds("trace"), "the trace restarts");
    final double theta = p.theta;
    run(0.3);
    assertEquals(solve(theta, p.t)[0], p.theta, 2e-3);
    // a drag off the circle puts the bob back on it at the dragged angle
    mouse(panel, pixel(panel, p._view.getDouble("x"), p._view.getDouble("y")), pixel(panel, -0.3, 0.3));
    // For (-0.3, 0.3), atan2(-0.3, -0.3) = -3pi/4. The point lies only 0.42 from the pivot, so the
    // bob must be put back at radius 1.
    assertEquals(-3 * Math.PI / 4, p.theta, 0.03);
    assertEquals(1, Math.hypot(p.x, p.y), 1e-12);
  }

  @Test
  void thePlotWindowShowsThetaAgainstTime() throws Exception {
    assertTrue(window("plotFrame").isShowing());
    final PlottingPanel2D plot = element("plottingPanel");
    assertSame(window("plotFrame"), SwingUtilities.getWindowAncestor(plot));
    run(2.2);
    final double[] b = traceBounds("trace");
    assertEquals(0, b[0]);
    assertEquals(p.t, b[1], 1e-12);
    // From rest at 0.75, more than half a swing passes by t = 2.2, so the trace must reach about
    // -0.75. Its first point gives the exact maximum of 0.75.
    assertEquals(-0.75, b[2], 0.02);
    assertEquals(0.75, b[3], 1e-12);
    paint(plot);
    // The trace's first point and its lowest point must both fall inside the painted plot, so its
    // scale shows the whole swing.
    for (final double[] point : new double[][] {{0, 0.75}, {p.t, -0.75}}) {
      assertTrue(plot.px(point[0]) >= 0 && plot.px(point[0]) <= plot.getWidth(), "t in view");
      assertTrue(plot.py(point[1]) >= 0 && plot.py(point[1]) <= plot.getHeight(), "theta in view");
    }
  }

  /** {theta, omega} at time t from rest at theta0, by fine RK4. */
  private static double[] solve(final double theta0, final double t) {
    double th = theta0, om = 0;
    // The step is at most 1e-4 and ends exactly at t. For example, t = 2.5 gives n = 25000 and h =
    // 1e-4.
    final int n = (int) Math.ceil(t / 1e-4);
    final double h = t / n;
    for (int i = 0; i < n; i++) {
      // The k?t values are theta' = omega and the k?o values are omega' = -9.8 sin theta. Each
      // later stage is evaluated half or a full step ahead using the stage before it.
      final double k1t = om, k1o = -9.8 * Math.sin(th);
      final double k2t = om + h / 2 * k1o, k2o = -9.8 * Math.sin(th + h / 2 * k1t);
      final double k3t = om + h / 2 * k2o, k3o = -9.8 * Math.sin(th + h / 2 * k2t);
      final double k4t = om + h * k3o, k4o = -9.8 * Math.sin(th + h * k3t);
      th += h / 6 * (k1t + 2 * k2t + 2 * k3t + k4t);
      om += h / 6 * (k1o + 2 * k2o + 2 * k3o + k4o);
    }
    return new double[] {th, om};
  }
}
