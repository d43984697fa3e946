/*
 * Checks the FirstLaw simulation through its window. The particle must move in a straight line
 * from the origin at the velocity (0.2, 0.3), and the time field must show t. Mouse drags on the
 * drawing panel must reposition the particle or reset its velocity through the arrow's tip. Each
 * test starts a fresh model in startIt, uses the Ui helpers to run time or send mouse events, and
 * then reads the model's public fields.
 */
package users.davidson.wochristian.tpt_modeling.FirstLaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** FirstLaw's jobs: uniform motion, the time field, dragging the particle and the velocity arrow's tip. */
class FirstLawTest extends Ui {
  private FirstLaw f;
  private DrawingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    f = start(FirstLaw.class);
    panel = element("DrawingPanel");
  }

  @Test
  void theParticleMovesUniformly() throws Exception {
    run(1);
    // With x and y starting at 0, the position is velocity times t; for example, at t = 1 the
    // particle sits at (0.2, 0.3).
    assertEquals(0.2 * f.t, f.x, 1e-9);
    assertEquals(0.3 * f.t, f.y, 1e-9);
    assertEquals(0.2, f.vx);
    assertEquals(0.3, f.vy);
    final InteractiveArrow arrow = element("velocity");
    // The arrow's tail is pinned to the particle's current position.
    assertEquals(f.x, arrow.getX(), 1e-12);
    assertEquals(f.y, arrow.getY(), 1e-12);
  }

  @Test
  void theTimeFieldShowsT() throws Exception {
    final javax.swing.JTextField field = element("TimeField");
    assertEquals("Time = 0.0", field.getText());
    assertFalse(field.isEditable());
    run(0.5);
    // US symbols keep the decimal point a dot whatever the default locale. The pattern's prefix is
    // literal and one decimal is kept, so t = 0.5 reads "Time = 0.5".
    assertEquals(new DecimalFormat("Time = 0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(f._view.getDouble("t")), field.getText());
  }

  @Test
  void draggingTheParticleMovesIt() throws Exception {
    final int[] to = pixel(panel, 0.5, -0.4);
    // The press lands on the origin, where the particle starts, and the path passes 20 pixels
    // short of the target, so a move event comes between the press and the release.
    mouse(panel, pixel(panel, 0, 0), new int[] {to[0] - 20, to[1]}, to);
    // This checks the exact model coordinates of the release pixel; the looser 0.01 checks after
    // it only confirm the pixel maps near the intended point.
    assertEquals(panel.toX(to[0]), f.x, 1e-9);
    assertEquals(panel.toY(to[1]), f.y, 1e-9);
    assertEquals(0.5, f.x, 0.01);
    assertEquals(-0.4, f.y, 0.01);
    // Moving the particle leaves its velocity unchanged.
    assertEquals(0.2, f.vx);
    final double x = f.x, y = f.y;
    run(0.5);
    // The motion carries on from the dropped point rather than from the origin.
    assertEquals(x + 0.2 * f.t, f.x, 1e-9);
    assertEquals(y + 0.3 * f.t, f.y, 1e-9);
  }

  @Test
  void draggingTheArrowTipSetsTheVelocity() throws Exception {
    final int[] to = pixel(panel, -0.4, 0.1);
    // The press lands at (0.2, 0.3), the tip of the arrow drawn from the origin with size (vx,
    // vy).
    mouse(panel, pixel(panel, 0.2, 0.3), to);
    assertEquals(panel.toX(to[0]), f.vx, 1e-9);
    assertEquals(panel.toY(to[1]), f.vy, 1e-9);
    assertEquals(-0.4, f.vx, 0.01);
    assertEquals(0.1, f.vy, 0.01);
    // Moving the tip changes only the velocity; the particle stays at the origin.
    assertEquals(0, f.x);
    assertEquals(0, f.y);
    final double vx = f.vx, vy = f.vy;
    run(0.5);
    assertEquals(vx * f.t, f.x, 1e-9);
    assertEquals(vy * f.t, f.y, 1e-9);
    // Reset restores the initial velocity, and the arrow's drawn size follows it.
    click(button(mainWindow(), "Reset"));
    assertEquals(0.2, f.vx);
    assertEquals(0.3, ((InteractiveArrow) element("velocity")).getSizeY());
  }
}
