// Stand-in for the runtime library's InteractiveTrace: this project's own small replacement, the path
// of (x, y), one point taken at each update of the view.
package org.opensourcephysics.displayejs;

import static org.colos.ejs.library.control.ControlElement.toBoolean;
import static org.colos.ejs.library.control.ControlElement.toInt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveTrace extends Drawable2D {
  private final ArrayDeque<double[]> points = new ArrayDeque<>();
  private int maxPoints, skipPoints, counter;
  private boolean noRepeat, connected = true;

  public InteractiveTrace() { color = Color.BLACK; }

  @Override
  public void set(final String property, final Object value) {
    switch (property) {
      case "maxpoints": maxPoints = toInt(value); break;
      case "skippoints": skipPoints = toInt(value); break;
      case "norepeat": noRepeat = toBoolean(value); break;
      case "connected": connected = toBoolean(value); break;
      default: super.set(property, value);
    }
  }

  @Override
  public synchronized void step() {
    if (counter++ % (skipPoints + 1) != 0) return;
    final double[] last = points.peekLast();
    if (noRepeat && last != null && last[0] == x && last[1] == y) return;
    points.addLast(new double[] {x, y});
    while (maxPoints > 0 && points.size() > maxPoints) points.removeFirst();
  }

  @Override
  public synchronized void clearData() {
    points.clear();
    counter = 0;
  }

  @Override
  protected synchronized void draw(final DrawingPanel2D p, final Graphics2D g) {
    pen(g, color);
    final Path2D path = new Path2D.Double();
    for (final double[] point : points) {
      final double px = p.px(point[0]), py = p.py(point[1]);
      if (!connected) g.fill(new Rectangle2D.Double(px - 1, py - 1, 2, 2));
      else if (path.getCurrentPoint() == null) path.moveTo(px, py);
      else path.lineTo(px, py);
    }
    g.draw(path);
  }

  @Override
  public synchronized void bounds(final double[] b) {
    for (final double[] point : points) include(b, point[0], point[1]);
  }
}
