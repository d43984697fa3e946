// Stand-in for the runtime library's Histogram: this project's own small replacement, bins of binWidth
// that take the values of the `input` array at each update of the view.
package org.opensourcephysics.display;

import static org.colos.ejs.library.control.ControlElement.toBoolean;
import static org.colos.ejs.library.control.ControlElement.toDouble;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.TreeMap;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class Histogram extends Drawable2D {
  private final Map<Long, Integer> bins = new TreeMap<>();
  private int total;
  private double binWidth = 1;
  private boolean normalized;
  private Object input;

  @Override
  public void set(final String property, final Object value) {
    switch (property) {
      case "input": input = value; break;
      case "binWidth": binWidth = toDouble(value); break;
      case "normalized": normalized = toBoolean(value); break;
      // The discrete and binStyle settings are accepted but ignored in this stub, so every bin is
      // drawn as a filled bar, whereas the OSP Histogram can draw a discrete histogram as one
      // vertical line per bin.
      case "discrete": case "binStyle": break;
      default: super.set(property, value);
    }
  }

  @Override
  public synchronized void step() {
    if (!(input instanceof double[])) return;
    for (final double v : (double[]) input) bins.merge((long) Math.floor(v / binWidth), 1, Integer::sum);
    total += ((double[]) input).length;
  }

  public synchronized void clear() {
    bins.clear();
    total = 0;
  }

  @Override
  public void clearData() { clear(); }

  private double height(final int count) { return normalized ? count / (double) total : count; }

  @Override
  protected synchronized void draw(final DrawingPanel2D p, final Graphics2D g) {
    for (final Map.Entry<Long, Integer> bin : bins.entrySet()) {
      final double x0 = p.px(bin.getKey() * binWidth), x1 = p.px((bin.getKey() + 1) * binWidth), top = p.py(height(bin.getValue()));
      final Rectangle2D bar = new Rectangle2D.Double(x0, top, x1 - x0, p.py(0) - top);
      g.setColor(color);
      g.fill(bar);
      pen(g, secondaryColor);
      g.draw(bar);
    }
  }

  @Override
  public synchronized void bounds(final double[] b) {
    for (final Map.Entry<Long, Integer> bin : bins.entrySet()) {
      include(b, bin.getKey() * binWidth, 0);
      include(b, (bin.getKey() + 1) * binWidth, height(bin.getValue()));
    }
  }
}
