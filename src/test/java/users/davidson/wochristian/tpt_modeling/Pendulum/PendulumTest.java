package users.davidson.wochristian.tpt_modeling.Pendulum;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.InteractiveTrace;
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
    final double[] expected = solve(0.75, p.t);
    assertEquals(expected[0], p.theta, 2e-3);
    assertEquals(expected[1], p.omega, 2e-3);
    assertEquals(-9.8 * Math.cos(0.75), 0.5 * p.omega * p.omega - 9.8 * Math.cos(p.theta), 2e-3);
    assertEquals(Math.sin(p.theta), p.x, 1e-12);
    assertEquals(-Math.cos(p.theta), p.y, 1e-12);
    assertEquals(p.omega * Math.cos(p.theta), p.vx, 1e-12);
    assertEquals(p.omega * Math.sin(p.theta), p.vy, 1e-12);
  }

  @Test
  void draggingTheBobRestartsItAtRestAtTheNewAngle() throws Exception {
    run(1.3);
    final int[] to = pixel(1, 0);
    mouse(panel, pixel(p._view.getDouble("x"), p._view.getDouble("y")), new int[] {to[0] - 30, to[1] + 40}, to);
    assertTrue(p._simulation.isPaused());
    assertEquals(Math.atan2(panel.toX(to[0]), -panel.toY(to[1])), p.theta, 1e-9);
    assertEquals(Math.PI / 2, p.theta, 0.02);
    assertEquals(0, p.omega);
    assertEquals(0, p.t);
    assertArrayEquals(new double[] {0, 0, p.theta, p.theta}, traceBounds(), "the trace restarts");
    final double theta = p.theta;
    run(0.3);
    assertEquals(solve(theta, p.t)[0], p.theta, 2e-3);
    // a drag off the circle puts the bob back on it at the dragged angle
    mouse(panel, pixel(p._view.getDouble("x"), p._view.getDouble("y")), pixel(-0.3, 0.3));
    assertEquals(-3 * Math.PI / 4, p.theta, 0.03);
    assertEquals(1, Math.hypot(p.x, p.y), 1e-12);
  }

  @Test
  void thePlotWindowShowsThetaAgainstTime() throws Exception {
    assertTrue(window("plotFrame").isShowing());
    final PlottingPanel2D plot = element("plottingPanel");
    assertSame(window("plotFrame"), SwingUtilities.getWindowAncestor(plot));
    run(2.2);
    final double[] b = traceBounds();
    assertEquals(0, b[0]);
    assertEquals(p.t, b[1], 1e-12);
    assertEquals(-0.75, b[2], 0.02);
    assertEquals(0.75, b[3], 1e-12);
    final BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
    edt(() -> plot.paint(image.getGraphics()));
    for (final double[] point : new double[][] {{0, 0.75}, {p.t, -0.75}}) {
      assertTrue(plot.px(point[0]) >= 0 && plot.px(point[0]) <= plot.getWidth(), "t in view");
      assertTrue(plot.py(point[1]) >= 0 && plot.py(point[1]) <= plot.getHeight(), "theta in view");
    }
  }

  /** {min t, max t, min theta, max theta} of the plotted trace. */
  private double[] traceBounds() throws Exception {
    final double[] b = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
    edt(() -> ((InteractiveTrace) element("trace")).bounds(b));
    return b;
  }

  /** {theta, omega} at time t from rest at theta0, by fine RK4. */
  private static double[] solve(final double theta0, final double t) {
    double th = theta0, om = 0;
    final int n = (int) Math.ceil(t / 1e-4);
    final double h = t / n;
    for (int i = 0; i < n; i++) {
      final double k1t = om, k1o = -9.8 * Math.sin(th);
      final double k2t = om + h / 2 * k1o, k2o = -9.8 * Math.sin(th + h / 2 * k1t);
      final double k3t = om + h / 2 * k2o, k3o = -9.8 * Math.sin(th + h / 2 * k2t);
      final double k4t = om + h * k3o, k4o = -9.8 * Math.sin(th + h * k3t);
      th += h / 6 * (k1t + 2 * k2t + 2 * k3t + k4t);
      om += h / 6 * (k1o + 2 * k2o + 2 * k3o + k4o);
    }
    return new double[] {th, om};
  }

  /** Plays until t passes the given time, then pauses. */
  private void run(final double time) throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> p.t > time);
    click(button(mainWindow(), "Pause"));
    Thread.sleep(30); // a step under way when Pause was pressed ends
  }

  private int[] pixel(final double x, final double y) throws Exception {
    final BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    edt(() -> panel.paint(image.getGraphics()));
    return new int[] {(int) Math.round(panel.px(x)), (int) Math.round(panel.py(y))};
  }
}
