/*
 * Tests the simple harmonic oscillator program. Its motion must match x = 0.5 cos t with constant
 * energy 0.125. The test also checks the pe, ke and time messages, the force arrow, a drag that
 * restarts the ball at rest, a drag that is stopped 0.3 from the wall, and a swing that bounces
 * off the wall. The ball is drawn at xball = x + 1, with the wall at xball = 0. The swing helper
 * starts each bounce case by dragging and then records the lowest x reached.
 */
package users.davidson.wochristian.tpt_modeling.SHO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** SHO's jobs: x = 0.5 cos t with constant energy, messages, force arrow, dragging the ball, the wall. */
class SHOTest extends Ui {
  private SHO sho;
  private DrawingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    sho = start(SHO.class);
    panel = element("DrawingPanel");
  }

  @Test
  void theBallOscillatesAsHalfCosWithConstantEnergy() throws Exception {
    run(3.5);
    // Amplitude 0.5 and angular frequency 1 mean the ball starts at rest at x = 0.5.
    assertEquals(0.5 * Math.cos(sho.t), sho.x, 1e-4);
    assertEquals(-0.5 * Math.sin(sho.t), sho.vx, 1e-4);
    // With k = 1, the energy is 0.5 * 1 * 0.5^2 = 0.125.
    assertEquals(0.125, sho.pe + sho.ke, 1e-5);
    assertEquals(sho.x + 1, sho.xball, 1e-12);
  }

  @Test
  void messagesShowPeKeAndTime() throws Exception {
    assertEquals("pe=0.12", message(panel, 0));
    assertEquals("ke=0.00", message(panel, 1));
    assertEquals("time=0.00", message(panel, 3));
    // Ten steps reach the time 1.00 shown below, so each step adds 0.1 to t.
    for (int i = 0; i < 10; i++) click(button(mainWindow(), "Step"));
    assertEquals("pe=0.04", message(panel, 0)); // 0.125 cos²1
    assertEquals("ke=0.09", message(panel, 1)); // 0.125 sin²1
    assertEquals("time=1.00", message(panel, 3));
  }

  @Test
  void theForceArrowFollowsMinusKX() throws Exception {
    final InteractiveArrow arrow = element("ForceVec");
    for (int i = 0; i < 20; i++) {
      assertEquals(sho.xball, arrow.getX(), 1e-12);
      // The arrow starts at the ball, and its length is 0.75 of the force -k x.
      assertEquals(-0.75 * sho.k * sho.x, arrow.getSizeX(), 1e-12);
      click(button(mainWindow(), "Step"));
    }
    // After 20 steps t = 2, and cos 2 < 0.
    assertTrue(arrow.getSizeX() > 0, "x < 0 at t = 2: the arrow points right");
  }

  @Test
  void draggingTheBallPausesMovesItAndReleasesItAtRest() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> sho.t > 1);
    // The start pixel is read on the event thread because the ball is still moving.
    final int[] from = edt(() -> pixel(panel, sho.xball, 0)), to = pixel(panel, 1.8, 0.4);
    mouse(panel, from, new int[] {from[0] + 30, from[1]}, to);
    assertTrue(sho._simulation.isPaused());
    assertEquals("Play", sho._view.startButton.getText());
    // Model x is xball - 1, so a release at xball = 1.8 gives x = 0.8.
    final double x = panel.toX(to[0]) - 1;
    assertEquals(0.8, x, 0.01);
    assertEquals(x, sho.x, 1e-9);
    assertEquals(0, sho.yball);
    assertEquals(0, sho.vx);
    assertEquals(0, sho.t);
    click(button(mainWindow(), "Step"));
    // Released at rest at x, one step of 0.1 must give x cos 0.1.
    assertEquals(x * Math.cos(0.1), sho.x, 1e-6);
  }

  @Test
  void aDraggedBallStaysAtLeast03FromTheWall() throws Exception {
    mouse(panel, pixel(panel, sho.xball, 0), pixel(panel, 0.05, 0));
    // The drop at xball = 0.05 is held at 0.3, which is x = -0.7.
    assertEquals(0.3, sho.xball, 1e-12);
    assertEquals(-0.7, sho.x, 1e-12);
  }

  @Test
  void aSwingWiderThan08BouncesOffTheWall() throws Exception {
    // From xball = 1.95, the amplitude is about 0.95, which is more than 0.8. The ball therefore
    // reaches the wall at x = -0.8 and never gets lower.
    final double[] wide = swing(1.95);
    assertTrue(wide[1] >= -0.801 && wide[1] < -0.75, "lowest x " + wide[1]);
    // An amplitude of 0.95 reaches -0.8 at acos(-0.842), about 2.57. After the bounce, x = A cos(2
    // * 2.57 - t).
    final double bounce = Math.acos(-0.8 / wide[0]); // then the motion runs back as if time were mirrored
    assertEquals(wide[0] * Math.cos(2 * bounce - sho.t), sho.x, 2e-3);
    // The bounce is elastic, so the energy stays 0.5 k A^2.
    assertEquals(0.5 * sho.k * wide[0] * wide[0], sho.pe + sho.ke, 1e-4);
    final double[] narrow = swing(1.7);
    // An amplitude of 0.7 reaches -0.7 at t = pi, before the loop ends, so the lowest x is almost
    // -0.7.
    assertTrue(narrow[1] < -0.99 * narrow[0], "a swing of 0.7 turns at -0.7, no bounce");
  }

  /** Drags the ball to xball and steps to t = 3.5; returns the x it started from and the smallest x reached. */
  private double[] swing(final double xball) throws Exception {
    mouse(panel, pixel(panel, sho.xball, 0), pixel(panel, xball, 0));
    final double start = sho.x;
    double lowest = start;
    // 3.45 is half a step below 3.5, so rounding in the summed t cannot add an extra step.
    while (sho.t < 3.45) {
      click(button(mainWindow(), "Step"));
      lowest = Math.min(lowest, sho.x);
    }
    return new double[] {start, lowest};
  }
}
