/*
 * Checks HardDiskCollision. Disk 0 starts at (−1, b) moving at speed 1 along x toward disk 1,
 * which rests at the origin. When their centres are 0.2 apart they collide as equal masses,
 * conserving momentum and energy. assertCollisionWith compares the velocities and the contact
 * instant with the analytic result for any offset b. The other tests cover the offset field, the
 * traces, the centre-of-mass marker and the time field; bounds reads a drawable's extent on the
 * event thread.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.TraceSet;
import org.opensourcephysics.drawing.drawing2d.Drawable2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** HardDiskCollision's jobs: the elastic collision, the impact-parameter field, traces, centre of mass, time. */
class HardDiskCollisionTest extends Ui {
  private HardDiskCollision hdc;

  @BeforeEach
  void startIt() throws Exception { hdc = start(HardDiskCollision.class); }

  @Test
  void theDisksCollideElasticallyWhenTheirGapCloses() throws Exception {
    // Contact comes at t = 1 − 0.2c, at most 1, so by t = 1.2 the collision is over.
    run(1.2);
    assertCollisionWith(0.05);
  }

  @Test
  void theImpactParameterFieldRestartsWithTheNewOffset() throws Exception {
    run(1.2);
    type(element("impactParameterField"), "0.15");
    // Typing a new offset pauses the run and resets t to 0.
    assertTrue(hdc._simulation.isPaused());
    assertEquals(0, hdc.t);
    // The order is x, y, vx, vy for disk 0, then the same for disk 1.
    assertArrayEquals(new double[] {-1, 0.15, 1, 0, 0, 0, 0, 0}, new double[] {hdc.x[0], hdc.y[0], hdc.vx[0], hdc.vy[0],
        hdc.x[1], hdc.y[1], hdc.vx[1], hdc.vy[1]});
    // bounds gives {xmin, xmax, ymin, ymax}; the restarted trace of disk 0 shrinks to its start
    // point (−1, 0.15).
    assertArrayEquals(new double[] {-1, -1, 0.15, 0.15}, bounds(((TraceSet) element("particlePaths")).element(0)), "trace restarted");
    run(1.2);
    assertCollisionWith(0.15);
  }

  @Test
  void theTracesFollowBothDisks() throws Exception {
    run(1.2);
    final TraceSet traces = element("particlePaths");
    // Disk 0's trace spans x from −1 to its current x and y from its current y up to 0.05. Disk
    // 1's spans x from 0 and y from below up to 0, since it is pushed toward negative y.
    assertArrayEquals(new double[] {-1, hdc.x[0], 0.05, hdc.y[0]}, bounds(traces.element(0)), 1e-12);
    assertArrayEquals(new double[] {0, hdc.x[1], hdc.y[1], 0}, bounds(traces.element(1)), 1e-12);
  }

  @Test
  void theCentreOfMassMarkerMovesUniformlyThroughTheCollision() throws Exception {
    run(1.2);
    final double[] b = bounds(element("cm"));
    assertEquals((hdc.x[0] + hdc.x[1]) / 2, (b[0] + b[1]) / 2, 1e-12);
    assertEquals((hdc.y[0] + hdc.y[1]) / 2, (b[2] + b[3]) / 2, 1e-12);
    // The centre of mass starts at (−0.5, 0.025) and moves at 0.5, half of disk 0's speed,
    // unchanged by the collision.
    assertEquals(-0.5 + 0.5 * hdc.t, hdc.xCM, 1e-9);
    assertEquals(0.025, hdc.yCM, 1e-9);
  }

  @Test
  void theTimeFieldShowsT() throws Exception {
    final JTextField field = element("timeField");
    assertEquals("0.000", field.getText());
    assertFalse(field.isEditable());
    run(0.2);
    assertEquals(String.format(Locale.US, "%.3f", hdc.t), edt(() -> field.getText()));
  }

  /** Disk 0 (speed 1 along x, offset b) hit disk 1 at rest when their centres were 0.2 apart. */
  private void assertCollisionWith(final double b) {
    // c and s are the cosine and sine between the line of centres and the x axis at contact. For b
    // = 0.05: s = 0.25 and c = sqrt(0.0375)/0.2 ≈ 0.968.
    final double c = Math.sqrt(0.04 - b * b) / 0.2, s = b / 0.2; // line of centres at contact (c, -s)
    // Disk 1 takes the part of disk 0's unit velocity along the line of centres, c × (c, −s).
    assertEquals(c * c, hdc.vx[1], 2e-3);
    assertEquals(-c * s, hdc.vy[1], 2e-3);
    assertEquals(1, hdc.vx[0] + hdc.vx[1], 1e-12);
    assertEquals(0, hdc.vy[0] + hdc.vy[1], 1e-12);
    assertEquals(1, hdc.vx[0] * hdc.vx[0] + hdc.vy[0] * hdc.vy[0] + hdc.vx[1] * hdc.vx[1] + hdc.vy[1] * hdc.vy[1], 1e-9);
    // x[1]/vx[1] is how long disk 1 has moved from the origin. Subtracting it from t gives the
    // contact time, when disk 0 had covered 1 − 0.2c at speed 1.
    assertEquals(1 - 0.2 * c, hdc.t - hdc.x[1] / hdc.vx[1], 1e-3); // the instant the gap closed
  }

  private static double[] bounds(final Drawable2D drawable) throws Exception {
    // The extremes start inverted, so any point the drawable reports replaces them.
    final double[] b = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
    edt(() -> drawable.bounds(b));
    return b;
  }
}
