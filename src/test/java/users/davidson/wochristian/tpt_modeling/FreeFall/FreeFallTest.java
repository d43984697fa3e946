/*
 * Steps the FreeFall model with the "Step" button. The ball, dropped from y = 1.8, must follow 1.8
 * − 4.9t² until it reaches y = 0 and then rebound with 0.9 of its speed. The tests also check the
 * velocity arrow and the time message drawn in the panel. A drag during a run must pause the
 * simulation, keep the ball at x = 0 and stop it at the table.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** FreeFall's jobs: the fall and bounce, the velocity arrow, the time message, dragging the ball. */
class FreeFallTest extends Ui {
  private FreeFall ff;
  private DrawingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    ff = start(FreeFall.class);
    panel = element("DrawingPanel");
  }

  @Test
  void theBallFallsFrom18AndBouncesBackTo146() throws Exception {
    double peak = 0, lowest = ff.y;
    boolean bounced = false;
    // The fall takes about sqrt(1.8/4.9) ≈ 0.61 s, so running to t = 1.4 covers the impact, the
    // rise and the new peak.
    while (ff.t < 1.4) {
      click(button(mainWindow(), "Step"));
      // Until vy first turns positive, y must match free fall from rest exactly.
      if (!bounced) assertEquals(1.8 - 4.9 * ff.t * ff.t, ff.y, 1e-9);
      bounced |= ff.vy > 0;
      lowest = Math.min(lowest, ff.y);
      if (bounced) peak = Math.max(peak, ff.y);
    }
    assertTrue(Math.abs(lowest) < 0.002, "bounces at y = 0, lowest " + lowest);
    // Rebounding at 0.9 of the speed scales the height by 0.81, so the peak is 1.8 × 0.81 = 1.458.
    assertEquals(1.8 * 0.81, peak, 0.005); // 0.9 of the impact speed
    // The energy per unit mass after the bounce is 0.81 × 9.8 × 1.8 ≈ 14.29, and it must stay
    // there while the ball flies freely.
    assertEquals(0.81 * 9.8 * 1.8, 0.5 * ff.vy * ff.vy + 9.8 * ff.y, 0.05);
  }

  @Test
  void theVelocityArrowIsATenthOfVy() throws Exception {
    final InteractiveArrow arrow = element("velocity");
    for (int i = 0; i < 40; i++) {
      click(button(mainWindow(), "Step"));
      assertEquals(ff.y, arrow.getY(), 1e-12);
      assertEquals(0, arrow.getX());
      assertEquals(0, arrow.getSizeX());
      assertEquals(0.1 * ff.vy, arrow.getSizeY(), 1e-12);
    }
    // 40 steps take the ball past its bounce, so vy, and with it the arrow's size, has turned
    // positive.
    assertTrue(arrow.getSizeY() > 0.3, "after the bounce it points up");
  }

  @Test
  void theMessageShowsTheTime() throws Exception {
    assertEquals("time=0.00", message(panel, 3));
    // The expected text shows that 7 steps reach t = 0.14, one step being 0.02.
    for (int i = 0; i < 7; i++) click(button(mainWindow(), "Step"));
    assertEquals("time=0.14", message(panel, 3));
  }

  @Test
  void draggingTheBallPausesItAndKeepsItOnTheLineXEquals0() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> ff.t > 0.1);
    // While the model is playing, the press point is found and the whole drag is sent inside one
    // call on the event thread.
    edt(() -> {
      final int[] from = pixel(panel, 0, ff._view.getDouble("y")), to = pixel(panel, 0.5, 1.2); // where it is drawn
      mouse(panel, from, new int[] {from[0] + 20, from[1] + 20}, to);
      return null;
    });
    // The drag pauses the run, and the start/stop button then reads "Play".
    assertTrue(ff._simulation.isPaused());
    assertEquals("Play", ff._view.startStop.getText());
    // x stays 0 even though the mouse went to x = 0.5.
    assertEquals(0, ff.x);
    assertEquals(1.2, ff.y, 0.01);
    assertEquals(0, ((InteractiveArrow) element("velocity")).getX());
  }

  @Test
  void aDraggedBallStopsAtTheTable() throws Exception {
    // The target (−0.3, −0.3) is below and beside the table; both coordinates are held at 0.
    mouse(panel, edt(() -> pixel(panel, ff.x, ff.y)), edt(() -> pixel(panel, -0.3, -0.3)));
    assertEquals(0, ff.x);
    assertEquals(0, ff.y);
  }
}
