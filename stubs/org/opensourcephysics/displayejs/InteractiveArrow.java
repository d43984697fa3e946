// Stand-in for the runtime library's InteractiveArrow: this project's own small replacement, an arrow,
// segment or handle from (x, y) across (sizex scalex, sizey scaley), dragged by its tip.
package org.opensourcephysics.displayejs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveArrow extends Drawable2D {
  public InteractiveArrow() {
    color = Color.BLACK;
    secondaryColor = null;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getSizeX() { return sizeX; }
  public double getSizeY() { return sizeY; }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    final double ax = p.px(x), ay = p.py(y), bx = p.px(x + sizeX * scaleX), by = p.py(y + sizeY * scaleY);
    final Color fill = secondaryColor != null ? secondaryColor : color;
    pen(g, color);
    g.draw(new Line2D.Double(ax, ay, bx, by));
    final double len = Math.hypot(bx - ax, by - ay);
    if ("BOX".equals(style)) {
      final Rectangle2D handle = new Rectangle2D.Double(bx - 3, by - 3, 6, 6);
      g.setColor(fill);
      g.fill(handle);
      pen(g, color);
      g.draw(handle);
    } else if (!"SEGMENT".equals(style) && len > 0) {
      final double ux = (bx - ax) / len, uy = (by - ay) / len, h = Math.min(10, len / 2);
      final Path2D head = new Path2D.Double();
      head.moveTo(bx, by);
      head.lineTo(bx - h * ux - h / 2 * uy, by - h * uy + h / 2 * ux);
      head.lineTo(bx - h * ux + h / 2 * uy, by - h * uy - h / 2 * ux);
      head.closePath();
      g.setColor(fill);
      g.fill(head);
    }
  }

  @Override
  public void bounds(final double[] b) {
    include(b, x, y);
    include(b, x + sizeX * scaleX, y + sizeY * scaleY);
  }

  @Override
  public double hit(final DrawingPanel2D p, final double px, final double py) {
    final double bx = p.px(x + sizeX * scaleX), by = p.py(y + sizeY * scaleY), d = Math.hypot(px - bx, py - by);
    return enabled && d <= 6 && Math.hypot(bx - p.px(x), by - p.py(y)) >= 1 ? d : Double.NaN;
  }

  @Override
  public Object[] drag(final double wx, final double wy) {
    sizeX = (wx - x) / scaleX;
    sizeY = (wy - y) / scaleY;
    return new Object[] {"sizex", sizeX, "sizey", sizeY};
  }
}
