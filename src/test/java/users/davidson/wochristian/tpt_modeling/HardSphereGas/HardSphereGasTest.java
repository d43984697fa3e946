/*
 * Checks HardSphereGas, 24 spheres in a unit cube with periodic edges. Over 60 steps the test
 * compares velocities, momentum and the sum of squared speeds against their starting values and
 * counts approaching pairs closer than 0.09. Positions must stay wrapped in [0, 1) and match the
 * drawn spheres. Other tests cover the 3D speed histogram and "Accumulate Data", mirroring the
 * disk gas test. energy sums squared speeds and is compared only with itself.
 */
package users.davidson.wochristian.tpt_modeling.HardSphereGas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display.Histogram;
import org.opensourcephysics.display3d.core.Element;
import org.opensourcephysics.display3d.core.Group;

import users.davidson.wochristian.tpt_modeling.Ui;

/** HardSphereGas's jobs: 24 spheres colliding in a periodic cell, the 3D speed histogram, "Accumulate Data". */
class HardSphereGasTest extends Ui {
  private HardSphereGas gas;

  @BeforeEach
  void startIt() throws Exception { gas = start(HardSphereGas.class); }

  @Test
  void twentyFourSpheresCollideElasticallyInThePeriodicCell() throws Exception {
    final double[] vx = gas.vx.clone();
    // Sums of vx, vy and vz, the momentum components for equal masses.
    final double[] p = {sum(gas.vx), sum(gas.vy), sum(gas.vz)};
    final double energy = energy();
    int overlaps = 0;
    for (int s = 0; s < 60; s++) {
      click(button(mainWindow(), "Step"));
      for (int i = 0; i < 24; i++) {
        for (int j = i + 1; j < 24; j++) {
          final double dx = gas.separation(gas.x[j] - gas.x[i], 1), dy = gas.separation(gas.y[j] - gas.y[i], 1),
              dz = gas.separation(gas.z[j] - gas.z[i], 1);
          // A negative dot product of relative position and relative velocity means the pair is
          // still closing.
          final double approach = dx * (gas.vx[j] - gas.vx[i]) + dy * (gas.vy[j] - gas.vy[i]) + dz * (gas.vz[j] - gas.vz[i]);
          if (Math.sqrt(dx * dx + dy * dy + dz * dz) < 0.09 && approach < 0) overlaps++;
        }
      }
    }
    int changed = 0;
    for (int i = 0; i < 24; i++) if (vx[i] != gas.vx[i]) changed++;
    // At least 6 of the 24 spheres must have had a collision.
    assertTrue(changed >= 6, "collisions changed velocities: " + changed);
    // Up to 3 overlapping approaches over the run are tolerated.
    assertTrue(overlaps <= 3, "approaching spheres pass into each other: " + overlaps);
    assertEquals(energy, energy(), 1e-9);
    assertEquals(p[0], sum(gas.vx), 1e-9);
    assertEquals(p[1], sum(gas.vy), 1e-9);
    assertEquals(p[2], sum(gas.vz), 1e-9);
    final List<Element> spheres = ((Group) element("particles")).elements;
    assertEquals(24, spheres.size());
    for (int i = 0; i < 24; i++) {
      assertTrue(gas.x[i] >= 0 && gas.x[i] < 1 && gas.y[i] >= 0 && gas.y[i] < 1 && gas.z[i] >= 0 && gas.z[i] < 1);
      // Each drawn sphere follows its model position.
      assertEquals(gas.z[i], spheres.get(i).z, 1e-12);
      assertEquals(gas.x[i], spheres.get(i).x, 1e-12);
    }
  }

  @Test
  void theHistogramShowsTheSpeedsInThreeDimensions() throws Exception {
    for (int i = 0; i < 5; i++) click(button(mainWindow(), "Step"));
    final Histogram histogram = element("speedHistogram");
    // One entry per sphere.
    assertEquals(24, total(histogram));
    double min = 9, max = 0;
    for (int i = 0; i < 24; i++) {
      // The speed array must hold the full 3D magnitude, including vz.
      assertEquals(Math.sqrt(gas.vx[i] * gas.vx[i] + gas.vy[i] * gas.vy[i] + gas.vz[i] * gas.vz[i]), gas.speed[i], 1e-12);
      min = Math.min(min, gas.speed[i]);
      max = Math.max(max, gas.speed[i]);
    }
    assertBinsFromMinToMaxSpeed(histogram, min, max);
  }

  @Test
  void accumulateDataKeepsAddingToTheHistogram() throws Exception {
    final Histogram histogram = element("speedHistogram");
    click(button(mainWindow(), "Play"));
    waitUntil(() -> gas.t > 0.1);
    final JCheckBox box = (JCheckBox) button(mainWindow(), "Accumulate Data");
    waitUntil(() -> shown(box));
    click(box);
    assertTrue(gas.accumulateData);
    final int first = total(histogram);
    // This waits until t > 0.9, longer than the disk test, so at least four frames get added.
    waitUntil(() -> gas.t > 0.9);
    click(button(mainWindow(), "Pause"));
    final int accumulated = total(histogram);
    // For example, 24 + 4 × 24 = 120, and the total stays a multiple of 24.
    assertTrue(accumulated >= first + 96 && accumulated % 24 == 0, "24 more speeds each frame: " + accumulated);
    click(box);
    click(button(mainWindow(), "Step"));
    // Unchecking the box and taking one step leaves only the current 24 speeds.
    assertEquals(24, total(histogram));
  }

  /**
   * The sum of squared speeds, twice the kinetic energy per unit mass.
   */
  private double energy() {
    double e = 0;
    for (int i = 0; i < 24; i++) e += gas.vx[i] * gas.vx[i] + gas.vy[i] * gas.vy[i] + gas.vz[i] * gas.vz[i];
    return e;
  }
}
