/*
 * Tests the wedge program, a ball under gravity g bouncing between two arms at half angle angle
 * from the vertical, with a section panel that gains one point per bounce. The first test predicts
 * each step from the state before it: whether the ball meets an arm within dt, the velocity after
 * the reflection, and where the bounce's point appears. Other tests set the angle by the field and
 * by dragging an arm, time play with high speed on and off, drag the ball to a new orbit, and
 * click the section to start from a chosen point. Orbits are told apart by hue, using the data
 * index of the points.
 */
package users.davidson.wochristian.tpt_modeling.Wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** Wedge's jobs: bounces and their section points, the angle from the field and the arms, high speed, dragging the ball, clicking the section. */
class WedgeTest extends Ui {
  private Wedge w;
  private DrawingPanel2D panel, section;

  @BeforeEach
  void startIt() throws Exception {
    w = start(Wedge.class);
    panel = element("drawingPanel");
    section = element("poincarePanel");
  }

  @Test
  void eachElasticBounceOffAnArmAddsItsPointUnderTheCurve() throws Exception {
    // Before any step, the section has no strongly coloured pixels.
    assertEquals(0, pixels(paint(section)));
    final double c = Math.cos(w.angle), s = Math.sin(w.angle), g = w.g, dt = w.dt;
    int bounces = 0;
    while (bounces < 8 && w.t < 20) {
      // e is energy per unit mass, used below to scale the section coordinates.
      final double x0 = w.x, vx0 = w.vx, y0 = w.y, vy0 = w.vy, e = (vx0 * vx0 + vy0 * vy0) / 2 + g * y0;
      w._simulation.step();
      for (int side = -1; side <= 1; side += 2) { // side 1 is the right arm, distance -c x + s y
        // d0 is the distance from that arm, positive inside the wedge, and a is its rate of
        // change. Gravity changes that rate at -s g, because the normal is (-side c, s).
        final double d0 = -side * c * x0 + s * y0, a = -side * c * vx0 + s * vy0;
        // tau is the later root of d0 + a tau - s g tau^2 / 2 = 0, the moment of contact.
        final double tau = (a + Math.sqrt(a * a + 2 * s * g * d0)) / (s * g);
        // The test is written negated, so a NaN tau is skipped as well.
        if (!(tau <= dt)) continue;
        bounces++;
        // At contact, vr is the velocity along the arm, (side s, c) dotted with (vx0, vy0 - g
        // tau), and vn is the velocity along the normal.
        final double vr = side * s * vx0 + c * (vy0 - g * tau), vn = a - s * g * tau;
        // Reflection subtracts 2 vn times the normal (-side c, s), and gravity acts over the whole
        // step. This gives vx0 + 2 vn side c and vy0 - g dt - 2 vn s.
        assertEquals(vx0 + 2 * vn * side * c, w.vx, 1e-6, "bounce " + bounces);
        assertEquals(vy0 - g * dt - 2 * vn * s, w.vy, 1e-6);
        // The section point is (vr / sqrt(2e), vn^2 / 2e), and the first orbit uses data index 0.
        assertEquals(0, index(paint(section), vr / Math.sqrt(2 * e), vn * vn / (2 * e)), "its point in the section");
      }
    }
    assertEquals(8, bounces);
    while (w.t < 50) w.step();
    w._simulation.step();
    final BufferedImage image = paint(section);
    assertTrue(pixels(image) > 300, "the section fills");
    for (int i = 0; i < image.getWidth(); i++) {
      for (int j = 0; j < image.getHeight(); j++) {
        final double x = section.toX(i), y = section.toY(j);
        // At a bounce at height y >= 0, vr^2 + vn^2 = 2(e - g y) <= 2e, so every point must lie
        // below y = 1 - x^2, within a small slack.
        if (hue(image.getRGB(i, j)) >= 0) assertTrue(y < 1 - x * x + 3 / section.sy(), "under the curve at " + x + "," + y);
      }
    }
  }

  @Test
  void theAngleFieldSetsTheHalfAngleAndRestartsTheBall() throws Exception {
    stepUntil(1.5);
    final JTextField field = element("angleField");
    type(field, "pi/6");
    assertEquals(Math.PI / 6, w.angle, 1e-12);
    restarted(Math.PI / 6);
    // The arms have length 0.8. The right arm's size is (0.8 sin a, ...), and the left arm mirrors
    // it with a negative x size.
    assertEquals(0.8 * Math.sin(Math.PI / 6), w._view.right.getSizeX(), 1e-12);
    assertEquals(-0.8 * Math.sin(Math.PI / 6), w._view.left.getSizeX(), 1e-12);
    assertEquals(0.8 * Math.cos(Math.PI / 6), w._view.left.getSizeY(), 1e-12);
    type(field, "2");
    // Entering 2 gives an angle of 1.5, and the field is rewritten as 1.500.
    assertEquals(1.5, w.angle);
    assertEquals("1.500", field.getText());
    assertTrue(w.y * Math.tan(w.angle) <= 1, "the ball starts inside the panel");
  }

  @Test
  void draggingAnArmSetsTheHalfAngle() throws Exception {
    stepUntil(1.5);
    // The press lands on the right arm's end at the default angle 0.3. The release at (0.5, 0.5)
    // gives atan(0.5 / 0.5) = pi/4.
    mouse(panel, pixel(panel, 0.8 * Math.sin(0.3), 0.8 * Math.cos(0.3)), pixel(panel, 0.3, 0.6), pixel(panel, 0.5, 0.5));
    assertEquals(Math.PI / 4, w.angle, 0.01);
    restarted(w.angle);
    // The drag from the left arm's end to (-0.3, 0.6) gives atan(0.3 / 0.6) = atan(0.5).
    mouse(panel, pixel(panel, -0.8 * Math.sin(w.angle), 0.8 * Math.cos(w.angle)), pixel(panel, -0.3, 0.6));
    assertEquals(Math.atan(0.5), w.angle, 0.01);
    assertEquals(-0.8 * Math.sin(w.angle), w._view.left.getSizeX(), 1e-12);
  }

  @Test
  void highSpeedTakesMoreStepsPerDisplay() throws Exception {
    final double slow = play(1);
    click(element("highSpeedBox"));
    assertTrue(w.high_speed);
    final double fast = play(1);
    // Normal play must give less than 1.2 model time per second. High speed must give more than
    // 2.5 and more than four times the normal rate.
    assertTrue(slow < 0.06 * 20 && fast > 2.5 && fast > 4 * slow, "model time per second: " + slow + ", then " + fast);
    click(element("highSpeedBox"));
    assertTrue(play(1) < 0.06 * 20, "unchecked it is slow again");
  }

  @Test
  void draggingTheBallStartsANewOrbitFromRestInANewColour() throws Exception {
    stepUntil(1.5);
    final double[] traced = {0.155, 0.875}; // where it fell through at t = 0.5
    assertTrue(dark(paint(panel), traced), "the trace");
    assertEquals(1, hues(paint(section)));
    mouse(panel, pixel(panel, w.x, w.y), pixel(panel, 0, 0.8), pixel(panel, -0.1, 0.7));
    assertEquals(-0.1, w.x, 0.01);
    assertEquals(0.7, w.y, 0.01);
    assertEquals(0, Math.hypot(w.vx, w.vy));
    assertEquals(0, w.t);
    // The next orbit's points use data index 1 and its colour.
    assertEquals(1, w.points_index);
    assertFalse(dark(paint(panel), traced), "the trace is emptied");
    assertEquals(1, hues(paint(section)), "the section keeps the old orbit");
    while (w.vx == 0) w._simulation.step();
    // The ball falls from rest, so vx leaves 0 only at the first bounce, which adds a point in the
    // new colour.
    assertEquals(2, hues(paint(section)), "the new orbit's points come in a new colour");
    mouse(panel, pixel(panel, w.x, w.y), pixel(panel, 0.9, 0.3));
    // At the default angle of 0.3, a drop outside the wedge is held at 0.98 of the arm's x at that
    // height.
    assertEquals(0.98 * w.y * Math.tan(0.3), w.x, 1e-9, "the ball stays inside the wedge");
    assertEquals(0.3, w.y, 0.01);
  }

  @Test
  void clickingInsideTheSectionStartsAnOrbitWithThatPointOutsideNothing() throws Exception {
    stepUntil(1.5);
    final double e = w.energy();
    final double[] before = {w.x, w.vx, w.y, w.vy, w.points_index};
    // The point (0.9, 0.9) lies above 1 - 0.81 = 0.19, which no bounce can reach, so the click
    // changes nothing.
    mouse(section, pixel(section, 0.9, 0.9));
    assertEquals(before[0], w.x);
    assertEquals(before[3], w.vy);
    assertEquals(0, w.points_index - before[4]);
    final int[] at = pixel(section, 0.2, 0.5);
    mouse(section, at);
    // Converting the clicked pixel back to section coordinates accounts for rounding of the click.
    final double x = section.toX(at[0]), y = section.toY(at[1]), c = Math.cos(w.angle), s = Math.sin(w.angle);
    assertEquals(1, w.points_index - before[4]);
    assertEquals(e, w.energy(), 1e-9);
    // The new start lies on the right arm with the same energy, and its velocity is solved from vr
    // = x sqrt(2e) and vn^2 = y * 2e.
    assertEquals(0, -c * w.x + s * w.y, 1e-12, "on the right arm");
    assertEquals(x, (s * w.vx + c * w.vy) / Math.sqrt(2 * e), 1e-9);
    assertEquals(y, Math.pow(-c * w.vx + s * w.vy, 2) / (2 * e), 1e-9);
    assertEquals(1, index(paint(section), x, y));
    stepUntil(3);
    assertEquals(2, hues(paint(section)), "its bounces come in the new colour");
  }

  /** Plays for the given seconds and pauses; returns model time per second. */
  private double play(final double seconds) throws Exception {
    final double t0 = w.t;
    click(button(mainWindow(), "Play"));
    // The wait is wall time, so the rate returned depends on how fast the machine steps.
    Thread.sleep((long) (seconds * 1000));
    click(button(mainWindow(), "Pause"));
    // t is read only once the pause has taken effect.
    waitUntil(w._simulation::isPaused);
    return (w.t - t0) / seconds;
  }

  private void stepUntil(final double until) {
    while (w.t < until) w._simulation.step();
  }

  /** At rest half way to the right arm, inside the panel, and the section emptied. */
  private void restarted(final double angle) throws Exception {
    assertTrue(w.y <= 1 && w.y * Math.tan(angle) < 1, "in the panel at " + w.y);
    assertEquals(0.5 * w.y * Math.tan(angle), w.x, 1e-12);
    assertEquals(0, Math.hypot(w.vx, w.vy) + w.t + w.points_index);
    assertEquals(0, pixels(paint(section)), "the section is emptied");
  }

  /** The trace's dark line near (x, y). */
  private boolean dark(final BufferedImage image, final double[] at) {
    for (int i = -1; i <= 1; i++) {
      for (int j = -1; j <= 1; j++) {
        final int rgb = image.getRGB(px(panel, at[0]) + i, py(panel, at[1]) + j);
        // Red and green both below 120 accept a dark or blue line.
        if (((rgb >> 16) & 255) < 120 && ((rgb >> 8) & 255) < 120) return true;
      }
    }
    return false;
  }

  /** The data index (0 or 1 or 2) whose colour is at (x, y) of the section, or -1. */
  private int index(final BufferedImage image, final double x, final double y) {
    for (int i = -1; i <= 1; i++) {
      for (int j = -1; j <= 1; j++) {
        final float h = hue(image.getRGB(px(section, x) + i, py(section, y) + j));
        for (int k = 0; k < 3 && h >= 0; k++) {
          // Index k has hue (k * 0.618034) mod 1, which is 0, 0.618 and 0.236. The distance wraps
          // around the hue circle, and 0.03 is the tolerance.
          final double d = Math.abs(h - k * 0.618034 % 1);
          if (Math.min(d, 1 - d) < 0.03) return k;
        }
      }
    }
    return -1;
  }

  private static int pixels(final BufferedImage image) {
    int n = 0;
    for (int i = 0; i < image.getWidth(); i++) for (int j = 0; j < image.getHeight(); j++) if (hue(image.getRGB(i, j)) >= 0) n++;
    return n;
  }

  /** How many data colours the section shows. */
  private static int hues(final BufferedImage image) {
    final Set<Integer> hues = new HashSet<>();
    for (int i = 0; i < image.getWidth(); i++) {
      for (int j = 0; j < image.getHeight(); j++) {
        final float h = hue(image.getRGB(i, j));
        // Hues are rounded to twentieths, so shades of one colour count once. The three data hues
        // fall into bins 0, 12 and 5.
        if (h >= 0) hues.add(Math.round(h * 20) % 20);
      }
    }
    return hues.size();
  }

  /** The hue of a strongly coloured pixel, or -1. */
  private static float hue(final int rgb) {
    final float[] hsb = Color.RGBtoHSB((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, null);
    // Saturation must be above 0.6 and brightness above 0.5, so white, grey and black give -1.
    return hsb[1] > 0.6 && hsb[2] > 0.5 ? hsb[0] : -1;
  }
}
