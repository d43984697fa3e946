/*
 * Checks HardDiskGas, 30 disks in a unit cell with periodic edges, by stepping it and reading its
 * position and velocity arrays. Positions must stay wrapped in [0, 1), the sum of squared speeds
 * must stay 30 and momentum must be kept. Collisions must keep changing velocities, and only a few
 * approaching pairs may sit closer than 0.09. Other tests cover the speed histogram, the
 * "Accumulate Data" box and whether the layout holds when Play becomes Pause. at maps a
 * component's bounds into the content pane.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskGas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display.Histogram;
import org.opensourcephysics.displayejs.ElementSet;

import users.davidson.wochristian.tpt_modeling.Ui;

/** HardDiskGas's jobs: 30 disks colliding in a periodic cell, the speed histogram, "Accumulate Data". */
class HardDiskGasTest extends Ui {
  private HardDiskGas gas;

  @BeforeEach
  void startIt() throws Exception { gas = start(HardDiskGas.class); }

  @Test
  void thirtyDisksKeepCollidingElasticallyInThePeriodicCell() throws Exception {
    assertEquals(30, ((ElementSet) element("particles")).count());
    // The failure message below says these 60 warm-up steps take the run past t = 3 before the
    // changes are counted.
    steps(60);
    final double[] vx = gas.vx.clone();
    final double px = sum(gas.vx), py = sum(gas.vy);
    int overlaps = 0, changed = 0;
    for (int s = 0; s < 40; s++) {
      click(button(mainWindow(), "Step"));
      for (int i = 0; i < 30; i++) {
        assertTrue(gas.x[i] >= 0 && gas.x[i] < 1 && gas.y[i] >= 0 && gas.y[i] < 1, "wrapped into the cell");
        for (int j = i + 1; j < 30; j++) {
          // Differences go through the model's own separation with cell size 1, so pairs are
          // measured the way the model measures them.
          final double dx = gas.separation(gas.x[j] - gas.x[i], 1), dy = gas.separation(gas.y[j] - gas.y[i], 1);
          // A pair closer than 0.09 whose relative velocity still points inward (a negative dot
          // product) has passed into overlap without bouncing.
          if (Math.hypot(dx, dy) < 0.09 && dx * (gas.vx[j] - gas.vx[i]) + dy * (gas.vy[j] - gas.vy[i]) < 0) overlaps++;
        }
      }
    }
    for (int i = 0; i < 30; i++) if (vx[i] != gas.vx[i]) changed++;
    assertTrue(changed >= 10, "collisions still change velocities after t = 3: " + changed);
    // Up to 3 such overlaps across all 40 steps are tolerated.
    assertTrue(overlaps <= 3, "approaching disks pass into each other: " + overlaps);
    double energy = 0;
    for (int i = 0; i < 30; i++) energy += gas.vx[i] * gas.vx[i] + gas.vy[i] * gas.vy[i];
    // The sum of squared speeds is 30, the value when all 30 disks move at speed 1.
    assertEquals(30, energy, 1e-9);
    assertEquals(px, sum(gas.vx), 1e-9);
    assertEquals(py, sum(gas.vy), 1e-9);
  }

  @Test
  void theHistogramShowsTheCurrentSpeeds() throws Exception {
    steps(40);
    final Histogram histogram = element("speedHistogram");
    // The histogram holds exactly one entry per disk.
    assertEquals(30, total(histogram));
    double min = 9, max = 0;
    for (int i = 0; i < 30; i++) {
      assertEquals(Math.hypot(gas.vx[i], gas.vy[i]), gas.speed[i], 1e-12);
      min = Math.min(min, gas.speed[i]);
      max = Math.max(max, gas.speed[i]);
    }
    assertTrue(max - min > 0.5, "collisions spread the speeds from 1");
    assertBinsFromMinToMaxSpeed(histogram, min, max);
  }

  @Test
  void accumulateDataKeepsAddingToTheHistogram() throws Exception {
    final Histogram histogram = element("speedHistogram");
    click(button(mainWindow(), "Play"));
    waitUntil(() -> gas.t > 0.1);
    final JCheckBox box = (JCheckBox) button(mainWindow(), "Accumulate Data");
    // The box is clicked only once it is shown, otherwise the click could miss it.
    waitUntil(() -> shown(box));
    click(box);
    assertTrue(gas.accumulateData);
    final int first = total(histogram);
    waitUntil(() -> gas.t > 0.5);
    click(button(mainWindow(), "Pause"));
    final int accumulated = total(histogram);
    // At least four frames' worth is added: for example, 30 + 4 × 30 = 150, which is still a
    // multiple of 30.
    assertTrue(accumulated >= first + 120 && accumulated % 30 == 0, "30 more speeds each frame: " + accumulated);
    // Unchecking the box and taking one step returns the histogram to just the current 30 speeds.
    click(box);
    click(button(mainWindow(), "Step"));
    assertEquals(30, total(histogram));
  }

  @Test
  void pauseIsPressedWherePlayWasAndTheDrawingKeepsItsPlace() throws Exception {
    final AbstractButton play = button(mainWindow(), "Play");
    // Both rectangles are taken in content-pane coordinates, so they can be compared after the
    // relabel.
    final Rectangle button = at(play), drawing = at(element("drawingPanel"));
    click(play);
    // Waits for the relabel so the bounds are read after any layout it causes.
    waitUntil(() -> "Pause".equals(play.getText()));
    assertEquals(button, at(play));
    assertEquals(drawing, at(element("drawingPanel")));
    // The same button, now labelled "Pause", stops the run.
    click(play);
    assertTrue(gas._simulation.isPaused());
  }

  /** Where a component lies in the main window's content. */
  private Rectangle at(final Component c) throws Exception {
    return edt(() -> SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), mainWindow().getContentPane()));
  }

  private void steps(final int n) throws Exception {
    for (int i = 0; i < n; i++) click(button(mainWindow(), "Step"));
  }
}
