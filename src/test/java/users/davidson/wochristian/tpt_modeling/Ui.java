/*
 * Base class for the program tests. It starts an AbstractModel by reflection, as the program's
 * main would, and keeps it in model for every helper that looks up view elements by name, finds
 * and clicks buttons, types into fields, sends mouse presses and drags, or paints panels into
 * images for pixel checks. Swing work goes through edt, which runs the task on the event thread
 * and waits, so a test reads state only after the event it caused has been handled. The static
 * security manager refuses System.exit on the event thread and records the status. closeAll pauses
 * the model and disposes every frame after each test.
 */
package users.davidson.wochristian.tpt_modeling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
import org.opensourcephysics.display.Histogram;
import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;
import org.opensourcephysics.tools.ResourceLoader;

/** Drives a program as a user does: its windows, buttons, fields and mouse. */
public abstract class Ui {
  /** The status a program called System.exit with; that exit is refused so the tests go on. */
  public static volatile Integer exitStatus;

  static {
    // Because checkPermission is empty, every permission other than exit is granted.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(final Permission permission) {}

      @Override
      public void checkExit(final int status) {
        // Only an exit requested on the event thread is refused. From any other thread, checkExit
        // returns and the exit goes ahead.
        if (!SwingUtilities.isEventDispatchThread()) return;
        exitStatus = status;
        throw new SecurityException("exit " + status);
      }
    });
  }

  /**
   * start sets this field. Most helpers call methods on it and fail if it is still null.
   */
  protected AbstractModel model;

  /** Starts a program as its main does, keeping the model. */
  @SuppressWarnings("unchecked")
  protected <M extends AbstractModel> M start(final Class<M> type, final String... args) throws Exception {
    // The model's directory is added to the resource search path before the model is built, so its
    // resources can be found.
    ResourceLoader.addSearchPath((String) type.getMethod("_getModelDirectory").invoke(null));
    // The cast to Object passes the array as the single String[] argument rather than spreading it
    // into varargs.
    model = type.getConstructor(String[].class).newInstance((Object) args);
    // The constructor can return before the window shows, and button lookups need the window.
    waitUntil(() -> mainWindow().isShowing());
    return (M) model;
  }

  @AfterEach
  void closeAll() throws Exception {
    // The model is paused first, so no step runs while its frames are disposed.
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
    // getField reaches only public fields. Numeric values are widened to double, and any other
    // type fails the cast.
    return ((Number) model.getClass().getField(field).get(model)).doubleValue();
  }

  protected void set(final String field, final Object value) throws Exception {
    model.getClass().getField(field).set(model, value);
  }

  protected double time() {
    try {
      // Checked exceptions are wrapped, so time() can be used inside a BooleanSupplier.
      return get("t");
    } catch (Exception exc) {
      throw new IllegalStateException(exc);
    }
  }

  /** Plays until t passes the given time, then pauses. */
  protected void run(final double time) throws Exception {
    click(button(mainWindow(), "Play"));
    waitUntil(() -> time() > time);
    click(button(mainWindow(), "Pause"));
    Thread.sleep(50); // a step under way when Pause was pressed ends
  }

  /** {min x, max x, min y, max y} of the named trace. */
  protected double[] traceBounds(final String trace) throws Exception {
    // The bounds start at plus and minus infinity, so any point the trace reports replaces them.
    // If it reports none, the infinities come back.
    final double[] b = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
    edt(() -> ((InteractiveTrace) element(trace)).bounds(b));
    return b;
  }

  /** The pixel where member i of the named element set is drawn, on the panel's current scale. */
  protected int[] drawn(final DrawingPanel2D panel, final String set, final int i) throws Exception {
    // Painting first sets the panel's scale to its current size before px and py are used.
    paint(panel);
    final Object member = ((ElementSet) element(set)).element(i);
    // The member's coordinates are read from Drawable2D's private x and y fields.
    final Field x = Drawable2D.class.getDeclaredField("x"), y = Drawable2D.class.getDeclaredField("y");
    x.setAccessible(true);
    y.setAccessible(true);
    return new int[] {px(panel, x.getDouble(member)), py(panel, y.getDouble(member))};
  }

  /** The component lies inside its parent and inside the window's content: not cut off. */
  protected boolean shown(final Component c) {
    final Container content = mainWindow().getContentPane();
    // The bounds are converted into the content pane's coordinates, so the second containment
    // check compares like with like.
    final Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), content);
    return c.isShowing() && new Rectangle(c.getParent().getSize()).contains(c.getBounds())
        && new Rectangle(content.getSize()).contains(r);
  }

  // Panels and pictures

  protected static BufferedImage paint(final Component component) throws Exception {
    // The image is the component's current size. A width or height of 0 makes the BufferedImage
    // constructor throw.
    final BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
    edt(() -> component.paint(image.getGraphics()));
    return image;
  }

  /**
   * Rounds the panel's own px value to the nearest int.
   */
  protected static int px(final DrawingPanel2D panel, final double x) { return (int) Math.round(panel.px(x)); }

  protected static int py(final DrawingPanel2D panel, final double y) { return (int) Math.round(panel.py(y)); }

  /** The pixel of (x, y), the panel painted first so its scale is set. */
  protected static int[] pixel(final DrawingPanel2D panel, final double x, final double y) throws Exception {
    paint(panel);
    return new int[] {px(panel, x), py(panel, y)};
  }

  /** The panel's message in corner 0 TL, 1 TR, 2 BL, 3 BR. */
  protected static String message(final DrawingPanel2D panel, final int corner) throws Exception {
    // The private message(int) method is reached by reflection.
    final Method message = DrawingPanel2D.class.getDeclaredMethod("message", int.class);
    message.setAccessible(true);
    return edt(() -> (String) message.invoke(panel, corner));
  }

  /** A dark pixel (r + g + b < 300) within 2 of (x, y) of the panel. */
  protected static boolean dark(final BufferedImage image, final DrawingPanel2D panel, final double x, final double y) {
    // A 5 by 5 block is searched so that rounding and line width do not miss the line. A point
    // within 2 pixels of the image edge makes getRGB throw.
    for (int i = -2; i <= 2; i++) {
      for (int j = -2; j <= 2; j++) {
        final int rgb = image.getRGB(px(panel, x) + i, py(panel, y) + j);
        // Out of 765, pure blue (0, 0, 255) sums to 255 and counts as dark, while mid grey (128,
        // 128, 128) sums to 384 and does not.
        if (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255) < 300) return true;
      }
    }
    return false;
  }

  // Histograms

  protected static int total(final Histogram histogram) throws Exception {
    // The histogram's private total field is read on the event thread.
    final Field total = Histogram.class.getDeclaredField("total");
    total.setAccessible(true);
    return edt(() -> total.getInt(histogram));
  }

  protected static double sum(final double[] v) {
    double s = 0;
    for (final double e : v) s += e;
    return s;
  }

  /** The histogram's bins run from the smallest to the largest speed. */
  protected static void assertBinsFromMinToMaxSpeed(final Histogram histogram, final double min, final double max) {
    final double[] b = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
    histogram.bounds(b);
    // The lowest bin edge must be at min or less than 0.02 below it. The highest edge must be
    // above max, by at most 0.02.
    assertTrue(b[0] <= min && min < b[0] + 0.02 && b[1] - 0.02 <= max && max < b[1], "bins from min to max speed");
  }

  // Swing access

  public static void edt(final Runnable task) throws Exception {
    // On the event thread the task runs directly, because invokeAndWait called from that thread
    // throws an Error.
    if (SwingUtilities.isEventDispatchThread()) task.run();
    else SwingUtilities.invokeAndWait(task);
  }

  public static <T> T edt(final Callable<T> task) throws Exception {
    final AtomicReference<T> result = new AtomicReference<>();
    edt(() -> {
      try {
        result.set(task.call());
      } catch (Exception exc) {
        // A Runnable cannot throw checked exceptions, so they are wrapped. invokeAndWait then
        // reports the wrapper as an InvocationTargetException.
        throw new IllegalStateException(exc);
      }
    });
    return result.get();
  }

  public static void waitUntil(final BooleanSupplier condition) throws Exception {
    // Waits at most 10 seconds, checking every 20 ms.
    final long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
    // The empty task returns only after the events queued before it have run, such as those posted
    // when the condition became true.
    edt(() -> {});
  }

  public static <C extends Component> List<C> all(final Container root, final Class<C> type) {
    final List<C> found = new ArrayList<>();
    for (final Component child : root.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      // The search is depth first: a parent comes before its children, in component order.
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  public static AbstractButton button(final Container root, final String text) {
    for (final AbstractButton button : all(root, AbstractButton.class)) {
      // The first match in that order wins. Calling equals on text keeps a button with null text
      // from throwing.
      if (text.equals(button.getText())) return button;
    }
    throw new AssertionError("no button " + text);
  }

  public static void click(final AbstractButton button) throws Exception { edt(() -> button.doClick(0)); }

  public static void type(final JTextField field, final String text) throws Exception {
    edt(() -> {
      field.setText(text);
      // postActionEvent fires the field's action listeners, as pressing Enter does.
      field.postActionEvent();
    });
  }

  /** Closes a window as its close button does. */
  public static void close(final java.awt.Window window) throws Exception {
    edt(() -> {
      try {
        // When the program exits on close, the manager's SecurityException lands here.
        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
      } catch (SecurityException exit) { /* the program ended */ }
    });
  }

  /** Right-clicks a component, as a user opens its popup menu. */
  public static javax.swing.JPopupMenu rightClick(final Component target) throws Exception {
    // A press at (5, 5) with popupTrigger set opens the menu. The target must be a JComponent for
    // the cast below.
    edt(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    final javax.swing.JPopupMenu popup = ((javax.swing.JComponent) target).getComponentPopupMenu();
    waitUntil(popup::isShowing);
    return popup;
  }

  /** Presses the left button at a pixel of the component, drags through the others, releases. */
  public static void mouse(final Component target, final int[]... pixels) throws Exception {
    for (int i = 0; i < pixels.length; i++) {
      // The first pixel is the press, and every later pixel is a drag.
      final int id = i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED;
      send(target, id, pixels[i]);
    }
    // The release is at the last pixel, so a single pixel makes a click. With no pixels at all,
    // indexing throws.
    send(target, MouseEvent.MOUSE_RELEASED, pixels[pixels.length - 1]);
  }

  private static void send(final Component target, final int id, final int[] at) throws Exception {
    // Every event carries the left-button down mask, the release included, with a click count of
    // 1.
    edt(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
        at[0], at[1], 1, false, MouseEvent.BUTTON1)));
  }
}
