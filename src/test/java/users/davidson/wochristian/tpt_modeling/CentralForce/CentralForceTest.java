/*
 * Drives the central-force orbit program through its view and checks the physics against
 * closed-form orbit values for an inverse-square attraction of unit strength, as the energy helper
 * assumes. Each test starts a fresh model and keeps its orbit panel. The fields, mouse gestures
 * and time message are exercised by typing, pressing and reading, as a user would.
 */
package users.davidson.wochristian.tpt_modeling.CentralForce;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** CentralForce's jobs: the orbit from the x(0) and vy(0) fields, its trace, dragging the particle, time, E and L. */
class CentralForceTest extends Ui {
  private CentralForce c;
  private PlottingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    c = start(CentralForce.class);
    panel = element("orbitPanel");
  }

  @Test
  void theFieldsRestartTheOrbit() throws Exception {
    run(5);
    type(element("x0"), "2");
    // Typing x(0) restarts at (2, 0) with vx zero, while vy keeps its 0.5.
    assertArrayEquals(new double[] {2, 0, 0, 0.5}, new double[] {c.x, c.y, c.vx, c.vy});
    assertArrayEquals(new double[] {2, 2, 0, 0}, traceBounds("trajectory"), "the old orbit is cleared");
    run(c.t + 2);
    type(element("vy0"), "0.6");
    assertArrayEquals(new double[] {2, 0, 0, 0.6}, new double[] {c.x, c.y, c.vx, c.vy});
    assertEquals("2.000", ((JTextField) element("x0")).getText());
    run(c.t + 3);
    // With x = 2 and vy = 0.6, E = 0.36/2 - 1/2 = -0.32 and L = 2 * 0.6 = 1.2, and the run must
    // keep both.
    assertEquals(0.18 - 0.5, energy(), 1e-6);
    assertEquals(1.2, c.x * c.vy - c.y * c.vx, 1e-6);
    type(element("x0"), "two");
    assertEquals(2, c.xInitial, "a value that is no number is refused");
  }

  @Test
  void theTraceDrawsTheOrbitEllipse() throws Exception {
    // The orbit begins at x = 3 with vy = 0.5, so E = 0.125 - 1/3 = -5/24 and the semi-major axis
    // a = -1/(2E) = 2.4.
    run(24); // one period is 2 pi 2.4^1.5 = 23.4
    final double[] b = traceBounds("trajectory");
    assertEquals(-1.8, b[0], 0.1); // perihelion 2a - 3
    assertEquals(3, b[1], 1e-6);
    assertEquals(-2.324, b[2], 0.1); // semi-minor axis a sqrt(1 - e^2), e = 0.25
    assertEquals(2.324, b[3], 0.1);
  }

  @Test
  void pressingPausesDraggingMovesReleasingClearsTheTraces() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> c.t > 3);
    edt(() -> {
      final int[] at = pixel(panel, c._view.getDouble("x"), c._view.getDouble("y"));
      mouse(panel, at);
      return null;
    });
    assertTrue(c._simulation.isPaused());
    assertEquals("Play", c._view.startStopButton.getText());
    final int[] to = pixel(panel, -2, 1);
    // The drag passes 20 pixels right of the target before ending on it, so the final position
    // must come from the last mouse point.
    mouse(panel, pixel(panel, c._view.getDouble("x"), c._view.getDouble("y")), new int[] {to[0] + 20, to[1]}, to);
    assertEquals(panel.toX(to[0]), c.x, 1e-9);
    assertEquals(panel.toY(to[1]), c.y, 1e-9);
    assertArrayEquals(new double[] {c.x, c.x, c.y, c.y}, traceBounds("trajectory"), "only the new place is traced");
  }

  @Test
  void theTimeMessageShowsT() throws Exception {
    assertEquals("time=0.00", message(panel, 3));
    run(2);
    // Locale.US gives the point as decimal separator, matching the message text.
    assertEquals(String.format(java.util.Locale.US, "time=%.2f", c._view.getDouble("t")), message(panel, 3));
    assertTrue(c.t >= 2);
  }

  private double energy() { return 0.5 * (c.vx * c.vx + c.vy * c.vy) - 1 / Math.hypot(c.x, c.y); }
}
