// Stand-in for the runtime library's DataRaster: this project's own small replacement, points that the
// model appends, one colour for each data index, over minimum/maximum X/Y.
package org.opensourcephysics.display2d;

import static org.colos.ejs.library.control.ControlElement.toDouble;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class DataRaster extends Drawable2D {
  private final List<double[]> points = new ArrayList<>();
  private double minX = -1, maxX = 1, minY = -1, maxY = 1;

  public synchronized void append(final int dataIndex, final double x, final double y) {
    points.add(new double[] {dataIndex, x, y});
  }

  public synchronized void clear() { points.clear(); }

  @Override
  public void set(final String property, final Object value) {
    switch (property) {
      case "minimumX": minX = toDouble(value); break;
      case "maximumX": maxX = toDouble(value); break;
      case "minimumY": minY = toDouble(value); break;
      case "maximumY": maxY = toDouble(value); break;
      default: super.set(property, value);
    }
  }

  @Override
  protected synchronized void draw(final DrawingPanel2D p, final Graphics2D g) {
    for (final double[] point : points) {
      g.setColor(Color.getHSBColor((float) (point[0] * 0.618034 % 1), 0.9f, 0.8f));
      g.fill(new Rectangle2D.Double(p.px(point[1]) - 1.5, p.py(point[2]) - 1.5, 3, 3));
    }
  }

  @Override
  public void bounds(final double[] b) {
    include(b, minX, minY);
    include(b, maxX, maxY);
  }
}
