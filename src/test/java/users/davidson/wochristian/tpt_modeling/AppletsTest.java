/*
 * Opens each of eleven models as an applet in a host window and checks that it behaves as an
 * embedded program. The model reports applet mode, its main window stays hidden, and Play advances
 * time past 0.1. Closing the host leaves exit status 0 with the simulation paused.
 */
package users.davidson.wochristian.tpt_modeling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.lang.reflect.Field;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import host.AppletHost;

/** Each applet runs in the host: init builds it inside the applet, play works there, closing stops it. */
@SuppressWarnings("removal")
class AppletsTest extends Ui {
  @ParameterizedTest
  @ValueSource(strings = {"CentralForce", "FirstLaw", "FreeFall", "FreeFall3D", "FreeFallXY", "HardDiskCollision",
      "HardDiskGas", "HardSphereGas", "Pendulum", "Pendulum3D", "SHO"})
  void theAppletRunsInTheHostAndStopsWithIt(final String name) throws Exception {
    final Applet applet = AppletHost.open(getClass().getPackageName() + "." + name + "." + name + "Applet");
    // _model is a private field of LauncherApplet, so it is read by reflection to reach the
    // applet's model.
    final Field field = LauncherApplet.class.getDeclaredField("_model");
    field.setAccessible(true);
    model = (AbstractModel) field.get(applet);
    assertTrue(model._isApplet());
    assertFalse(mainWindow().isShowing());
    click(button(((JApplet) applet).getContentPane(), "Play"));
    waitUntil(() -> time() > 0.1);
    close(SwingUtilities.getWindowAncestor(applet));
    assertEquals(0, exitStatus);
    assertTrue(model.getSimulation().isPaused());
  }
}
