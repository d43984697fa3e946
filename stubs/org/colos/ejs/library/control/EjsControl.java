// Stand-in for the runtime library's EjsControl: this project's own small replacement, written from
// what the project's views call. It holds the view's variables, targets and elements.
package org.colos.ejs.library.control;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;

import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.opensourcephysics.tools.ResourceLoader;

/** Base of every view. */
public class EjsControl {
  /** A variable's value, as getValue returns it. */
  public static final class Value {
    private final Object object;

    Value(final Object object) { this.object = object; }

    public Object getObject() { return object; }
  }

  private final Simulation simulation;
  private final Map<String, Object> targets = new HashMap<>();
  private final Map<String, ControlElement> elements = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Map<String, Object> variables = Collections.synchronizedMap(new HashMap<>());
  private final Map<String, List<String>> listeners = new HashMap<>();
  private final Map<String, Method> methods = new HashMap<>();
  private volatile boolean updateSimulation = true;

  public EjsControl(final Simulation simulation, final String name, final Frame frame) {
    // The name and frame arguments are ignored in this stub, unlike the library's EjsControl,
    // which uses them to replace the main window's name and owner frame.
    this.simulation = simulation;
  }

  public Simulation getSimulation() { return simulation; }

  public void addTarget(final String name, final Object target) { targets.put(name, target); }

  public ControlElement addElement(final ControlElement element, final String name) {
    element.attach(this);
    elements.put(name, element);
    return element;
  }

  public ControlElement getElement(final String name) { return elements.get(name); }

  public List<ControlElement> getElements() { return new ArrayList<>(elements.values()); }

  public void setValue(final String name, final double value) { variables.put(name, value); }
  public void setValue(final String name, final int value) { variables.put(name, value); }
  public void setValue(final String name, final boolean value) { variables.put(name, value); }
  public void setValue(final String name, final Object value) { variables.put(name, value); }

  public Value getValue(final String name) { return new Value(variables.get(name)); }
  public double getDouble(final String name) { return ControlElement.toDouble(variables.get(name)); }
  public int getInt(final String name) { return ControlElement.toInt(variables.get(name)); }
  public boolean getBoolean(final String name) { return ControlElement.toBoolean(variables.get(name)); }

  public String getString(final String name) {
    final Object value = variables.get(name);
    return value == null ? null : value.toString();
  }

  boolean hasVariable(final String name) { return variables.containsKey(name); }

  public void addListener(final String variable, final String action) {
    listeners.computeIfAbsent(variable, key -> new ArrayList<>()).add(action);
  }

  public void setUpdateSimulation(final boolean update) { this.updateSimulation = update; }

  /**
   * This stub drops the codebase, while the library's EjsControl keeps it for finding the user's
   * resource files.
   */
  public void setUserCodebase(final URL codebase) {}

  public void initialize() {}

  /** The variable's value, or the result of a "target.method()" call. */
  Object evaluate(final String source) {
    return source.contains("(") ? invoke(source) : variables.get(source);
  }

  /** The user set a variable: it takes the value and its listeners run. */
  void userSet(final String variable, final Object value) {
    variables.put(variable, value);
    for (final String action : listeners.getOrDefault(variable, List.of())) invoke(action);
  }

  /**
   * Calls "target.method()" on the target named before the dot, or "method(\"arg\")" on this
   * control.
   */
  public Object invoke(final String call) {
    if (call == null) return null;
    final int open = call.indexOf('(');
    String head = call.substring(0, open).trim();
    final String arg = call.substring(open + 1, call.lastIndexOf(')')).trim();
    Object target = this;
    final int dot = head.lastIndexOf('.');
    if (dot > 0) {
      target = targets.get(head.substring(0, dot));
      head = head.substring(dot + 1);
    }
    final Object[] args = arg.isEmpty() ? new Object[0] : new Object[] {arg.replace("\"", "")};
    try {
      return method(target.getClass(), head, args.length).invoke(target, args);
    } catch (java.lang.reflect.InvocationTargetException exc) {
      exc.getCause().printStackTrace();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
    return null;
  }

  private synchronized Method method(final Class<?> type, final String name, final int argc) throws NoSuchMethodException {
    final String key = type.getName() + "." + name + "/" + argc;
    Method found = methods.get(key);
    for (Class<?> c = type; found == null && c != null; c = c.getSuperclass()) {
      for (final Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == argc) found = m;
      }
    }
    if (found == null) throw new NoSuchMethodException(key);
    found.setAccessible(true);
    methods.put(key, found);
    return found;
  }

  /** Listener action: the view reads the variable into the model. */
  public void apply(final String variable) {
    if (updateSimulation) ((View) this).read(variable);
  }

  /** Second action of every element: the model updates and the view refreshes. */
  public void updateAfterModelAction() {
    if (updateSimulation) simulation.updateAfterModelAction();
  }

  /** Pushes the model's values into the variables, then every element re-reads and redraws. */
  public void update() {
    ((View) this).propagateValues();
    for (final ControlElement element : getElements()) element.refresh();
    for (final ControlElement element : getElements()) {
      if (element.getObject() instanceof Component) ((Component) element.getObject()).repaint();
    }
  }

  /** Empties traces and histograms; shows the windows that waited for the first reset. */
  public void reset() {
    for (final ControlElement element : getElements()) element.viewReset();
  }

  public void resetTraces() {
    for (final ControlElement element : getElements()) element.clearData();
  }

  /** A popup on the main window with one entry per description page registered by then. */
  public void addElementsMenuEntries() {
    final ControlElement main = getElement(simulation.getMainWindow());
    if (main == null) return;
    final JPopupMenu popup = new JPopupMenu();
    popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
      public void popupMenuWillBecomeVisible(final javax.swing.event.PopupMenuEvent event) {
        popup.removeAll();
        for (final Simulation.Page page : simulation.getDescriptionPages()) {
          final JMenuItem item = new JMenuItem(page.title);
          item.addActionListener(action -> showPage(page));
          popup.add(item);
        }
      }

      public void popupMenuWillBecomeInvisible(final javax.swing.event.PopupMenuEvent event) {}
      public void popupMenuCanceled(final javax.swing.event.PopupMenuEvent event) {}
    });
    final javax.swing.JComponent content = (javax.swing.JComponent) ((RootPaneContainer) main.getObject()).getContentPane();
    inheritPopup(content);
    content.setInheritsPopupMenu(false);
    content.setComponentPopupMenu(popup);
  }

  private static void inheritPopup(final Component component) {
    if (component instanceof javax.swing.JComponent) ((javax.swing.JComponent) component).setInheritsPopupMenu(true);
    if (component instanceof java.awt.Container) {
      for (final Component child : ((java.awt.Container) component).getComponents()) inheritPopup(child);
    }
  }

  /** Opens a description page, found through the resource search paths, at its registered size. */
  public JFrame showPage(final Simulation.Page page) {
    final JEditorPane pane = new JEditorPane();
    pane.setEditable(false);
    try {
      pane.setPage(ResourceLoader.getURL(page.file));
    } catch (Exception exc) {
      pane.setText("Page not found: " + page.file);
    }
    final JFrame frame = new JFrame(page.title);
    frame.add(new JScrollPane(pane));
    frame.setSize(page.width, page.height);
    frame.setVisible(true);
    return frame;
  }
}
