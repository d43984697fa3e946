/*
 * Tests the spherical pendulum program after it plays. The energy computed from theta, thetaDot
 * and Lz must stay within 0.1% of its start, the bob must stay at distance length from a pivot at
 * height length, and the 3D bob and string elements must sit at the model's coordinates. A second
 * test samples the bob's (x, y) from the view while the program plays. It then checks that the
 * plot window's painted image has a dark pixel at every sample.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum3D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display3d.core.ElementCircle;
import org.opensourcephysics.display3d.core.ElementSegment;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** Pendulum3D's jobs: the bob moves on the sphere with constant energy; the plot window traces (x, y). */
class Pendulum3DTest extends Ui {
  private Pendulum3D p;

  @BeforeEach
  void startIt() throws Exception {
    p = start(Pendulum3D.class);
  }

  @Test
  void theBobMovesOnTheSphereWithConstantEnergy() throws Exception {
    final double e0 = energy();
    run(3);
    // All reads run in one event-thread task, so they see the same state.
    edt(() -> {
      assertEquals(e0, energy(), 1e-3 * e0);
      assertTrue(Math.abs(p.phi) > 0.5 && Math.abs(p.theta - Math.PI / 4) > 0.01, "it swings and goes round");
      // The pivot is taken to be (0, 0, length), so the bob's distance from it must equal length.
      assertEquals(p.length, Math.sqrt(p.x * p.x + p.y * p.y + (p.length - p.z) * (p.length - p.z)), 1e-9);
      final ElementCircle bob = element("bob");
      final ElementSegment string = element("string");
      assertEquals(p.x, bob.x, 1e-12);
      assertEquals(p.y, bob.y, 1e-12);
      assertEquals(p.z, bob.z, 1e-12);
      // The segment's start plus its size is its far end, which must be at the bob.
      assertEquals(p.z, string.z + string.sizeZ, 1e-12);
      assertEquals(p.x, string.x + string.sizeX, 1e-12);
    });
  }

  @Test
  void thePlotWindowTracesTheXYPath() throws Exception {
    assertTrue(window("plotFrame").isShowing());
    final PlottingPanel2D plot = element("plottingPanel");
    final List<double[]> path = new ArrayList<>();
    click(button(mainWindow(), "Play"));
    while (p.t < 4) {
      // Samples are 150 ms of wall time apart, and the loop stops once model time passes 4.
      path.add(edt(() -> new double[] {p._view.getDouble("x"), p._view.getDouble("y")}));
      Thread.sleep(150);
    }
    click(button(mainWindow(), "Pause"));
    final BufferedImage image = paint(plot);
    assertTrue(path.size() > 10);
    for (final double[] xy : path) assertTrue(dark(image, plot, xy[0], xy[1]), "traced at " + xy[0] + "," + xy[1]);
    assertTrue(!dark(image, plot, 0, -15), "nothing where the bob never went");
  }

  private double energy() {
    final double s = Math.sin(p.theta);
    // The potential is measured from the bottom, theta = 0, where it is zero. The term Lz^2 /
    // sin^2 theta divides by zero if theta is exactly 0.
    return 0.5 * p.length * p.length * (p.thetaDot * p.thetaDot + p.Lz * p.Lz / (s * s)) + p.g * p.length * (1 - Math.cos(p.theta));
  }
}
