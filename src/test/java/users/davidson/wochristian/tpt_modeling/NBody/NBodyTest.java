/*
 * Checks NBody: a configuration picked in the list becomes the model's initData and sets the
 * bodies. Initialize restarts it at t = 0 and empties the trails. The figure eight must return to
 * its start near t = 6.33, and bodies on a circle must keep turning as a rigid ring. A drag must
 * pause the run and restart body 1 from where it is dropped. The state array stores each body as
 * x, vx, y, vy, so body 1 occupies indices 4 to 7.
 */
package users.davidson.wochristian.tpt_modeling.NBody;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** NBody's jobs: a configuration chosen in the list and Initialize; bodies and trails follow it; drag a body. */
class NBodyTest extends Ui {
  private NBody nb;
  private PlottingPanel2D panel;
  private AbstractButton step;

  @BeforeEach
  void startIt() throws Exception {
    nb = start(NBody.class);
    panel = element("plottingPanel");
    step = button(mainWindow(), "Step");
  }

  @Test
  void theFigureEightClosesOnItselfAfterAbout633() throws Exception {
    choose("4 on a circle");
    choose("Figure eight");
    // The 20 steps move the bodies, so Initialize is seen to restore t and the start state.
    for (int i = 0; i < 20; i++) click(step);
    click(button(mainWindow(), "Initialize"));
    assertEquals(0, nb.t);
    assertEquals(3, nb.nBodies);
    final double[] start = nb.state.clone();
    double far = 0, closest = 1, when = 0;
    double[] half = null;
    while (nb.t < 7) {
      click(step);
      // The distance of body 0 from its start position, state[0] and state[2].
      final double d = Math.hypot(nb.x[0] - start[0], nb.y[0] - start[2]);
      far = Math.max(far, d);
      // Only times after 5 count, so the closeness near t = 0 is ignored.
      if (nb.t > 5 && d < closest) {
        closest = d;
        when = nb.t;
      }
      // The position just past t = 3.16, about half the period, is recorded.
      if (half == null && nb.t > 3.16) half = new double[] {nb.x[0], nb.y[0]};
    }
    assertTrue(far > 1.5, "it went round the eight");
    assertTrue(closest < 0.01, "back at its start: " + closest);
    // The closest return comes at t ≈ 6.33, within 0.02.
    assertEquals(6.33, when, 0.02);
    final BufferedImage image = paint(panel);
    assertTrue(dark(image, panel, half[0], half[1]), "the trail passes where the body was at t = 3.16");
    // Each body is painted in the colour (255, 175, 175) at its current pixel.
    for (int i = 0; i < 3; i++) assertEquals(new java.awt.Color(255, 175, 175).getRGB(), image.getRGB(px(panel, nb.x[i]), py(panel, nb.y[i])), "body " + i);
  }

  @Test
  void bodiesOnACircleOrbitUnderGravity() throws Exception {
    choose("5 on a circle");
    assertEquals(5, nb.nBodies);
    assertEquals(5, ((ElementSet) element("bodies")).count());
    assertEquals(5, ((ElementSet) element("trails")).count());
    for (int i = 0; i < 100; i++) click(step);
    // The speed of body 0 from its vx and vy, state[1] and state[3].
    final double v = Math.hypot(nb.state[1], nb.state[3]);
    for (int i = 0; i < 5; i++) { // on the unit circle, angle v t, still equally spaced
      // On the unit circle the angle grows as v t, and body i is offset by 2πi/5.
      assertEquals(Math.cos(v * nb.t + 2 * Math.PI * i / 5), nb.x[i], 1e-6, "body " + i);
      assertEquals(Math.sin(v * nb.t + 2 * Math.PI * i / 5), nb.y[i], 1e-6, "body " + i);
    }
    final BufferedImage image = paint(panel);
    // At angle v body 0 stood at t = 1, so its trail must be dark there.
    assertTrue(dark(image, panel, Math.cos(v), Math.sin(v)), "trail at t = 1");
    click(button(mainWindow(), "Initialize"));
    assertEquals(0, nb.t);
    assertEquals(1, nb.x[0], 1e-12);
    assertTrue(!dark(paint(panel), panel, Math.cos(v), Math.sin(v)), "Initialize empties the trails");
  }

  @Test
  void draggingABodyPausesAndRestartsItFromWhereItIsDropped() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> nb.t > 0.5);
    // The first mouse call presses and releases on body 1 without moving, which pauses the run.
    edt(() -> { // the press and release hit the body where it is drawn
      mouse(panel, drawn(panel, "bodies", 1));
      return null;
    });
    assertTrue(nb._simulation.isPaused());
    final double[] was = {nb.x[1], nb.y[1]};
    mouse(panel, drawn(panel, "bodies", 1), new int[] {px(panel, -1.2), py(panel, 0.6)}, new int[] {px(panel, -1.5), py(panel, 0.5)});
    // The expected drop point is the model coordinate of the release pixel; vx is body 1's
    // velocity after the drop.
    final double x = panel.toX(px(panel, -1.5)), y = panel.toY(py(panel, 0.5)), vx = nb.state[5];
    assertEquals(x, nb.state[4], 1e-12);
    assertEquals(y, nb.state[6], 1e-12);
    assertEquals(x, nb.x[1], 1e-12);
    assertTrue(!dark(paint(panel), panel, was[0], was[1]), "the release empties the trails");
    click(step);
    // One step moves body 1 about vx × 0.02 from the drop point; the 1e-3 tolerance leaves room
    // for gravity's change over the step.
    assertEquals(x + vx * 0.02, nb.x[1], 1e-3);
  }

  private void choose(final String configuration) throws Exception {
    final JComboBox<?> list = element("initSelector");
    // Selecting on the event thread, after which the model's initData must name the same
    // configuration.
    edt(() -> list.setSelectedItem(configuration));
    assertEquals(configuration, nb.initData);
  }
}
