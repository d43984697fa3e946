// Stand-in for the runtime library's ControlElement: this project's own small replacement. It is the
// one place for property binding and action dispatch that every element of the views uses.
package org.colos.ejs.library.control;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A view element. A property value that names a view variable ("xball") binds the property to it,
 * "%_model._method_for_X()%" binds it to that model method and "%name%" to the variable name; both
 * are read again on every update. Anything else is a constant.
 */
public abstract class ControlElement {
  private static final java.util.Set<String> ACTIONS = java.util.Set.of("action", "pressaction",
      "dragaction", "dragAction", "actionOn", "actionOff", "onExit", "_ejs_SecondAction_");

  protected EjsControl control;
  private final Map<String, String> bindings = new LinkedHashMap<>();
  private final Map<String, String> actions = new LinkedHashMap<>();

  /** The Swing component or drawable that the views cast this element to. */
  public abstract Object getObject();

  /** Applies a property: a String for a constant, else the bound variable's or method's value. */
  protected abstract void apply(String property, Object value);

  /** Properties whose constant values must not be read as variable names (titles are plain text). */
  protected boolean isBindable(final String property) { return !property.startsWith("title"); }

  void attach(final EjsControl control) {
    this.control = control;
  }

  public ControlElement setProperty(final String property, final String value) {
    if (value == null) return this;
    if (ACTIONS.contains(property)) {
      actions.put(property, value);
      return this;
    }
    String source = null;
    if (value.length() > 1 && value.startsWith("%") && value.endsWith("%")) source = value.substring(1, value.length() - 1);
    else if (isBindable(property) && control.hasVariable(value)) source = value;
    if (source == null) {
      bindings.remove(property);
      apply(property, value);
    } else {
      bindings.put(property, source);
      apply(property, control.evaluate(source));
    }
    return this;
  }

  /** Re-reads every bound property; the view calls it on each update. */
  public void refresh() {
    for (final Map.Entry<String, String> binding : bindings.entrySet()) {
      apply(binding.getKey(), control.evaluate(binding.getValue()));
    }
  }

  /** Empties what the element has accumulated (traces, histograms). */
  public void clearData() {}

  /** The view was reset. */
  protected void viewReset() { clearData(); }

  /** The user changed a property: the bound variable is set and its listeners run. */
  protected void userChanged(final String property, final Object value) {
    final String variable = bindings.get(property);
    if (variable != null && !variable.contains("(")) control.userSet(variable, value);
  }

  /** As userChanged, for element index of a property bound to an array. */
  protected void userChanged(final String property, final int index, final double value) {
    final String variable = bindings.get(property);
    if (variable == null || variable.contains("(")) return;
    final Object array = control.evaluate(variable);
    if (array != null && array.getClass().isArray()) {
      Array.setDouble(array, index, value);
      control.userSet(variable, array);
    }
  }

  /** Runs the named actions, then the element's second action. */
  protected void userAction(final String... properties) {
    for (final String property : properties) control.invoke(actions.get(property));
    control.invoke(actions.get("_ejs_SecondAction_"));
  }

  public boolean hasAction(final String property) { return actions.containsKey(property); }

  protected String getAction(final String property) { return actions.get(property); }

  // Conversions of property values

  public static double toDouble(final Object value) {
    if (value instanceof Number) return ((Number) value).doubleValue();
    try {
      return Double.parseDouble(String.valueOf(value).trim());
    } catch (NumberFormatException exc) {
      return 0;
    }
  }

  public static int toInt(final Object value) { return (int) Math.round(toDouble(value)); }

  public static boolean toBoolean(final Object value) {
    return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value).trim());
  }

  public static int[] toInts(final Object value) {
    final String[] parts = String.valueOf(value).split(",");
    final int[] result = new int[parts.length];
    for (int i = 0; i < parts.length; i++) result[i] = (int) toDouble(parts[i]);
    return result;
  }

  /** A colour by the names the views use; "null" (or an unknown name) means none. */
  public static java.awt.Color toColor(final Object value) {
    if (value instanceof java.awt.Color) return (java.awt.Color) value;
    try {
      return (java.awt.Color) java.awt.Color.class.getField(String.valueOf(value).trim().toLowerCase()).get(null);
    } catch (Exception exc) {
      return null;
    }
  }

  /** Entry i of an array value, or the value itself for a scalar. */
  public static Object entry(final Object value, final int i) {
    if (value == null || !value.getClass().isArray()) return value;
    return i < Array.getLength(value) ? Array.get(value, i) : null;
  }
}
