// Stand-in for the runtime library's ElementSet: this project's own small replacement, elementnumber
// drawables where a property bound to an array gives element i its entry i and a scalar is shared.
package org.opensourcephysics.displayejs;

import static org.colos.ejs.library.control.ControlElement.entry;
import static org.colos.ejs.library.control.ControlElement.toInt;

import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class ElementSet extends Drawable2D {
  private final Supplier<Drawable2D> factory;
  private final Map<String, Object> properties = new LinkedHashMap<>();
  private Drawable2D[] elements = new Drawable2D[0];

  public ElementSet(final Supplier<Drawable2D> factory) { this.factory = factory; }

  @Override
  public void set(final String property, final Object value) {
    if ("elementnumber".equals(property)) {
      final int old = elements.length, n = Math.max(0, toInt(value));
      if (n == old) return;
      final Drawable2D[] resized = Arrays.copyOf(elements, n);
      for (int i = old; i < n; i++) {
        resized[i] = factory.get();
        for (final Map.Entry<String, Object> p : properties.entrySet()) set(resized[i], p.getKey(), p.getValue(), i);
      }
      elements = resized;
      return;
    }
    properties.put(property, value);
    for (int i = 0; i < elements.length; i++) set(elements[i], property, value, i);
  }

  private static void set(final Drawable2D element, final String property, final Object value, final int i) {
    final Object v = entry(value, i);
    if (v != null) element.set(property, v);
  }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    for (final Drawable2D e : elements) e.paint(p, g);
  }

  @Override
  public void bounds(final double[] b) {
    for (final Drawable2D e : elements) e.bounds(b);
  }

  @Override
  public void step() {
    for (final Drawable2D e : elements) e.step();
  }

  @Override
  public void clearData() {
    for (final Drawable2D e : elements) e.clearData();
  }

  @Override
  public int count() { return elements.length; }

  @Override
  public Drawable2D element(final int i) { return elements[i]; }
}
