/*
 * Tests the damped, driven oscillator program against the closed-form solution in exact, which
 * describes motion from rest at x = 0.5. The test also checks the energy and time messages, a drag
 * that restarts the ball at rest and clears the plot, and the x-against-t dataset after 40 steps.
 * The ball is drawn at x itself, with no offset.
 */
package users.davidson.wochristian.tpt_modeling.SHODriven;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** SHODriven's jobs: the damped driven motion, messages, dragging the ball, the plot of x against t. */
class SHODrivenTest extends Ui {
  private SHODriven sho;
  private DrawingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    sho = start(SHODriven.class);
    panel = element("DrawingPanel");
  }

  @Test
  void theOscillatorIsDampedAndDriven() throws Exception {
    run(6);
    final double[] exact = exact(sho.t);
    assertEquals(exact[0], sho.x, 1e-5);
    assertEquals(exact[1], sho.vx, 1e-5);
    // The drawn ball must be at x exactly.
    assertEquals(sho.x, sho.xball);
  }

  @Test
  void messagesShowEnergyAndTime() throws Exception {
    assertEquals("E=0.125", message(panel, 1));
    assertEquals("time=0.00", message(panel, 3));
    for (int i = 0; i < 20; i++) click(button(mainWindow(), "Step"));
    final double[] exact = exact(2);
    // With m = k = 1, the energy is (x^2 + v^2) / 2. It is formatted by the program's own _format,
    // so both strings are rounded the same way.
    assertEquals("E=" + sho._format(0.5 * exact[0] * exact[0] + 0.5 * exact[1] * exact[1], "0.000"), message(panel, 1));
    assertEquals("time=2.00", message(panel, 3));
  }

  @Test
  void draggingTheBallPausesMovesItAndReleasesItAtRestWithANewPlot() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> sho.t > 1);
    final int[] from = edt(() -> pixel(panel, sho.xball, 0)), to = pixel(panel, -0.6, 0.3);
    mouse(panel, from, new int[] {from[0] - 20, from[1]}, to);
    assertTrue(sho._simulation.isPaused());
    final double x = panel.toX(to[0]);
    assertEquals(-0.6, x, 0.02);
    assertEquals(x, sho.x, 1e-9);
    assertEquals(0, sho.yball);
    assertEquals(0, sho.vx);
    assertEquals(0, sho.t);
    // The dataset must shrink to the single point (t = 0, x).
    assertArrayEquals(new double[] {0, 0, x, x}, traceBounds("dataset"), 1e-9);
  }

  @Test
  void thePlotTracesXAgainstT() throws Exception {
    double low = sho.x, high = sho.x;
    for (int i = 0; i < 40; i++) {
      click(button(mainWindow(), "Step"));
      low = Math.min(low, sho.x);
      high = Math.max(high, sho.x);
    }
    assertTrue(window("plotFrame").isShowing());
    // Forty steps must reach t = 4, and the x range must be the smallest and largest x seen after
    // each step.
    assertArrayEquals(new double[] {0, 4, low, high}, traceBounds("dataset"), 1e-9);
  }

  /** x and x' of m x'' = -k x - b x' + A cos(omegaD t), from rest at x = 0.5 (m = k = 1, b = 0.2, A = 0.4, omegaD = 1.5). */
  private static double[] exact(final double t) {
    // The steady part is p cos(wt) + q sin(wt), with d = k - m w^2 = -1.25 and den = d^2 + b^2 w^2
    // = 1.5625 + 0.09. The 0.04 here is b^2.
    final double w = 1.5, d = 1 - w * w, den = d * d + 0.04 * w * w, p = 0.4 * d / den, q = 0.4 * 0.2 * w / den;
    // The decay rate is g = b / 2m = 0.1, and w1 = sqrt(0.99) is the damped frequency. The
    // constants c1 and c2 make x(0) = 0.5 and x'(0) = 0, since x'(0) = -g c1 + w1 c2 + q w.
    final double g = 0.1, w1 = Math.sqrt(1 - g * g), c1 = 0.5 - p, c2 = (-q * w + g * c1) / w1, e = Math.exp(-g * t);
    final double cs = Math.cos(w1 * t), sn = Math.sin(w1 * t);
    // The second value is the time derivative of the first.
    return new double[] {e * (c1 * cs + c2 * sn) + p * Math.cos(w * t) + q * Math.sin(w * t),
        e * (-g * (c1 * cs + c2 * sn) + w1 * (c2 * cs - c1 * sn)) - p * w * Math.sin(w * t) + q * w * Math.cos(w * t)};
  }
}
