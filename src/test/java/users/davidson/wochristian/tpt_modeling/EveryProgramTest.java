/*
 * Exercises the controls shared by fifteen model programs, loading each class by reflection as
 * package.name.name. The tests cover launching through main with look-and-feel flags, Play/Pause
 * toggling, a single Step, Reset, closing the main window and opening the description page. Reset
 * is judged by snapshots: every public double, int and boolean field of the model and the bounds
 * of every public trace of the view. These are taken before playing and compared after Reset.
 */
package users.davidson.wochristian.tpt_modeling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.colos.ejs.library.AbstractModel;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.opensourcephysics.displayejs.InteractiveTrace;

/** The jobs that every program has: start, play/pause, step, reset, close and description. */
class EveryProgramTest extends Ui {
  @SuppressWarnings("unchecked")
  private AbstractModel startProgram(final String name) throws Exception {
    // The unchecked cast is needed because Class.forName returns Class<?>.
    return start((Class<AbstractModel>) Class.forName(getClass().getPackageName() + "." + name + "." + name));
  }

  @ParameterizedTest
  @CsvSource({"CentralForce,Central Force", "FirstLaw,First Law", "FreeFall,Free Fall", "FreeFall3D,Free Fall 3D",
      "FreeFallXY,Free Fall XY", "HardDiskCollision,Hard Disk Collision", "HardDiskGas,Hard Disk Gas",
      "HardSphereGas,Particles", "NBody,N Body Model", "OscillatorChain,Coupled Oscillators", "Pendulum,Pendulum",
      "Pendulum3D,Spherical Pendulum", "SHO,Simple Harmonic Motion", "SHODriven,Driven Harmonic Motion",
      "Wedge,Ball in Wedge"})
  void mainOpensItsTitledWindowsInTheChosenLookAndFeel(final String name, final String title) throws Exception {
    try {
      Class.forName(getClass().getPackageName() + "." + name + "." + name).getMethod("main", String[].class)
          .invoke(null, (Object) new String[] {"-_lookAndFeel", "Nimbus", "-_doNotDecorateWindows"});
      // Polls until a showing frame carries the expected title rather than checking once.
      waitUntil(() -> Arrays.stream(JFrame.getFrames()).anyMatch(f -> f.isShowing() && title.equals(f.getTitle())));
      assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
      // -_doNotDecorateWindows turns window decoration off, so frames must not use look-and-feel
      // decorations.
      assertFalse(JFrame.isDefaultLookAndFeelDecorated());
    } finally {
      // Restoring the cross-platform look and feel keeps Nimbus from carrying into later tests,
      // even when an assertion fails.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
  }

  @ParameterizedTest
  @ValueSource(strings = {"CentralForce", "FirstLaw", "FreeFall", "FreeFall3D", "FreeFallXY", "HardDiskCollision",
      "HardDiskGas", "HardSphereGas", "NBody", "OscillatorChain", "Pendulum", "Pendulum3D", "SHO", "SHODriven", "Wedge"})
  void playRunsTheModelAndPauseStopsIt(final String name) throws Exception {
    startProgram(name);
    final AbstractButton play = button(mainWindow(), "Play");
    click(play);
    assertEquals("Pause", play.getText());
    waitUntil(() -> time() > 0.2);
    click(play);
    assertEquals("Play", play.getText());
    final double paused = time();
    // Exact equality after 300 ms shows that no step ran while paused.
    Thread.sleep(300);
    assertEquals(paused, time());
  }

  @ParameterizedTest
  @CsvSource({"FreeFall,0.02", "FreeFall3D,0.02", "FreeFallXY,0.01", "HardDiskGas,0.05", "HardSphereGas,0.1",
      "NBody,0.02", "OscillatorChain,0.01", "SHO,0.1", "SHODriven,0.1"})
  void stepTakesExactlyOneStep(final String name, final double step) throws Exception {
    startProgram(name);
    click(button(mainWindow(), "Step"));
    // Time after one Step must equal the listed step size, for example 0.1 for SHODriven.
    assertEquals(step, time(), 1e-9);
    assertTrue(model.getSimulation().isPaused());
  }

  @ParameterizedTest
  @ValueSource(strings = {"CentralForce", "FirstLaw", "FreeFall", "FreeFall3D", "FreeFallXY", "HardDiskCollision",
      "HardDiskGas", "HardSphereGas", "OscillatorChain", "Pendulum", "Pendulum3D", "SHO", "SHODriven", "Wedge"})
  void resetReturnsToTheInitialState(final String name) throws Exception {
    startProgram(name);
    // Snapshots are taken before Play, so Reset is compared with the state right after start.
    final Map<String, Object> initial = scalars();
    final Map<String, String> traces = traces();
    final AbstractButton play = button(mainWindow(), "Play");
    click(play);
    waitUntil(() -> time() > 0.2);
    click(button(mainWindow(), "Reset"));
    assertEquals("Play", play.getText());
    assertEquals(initial, scalars());
    assertEquals(traces, traces(), "the traces are emptied");
  }

  @ParameterizedTest
  @ValueSource(strings = {"CentralForce", "FirstLaw", "FreeFall", "FreeFall3D", "FreeFallXY", "HardDiskCollision",
      "HardDiskGas", "HardSphereGas", "NBody", "OscillatorChain", "Pendulum", "Pendulum3D", "SHO", "SHODriven", "Wedge"})
  void closingTheMainWindowRunsOnExitAndEndsTheProgram(final String name) throws Exception {
    startProgram(name);
    click(button(mainWindow(), "Play"));
    close(mainWindow());
    // Closing must run the program's exit path with status 0 and leave the simulation paused.
    assertEquals(0, exitStatus);
    assertTrue(model.getSimulation().isPaused());
    assertFalse(mainWindow().isShowing());
  }

  @ParameterizedTest
  @ValueSource(strings = {"CentralForce", "FirstLaw", "FreeFall", "FreeFall3D", "FreeFallXY", "HardDiskCollision",
      "HardDiskGas", "HardSphereGas", "NBody", "OscillatorChain", "Pendulum", "Pendulum3D", "SHO", "SHODriven", "Wedge"})
  void theDescriptionOpensFromTheMainWindow(final String name) throws Exception {
    startProgram(name);
    // The first entry of the content pane's popup menu opens the description.
    final JMenuItem entry = (JMenuItem) rightClick((javax.swing.JComponent) mainWindow().getContentPane()).getComponent(0);
    click(entry);
    // The description frame is the other showing frame titled like the menu entry.
    final JFrame page = (JFrame) Arrays.stream(JFrame.getFrames()).filter(f -> f.isShowing() && f != mainWindow() && entry.getText().equals(f.getTitle()))
        .findFirst().orElseThrow();
    final JEditorPane text = all(page.getContentPane(), JEditorPane.class).get(0);
    // Waits until the page has loaded more than 100 characters before reading its path.
    waitUntil(() -> text.getDocument().getLength() > 100);
    // The file name holds a space, which the URL path may carry encoded as %20.
    assertTrue(text.getPage().getPath().endsWith("_Intro%201.html") || text.getPage().getPath().endsWith("_Intro 1.html"));
  }

  /** The model's public number and boolean fields. */
  private Map<String, Object> scalars() throws Exception {
    // A TreeMap keeps the names sorted, so failure messages list fields in a stable order.
    final Map<String, Object> values = new TreeMap<>();
    for (final Field field : model.getClass().getFields()) {
      // Only primitive double, int and boolean fields are kept, and object fields are skipped.
      if (field.getType() == double.class || field.getType() == int.class || field.getType() == boolean.class) {
        values.put(field.getName(), field.get(model));
      }
    }
    return values;
  }

  /** The bounds of each trace of the view. */
  private Map<String, String> traces() throws Exception {
    final Map<String, String> bounds = new TreeMap<>();
    for (final Field field : model.getView().getClass().getFields()) {
      // Bounds are stored as Arrays.toString strings because arrays compare by identity, which
      // would make map equality fail.
      if (field.getType() == InteractiveTrace.class) bounds.put(field.getName(), Arrays.toString(traceBounds(field.getName())));
    }
    return bounds;
  }
}
