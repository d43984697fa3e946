/*
 * Drives the oscillator chain program through its window and checks the public arrays against the
 * expected shape. Entering f(x) resets the chain to that shape at rest, and a malformed f(x)
 * leaves the shape as it was and turns the field pink. A dragged mass restarts the chain at rest.
 * The default shape splits into halves that reflect inverted off the walls at x = 0 and x = 4.
 * Each test gets a new program from startIt, and the panel is used to read corner messages and to
 * find where masses are drawn.
 */
package users.davidson.wochristian.tpt_modeling.OscillatorChain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

import users.davidson.wochristian.tpt_modeling.Ui;

/** OscillatorChain's jobs: f(x) sets the shape (a bad one is refused), drag a mass, time message, the pulse. */
class OscillatorChainTest extends Ui {
  private OscillatorChain oc;
  private PlottingPanel2D panel;

  @BeforeEach
  void startIt() throws Exception {
    oc = start(OscillatorChain.class);
    panel = element("plottingPanel");
  }

  @Test
  void typingFOfXAndEnterSetsTheInitialShapeAtRest() throws Exception {
    // Thirty steps come first, so the test shows that entering f(x) also sets t back to 0.
    for (int i = 0; i < 30; i++) click(button(mainWindow(), "Step"));
    type(element("function"), "sin(pi*x/4)");
    assertEquals("sin(pi*x/4)", oc.functionString);
    assertEquals(0, oc.t);
    assertEquals("time=0.00", message(panel, 3));
    for (int i = 0; i < oc.n; i++) {
      // Mass i sits at x = i * 0.1, so y[i] must be sin(pi*x/4) to within rounding.
      assertEquals(Math.sin(Math.PI * i * 0.1 / 4), oc.y[i], 1e-12);
      assertEquals(0, oc.v[i]);
    }
    // Mass 20 is at x = 2, where sin(pi*2/4) = 1, so its drawn row must be the row of y = 1.
    final int[] top = drawn(panel, "particles", 20);
    assertEquals(py(panel, 1), top[1]);
    assertEquals(Color.BLUE.getRGB(), paint(panel).getRGB(top[0], top[1]), "the mass at x = 2 is drawn at y = 1");
  }

  @Test
  void anExpressionThatDoesNotParseIsRefused() throws Exception {
    // The snapshot shows that the unbalanced parenthesis leaves the default exp(-5(x-1)^2) shape
    // untouched.
    final double[] before = oc.y.clone();
    type(element("function"), "sin(x");
    assertEquals("exp(-5*(x-1)^2)", oc.functionString);
    assertEquals(before[10], oc.y[10]);
    assertEquals(Color.PINK, ((java.awt.Component) element("function")).getBackground());
    type(element("function"), "0.5*x*(4-x)/4");
    assertNotEquals(Color.PINK, ((java.awt.Component) element("function")).getBackground());
    // At mass 20, x = 2 gives 0.5*2*(4-2)/4 = 0.5.
    assertEquals(0.5, oc.y[20], 1e-12);
  }

  @Test
  void fOfXCanBeTypedWhileTheChainPlays() throws Exception {
    final JTextField field = element("function");
    click(button(mainWindow(), "Play"));
    // The text is set in two parts while the chain plays, and only the action event posted at the
    // end should commit it.
    edt(() -> field.setText("0.5*sin(pi*"));
    waitUntil(() -> oc.t > 0.3);
    edt(() -> field.setText(field.getText() + "x/4)"));
    edt(field::postActionEvent);
    assertEquals("0.5*sin(pi*x/4)", oc.functionString);
  }

  @Test
  void draggingAMassPausesAndRestartsTheChainAtRest() throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> oc.t > 0.3);
    edt(() -> { // pressed where it is drawn
      // A press at the pixel where mass 20 is drawn must pause the chain on its own.
      mouse(panel, drawn(panel, "particles", 20));
      return null;
    });
    assertTrue(oc._simulation.isPaused());
    final double[] before = oc.y.clone();
    // The drag wanders to x = 2.3 on the way down to y = -0.6, and the asserts below require x to
    // stay at 2.
    mouse(panel, drawn(panel, "particles", 20), new int[] {px(panel, 2.3), py(panel, 0)}, new int[] {px(panel, 2.3), py(panel, -0.6)});
    final double y = panel.toY(py(panel, -0.6));
    assertEquals(y, oc.y[20], 1e-12);
    assertEquals(2, oc.x[20], 1e-12, "the mass moves only across the chain");
    assertEquals(before[19], oc.y[19]);
    assertEquals(0, oc.t);
    for (int i = 0; i < oc.n; i++) assertEquals(0, oc.v[i]);
    click(button(mainWindow(), "Step"));
    // Pulled below its neighbours, the mass must rise with positive velocity after one step.
    assertTrue(oc.y[20] > y && oc.v[20] > 0, "the springs pull it back up");
  }

  @Test
  void aPulseTravelsAndReflectsOffTheWallsInverted() throws Exception {
    assertEquals("time=0.00", message(panel, 3));
    while (oc.t < 1.995) click(button(mainWindow(), "Step"));
    // Stopping at 1.995 rather than 2 lets a summed t such as 1.9999999 end the loop instead of
    // taking one more step.
    assertEquals("time=2.00", message(panel, 3));
    assertShape(2); // one half at x = 3, the other back from the left wall at x = 1, inverted
    // Each half carries half of the peak height 1, which gives the values of plus and minus 0.5.
    assertEquals(0.5, oc.y[30], 0.05);
    assertEquals(-0.5, oc.y[10], 0.05);
    while (oc.t < 3.995) click(button(mainWindow(), "Step"));
    assertShape(4); // both back from the walls at x = 3: -f(4 - x)
    // At t = 4 both inverted halves meet at x = 3, where they sum to -1.
    assertEquals(-1, oc.y[30], 0.05);
    // The last mass is at the right wall and stays at 0.
    assertEquals(0, oc.y[oc.n - 1]);
  }

  /** y = (F(x - t) + F(x + t)) / 2 with F the odd extension of f, period 8 (wave speed dx sqrt(k) = 1). */
  private void assertShape(final double t) {
    for (int i = 0; i < oc.n; i++) {
      final double x = i * 0.1;
      assertEquals((wave(x - t) + wave(x + t)) / 2, oc.y[i], 0.05, "x=" + x);
    }
  }

  private static double wave(double u) {
    // This folds u into [-4, 4). For example, u = 5 gives 5 - 8*floor(9/8) = -3.
    u = u - 8 * Math.floor((u + 4) / 8);
    // The signum makes F odd, F(-u) = -F(u), so a half reaching x = 0 comes back inverted. The
    // period of 8 does the same at x = 4.
    return Math.signum(u) * Math.exp(-5 * (Math.abs(u) - 1) * (Math.abs(u) - 1));
  }
}
