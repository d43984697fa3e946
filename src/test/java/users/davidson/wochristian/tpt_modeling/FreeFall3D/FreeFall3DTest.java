/*
 * Steps FreeFall3D and checks that the ball dropped from z = 2 falls as 2 − 4.9t², rebounds to
 * 0.81 of its height and stays on the vertical axis. It also checks that the velocity arrow has
 * size vz/5. redCentre paints the 3D panel and averages its pure red pixels. Calling it before and
 * after an action shows where the ball is actually drawn, so the tests can see it move down as it
 * falls and follow a drag.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall3D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display3d.core.ElementArrow;
import org.opensourcephysics.display3d.core.ElementSphere;

import users.davidson.wochristian.tpt_modeling.Ui;

/** FreeFall3D's jobs: the fall and bounce drawn in 3D, dragging the ball up and down its axis, the arrow vz/5. */
class FreeFall3DTest extends Ui {
  private FreeFall3D ff;
  private Component panel;

  @BeforeEach
  void startIt() throws Exception {
    ff = start(FreeFall3D.class);
    panel = element("Display3DPanel");
  }

  @Test
  void theBallFallsBouncesAndIsDrawnWhereItIs() throws Exception {
    final ElementSphere ball = element("ball");
    // The ball's screen position at the start serves as the reference for the later checks.
    final int[] top = redCentre();
    double peak = 0, lowest = ff.z;
    boolean bounced = false;
    // i counts the steps, so the picture is checked once, at step 15.
    for (int i = 1; ff.t < 1.5; i++) {
      click(button(mainWindow(), "Step"));
      if (!bounced) assertEquals(2 - 4.9 * ff.t * ff.t, ff.z, 1e-9);
      bounced |= ff.vz > 0;
      lowest = Math.min(lowest, ff.z);
      if (bounced) peak = Math.max(peak, ff.z);
      assertEquals(ff.z, ball.z, 1e-12);
      // Screen rows grow downward, so a falling ball shows a larger row than at the start.
      if (i == 15) assertTrue(redCentre()[1] > top[1] + 20, "drawn lower as it falls");
    }
    assertTrue(Math.abs(lowest) < 0.002, "bounces at z = 0, lowest " + lowest);
    // The peak is 0.81 of the 2 m drop, 1.62.
    assertEquals(2 * 0.81, peak, 0.005);
    assertEquals(0, ball.x);
    assertEquals(0, ball.y);
  }

  @Test
  void draggingTheBallMovesItAlongItsVerticalAxis() throws Exception {
    final int[] ball = redCentre();
    final double z0 = ff.z;
    // The mouse moves 30 pixels sideways and 60 down in two legs; the ball may only slide along
    // its vertical axis.
    mouse(panel, ball, new int[] {ball[0] + 15, ball[1] + 30}, new int[] {ball[0] + 30, ball[1] + 60});
    assertTrue(ff.z < z0 - 0.1, "z " + ff.z);
    assertEquals(0, ff.x);
    assertEquals(0, ff.y);
    final int[] moved = redCentre();
    // The redrawn ball sits 60 pixels lower in the same column, within 2 pixels, so the sideways
    // mouse motion is ignored.
    assertTrue(Math.abs(moved[0] - ball[0]) <= 2 && Math.abs(moved[1] - ball[1] - 60) <= 2, "drawn at " + moved[0] + "," + moved[1]);
    click(button(mainWindow(), "Step"));
    assertEquals(0, ff.x);
    // The next step continues the fall from the dragged height.
    assertTrue(ff.z < z0 - 0.1, "the fall goes on from the new height");
  }

  @Test
  void theVelocityArrowIsVzOver5() throws Exception {
    final ElementArrow arrow = element("velocity");
    for (int i = 0; i < 45; i++) {
      click(button(mainWindow(), "Step"));
      assertEquals(ff.z, arrow.z, 1e-12);
      assertEquals(0, arrow.x);
      assertEquals(0, arrow.sizeX);
      assertEquals(0, arrow.sizeY);
      assertEquals(ff.vz / 5, arrow.sizeZ, 1e-12);
    }
    // After 45 steps the ball has bounced, so vz / 5 is positive and above 0.5.
    assertTrue(arrow.sizeZ > 0.5, "after the bounce it points up");
  }

  /** The centre of the red ball's pixels as the panel paints it. */
  private int[] redCentre() throws Exception {
    final BufferedImage image = paint(panel);
    long sx = 0, sy = 0, n = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        // 0xffff0000 is opaque pure red; only exact matches count, so shaded pixels of the sphere
        // are left out of the average.
        if (image.getRGB(x, y) == 0xffff0000) {
          sx += x;
          sy += y;
          n++;
        }
      }
    }
    // The check also guards the division below against n = 0.
    assertTrue(n > 0, "no red ball drawn");
    // Integer division truncates; for example, four pixels at columns 10 to 13 sum to 46 and give
    // a centre column of 11.
    return new int[] {(int) (sx / n), (int) (sy / n)};
  }
}
