package users.davidson.wochristian.tpt_modeling;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.AbstractModel;
import org.junit.jupiter.api.AfterEach;
import org.opensourcephysics.tools.ResourceLoader;

/** Drives a program as a user does: its windows, buttons, fields and mouse. */
public abstract class Ui {
  /** The status a program called System.exit with; that exit is refused so the tests go on. */
  public static volatile Integer exitStatus;

  static {
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(final Permission permission) {}

      @Override
      public void checkExit(final int status) {
        if (!SwingUtilities.isEventDispatchThread()) return;
        exitStatus = status;
        throw new SecurityException("exit " + status);
      }
    });
  }

  protected AbstractModel model;

  /** Starts a program as its main does, keeping the model. */
  @SuppressWarnings("unchecked")
  protected <M extends AbstractModel> M start(final Class<M> type, final String... args) throws Exception {
    ResourceLoader.addSearchPath((String) type.getMethod("_getModelDirectory").invoke(null));
    model = type.getConstructor(String[].class).newInstance((Object) args);
    waitUntil(() -> mainWindow().isShowing());
    return (M) model;
  }

  @AfterEach
  void closeAll() throws Exception {
    if (model != null) model._pause();
    edt(() -> {
      for (final Frame frame : Frame.getFrames()) frame.dispose();
    });
    exitStatus = null;
  }

  protected JFrame window(final String name) {
    return (JFrame) model.getView().getElement(name).getObject();
  }

  protected JFrame mainWindow() { return window(model.getSimulation().getMainWindow()); }

  @SuppressWarnings("unchecked")
  protected <T> T element(final String name) { return (T) model.getView().getElement(name).getObject(); }

  protected double get(final String field) throws Exception {
    return ((Number) model.getClass().getField(field).get(model)).doubleValue();
  }

  protected void set(final String field, final Object value) throws Exception {
    model.getClass().getField(field).set(model, value);
  }

  // Swing access

  public static void edt(final Runnable task) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) task.run();
    else SwingUtilities.invokeAndWait(task);
  }

  public static <T> T edt(final Callable<T> task) throws Exception {
    final AtomicReference<T> result = new AtomicReference<>();
    edt(() -> {
      try {
        result.set(task.call());
      } catch (Exception exc) {
        throw new IllegalStateException(exc);
      }
    });
    return result.get();
  }

  public static void waitUntil(final BooleanSupplier condition) throws Exception {
    final long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
    edt(() -> {});
  }

  public static <C extends Component> List<C> all(final Container root, final Class<C> type) {
    final List<C> found = new ArrayList<>();
    for (final Component child : root.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  public static AbstractButton button(final Container root, final String text) {
    for (final AbstractButton button : all(root, AbstractButton.class)) {
      if (text.equals(button.getText())) return button;
    }
    throw new AssertionError("no button " + text);
  }

  public static void click(final AbstractButton button) throws Exception { edt(() -> button.doClick(0)); }

  public static void type(final JTextField field, final String text) throws Exception {
    edt(() -> {
      field.setText(text);
      field.postActionEvent();
    });
  }

  /** Closes a window as its close button does. */
  public static void close(final java.awt.Window window) throws Exception {
    edt(() -> {
      try {
        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
      } catch (SecurityException exit) { /* the program ended */ }
    });
  }

  /** Right-clicks a component, as a user opens its popup menu. */
  public static javax.swing.JPopupMenu rightClick(final Component target) throws Exception {
    edt(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    final javax.swing.JPopupMenu popup = ((javax.swing.JComponent) target).getComponentPopupMenu();
    waitUntil(popup::isShowing);
    return popup;
  }

  /** Presses the left button at a pixel of the component, drags through the others, releases. */
  public static void mouse(final Component target, final int[]... pixels) throws Exception {
    for (int i = 0; i < pixels.length; i++) {
      final int id = i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED;
      send(target, id, pixels[i]);
    }
    send(target, MouseEvent.MOUSE_RELEASED, pixels[pixels.length - 1]);
  }

  private static void send(final Component target, final int id, final int[] at) throws Exception {
    edt(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
        at[0], at[1], 1, false, MouseEvent.BUTTON1)));
  }
}
