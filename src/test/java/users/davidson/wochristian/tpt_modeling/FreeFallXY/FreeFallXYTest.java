/*
 * Steps FreeFallXY: a ball of radius 0.1 starts at (−0.5, 1.8) with vx = 0.4, bounces on a table
 * top at y = 0 and finally strikes the table's corner at (0.5, 0). On the flat top only vy
 * changes, keeping 0.9 of the speed. The corner hit changes vx, and edge checks it by rebuilding
 * the moment of contact inside the step. The other tests check the velocity arrow and the red
 * trace painted on the panel. They also check that a drag pauses the run, clears the trace and is
 * held above the table, and that a ball resting there still steps.
 */
package users.davidson.wochristian.tpt_modeling.FreeFallXY;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** FreeFallXY's jobs: the projectile bouncing on the table and its edge, the velocity arrow, the trace, dragging. */
class FreeFallXYTest extends Ui {
  private FreeFallXY ff;
  private DrawingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    ff = start(FreeFallXY.class);
    panel = element("DrawingPanel");
  }

  @Test
  void theProjectileBouncesOnTheTableAndThenOnItsEdge() throws Exception {
    int bounces = 0;
    // The loop runs until vx first changes, which happens only at the corner; flat bounces keep vx
    // at 0.4.
    while (ff.vx == 0.4) {
      final double x0 = ff.x, y0 = ff.y, vy0 = ff.vy;
      step();
      // Before the first bounce, while still falling, the position must match the exact parabola
      // from the launch point.
      if (bounces == 0 && ff.vy < 0) {
        assertEquals(-0.5 + 0.4 * ff.t, ff.x, 1e-9);
        assertEquals(1.8 - 4.9 * ff.t * ff.t, ff.y, 1e-9);
      }
      // A changed vx means this step contained the corner hit.
      if (ff.vx != 0.4) edge(x0, y0, vy0);
      else if (ff.vy > vy0) { // on the table: its bottom touches y = 0 and vy turns up with 0.9 of the speed
        bounces++;
        assertTrue(Math.abs(ff.x) < 0.5 && Math.abs(ff.y - 0.1) < 0.1, "on the table at " + ff.x + "," + ff.y);
        // This is the speed the ball has with its centre 0.1 above the table, found from energy:
        // vy0² + 2 × 9.8 × (y0 − 0.1). The same expression after the step gives the rebound speed.
        final double impact = Math.sqrt(vy0 * vy0 + 2 * 9.8 * (y0 - 0.1));
        assertEquals(0.9 * impact, Math.sqrt(ff.vy * ff.vy + 2 * 9.8 * (ff.y - 0.1)), 0.02);
      }
      // Stops the loop if the ball never reaches the edge.
      assertTrue(ff.t < 5, "the ball reaches the edge");
    }
    assertTrue(bounces >= 2, bounces + " bounces on the table");
  }

  /** The step from (x0, y0, vy0) hit the corner (0.5, 0): the velocity change lies along the normal, 0.9 of vn comes back. */
  private void edge(final double x0, final double y0, final double vy0) {
    // Bisects over the step of 0.01 for the contact instant, keeping lo on the side where the gap
    // is still open; 40 halvings shrink the interval below 1e-14.
    double lo = 0, hi = 0.01; // when the centre is 0.1 from the corner
    for (int i = 0; i < 40; i++) {
      final double tau = (lo + hi) / 2;
      if (Math.hypot(x0 + 0.4 * tau - 0.5, y0 + vy0 * tau - 4.9 * tau * tau) > 0.1) lo = tau;
      else hi = tau;
    }
    // The vector from the corner to the centre at contact, divided by the radius 0.1, is the unit
    // normal.
    final double nx = (x0 + 0.4 * lo - 0.5) / 0.1, ny = (y0 + vy0 * lo - 4.9 * lo * lo) / 0.1;
    assertTrue(nx > 0 && ny > 0, "the corner is hit from above on its outer side");
    // u is the velocity just before contact. w is the velocity just after, found by undoing
    // gravity's −9.8 over the rest of the step, 0.01 − lo, from the step's end velocity.
    final double ux = 0.4, uy = vy0 - 9.8 * lo, wx = ff.vx, wy = ff.vy + 9.8 * (0.01 - lo); // before, after
    // The cross product of the velocity change with the normal must vanish, so no tangential
    // impulse acts.
    assertEquals(0, (wx - ux) * ny - (wy - uy) * nx, 0.03);
    // The normal component reverses and keeps 0.9 of its size.
    assertEquals(-0.9 * (ux * nx + uy * ny), wx * nx + wy * ny, 0.03);
  }

  @Test
  void theVelocityArrowIsATenthOfTheVelocity() throws Exception {
    final InteractiveArrow arrow = element("velocity");
    for (int i = 0; i < 70; i++) {
      step();
      assertEquals(ff.x, arrow.getX(), 1e-12);
      assertEquals(ff.y, arrow.getY(), 1e-12);
      assertEquals(0.1 * ff.vx, arrow.getSizeX(), 1e-12);
      assertEquals(0.1 * ff.vy, arrow.getSizeY(), 1e-12);
    }
  }

  @Test
  void theTraceFollowsTheBall() throws Exception {
    final List<double[]> path = new ArrayList<>();
    for (int i = 0; i < 80; i++) {
      step();
      path.add(new double[] {ff.x, ff.y});
    }
    final BufferedImage image = paint(panel);
    for (final double[] p : path.subList(0, 60)) assertTrue(red(image, p[0], p[1]), "traced at " + p[0] + "," + p[1]);
    // A point the ball never passed must stay unpainted.
    assertFalse(red(image, 0.5, 1.5), "nothing where the ball never went");
  }

  @Test
  void draggingTheBallMovesItAndReleasingItClearsTheTrace() throws Exception {
    for (int i = 0; i < 40; i++) step();
    // One step is 0.01 (see the last test), so 40 steps reach t = 0.4 and t = 0.2 is an earlier
    // point on the trace: x = −0.5 + 0.4 × 0.2 = −0.42.
    final double[] traced = {-0.42, 1.8 - 4.9 * 0.04}; // where it was at t = 0.2
    assertTrue(red(paint(panel), traced[0], traced[1]));
    click(button(mainWindow(), "Play"));
    edt(() -> {
      final int[] from = pixel(panel, ff._view.getDouble("x"), ff._view.getDouble("y")), to = pixel(panel, 0.6, 1.2);
      // The press point and the drag are sent together on the event thread while the model is
      // playing.
      mouse(panel, from, new int[] {from[0] + 20, from[1] - 20}, to);
      return null;
    });
    assertTrue(ff._simulation.isPaused());
    assertEquals(0.6, ff.x, 0.01);
    assertEquals(1.2, ff.y, 0.01);
    // Releasing the ball clears the trace, so the earlier point is no longer red.
    assertFalse(red(paint(panel), traced[0], traced[1]), "the trace is cleared");
  }

  @Test
  void aDraggedBallStopsAtTheTableTop() throws Exception {
    mouse(panel, edt(() -> pixel(panel, ff.x, ff.y)), edt(() -> pixel(panel, 0.8, -0.2)));
    assertEquals(0.8, ff.x, 0.01);
    // The centre is held exactly 0.1 above y = 0 even though the mouse went below it.
    assertEquals(0.1, ff.y); // its bottom on y = 0
  }

  @Test
  void aBallDroppedOnTheTableStillStepsAndPlays() {
    // The preemptive timeout makes a hang while stepping or playing a ball at rest fail within 20
    // seconds.
    assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
      mouse(panel, edt(() -> pixel(panel, ff.x, ff.y)), edt(() -> pixel(panel, 0, -0.2)));
      assertEquals(0.1, ff.y);
      step();
      // A single step still advances t by its full 0.01.
      assertEquals(0.01, ff.t, 1e-9);
      run(0.2);
      assertEquals(0.1, ff.y, 0.005, "it rests on the table, not in it");
    });
  }

  private void step() throws Exception { click(button(mainWindow(), "Step")); }

  /**
   * Samples the 3×3 block around the model point's pixel. A pixel counts as red when its red
   * channel exceeds its green channel by more than 60; for example, 0xffff0000 gives 255 − 0 =
   * 255.
   */
  private boolean red(final BufferedImage image, final double x, final double y) {
    for (int i = -1; i <= 1; i++) {
      for (int j = -1; j <= 1; j++) {
        final int rgb = image.getRGB(px(panel, x) + i, py(panel, y) + j);
        if (((rgb >> 16) & 255) - ((rgb >> 8) & 255) > 60) return true;
      }
    }
    return false;
  }
}
