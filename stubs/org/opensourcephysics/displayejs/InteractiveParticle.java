// Stand-in for the runtime library's InteractiveParticle: this project's own small replacement, an
// ellipse, rectangle or wheel centred on (x, y), dragged by its body.
package org.opensourcephysics.displayejs;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveParticle extends Drawable2D {
  private Rectangle2D box(final DrawingPanel2D p) {
    final double w = Math.abs(pixelSize ? sizeX : sizeX * p.sx()), h = Math.abs(pixelSize ? sizeY : sizeY * p.sy());
    return new Rectangle2D.Double(p.px(x) - w / 2, p.py(y) - h / 2, w, h);
  }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    final Rectangle2D box = box(p);
    final Shape shape = "RECTANGLE".equals(style) ? box : new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    if (color != null) {
      g.setColor(color);
      g.fill(shape);
    }
    if (secondaryColor == null) return;
    pen(g, secondaryColor);
    g.draw(shape);
    if ("WHEEL".equals(style)) {
      g.draw(new Line2D.Double(box.getMinX(), box.getCenterY(), box.getMaxX(), box.getCenterY()));
      g.draw(new Line2D.Double(box.getCenterX(), box.getMinY(), box.getCenterX(), box.getMaxY()));
    }
  }

  @Override
  public void bounds(final double[] b) {
    final double w = pixelSize ? 0 : sizeX / 2, h = pixelSize ? 0 : sizeY / 2;
    include(b, x - w, y - h);
    include(b, x + w, y + h);
  }

  @Override
  public double hit(final DrawingPanel2D p, final double px, final double py) {
    final Rectangle2D box = box(p);
    final double dx = px - box.getCenterX(), dy = py - box.getCenterY();
    if (!enabled || Math.abs(dx) > Math.max(box.getWidth() / 2, 4) || Math.abs(dy) > Math.max(box.getHeight() / 2, 4)) return Double.NaN;
    return Math.hypot(dx, dy);
  }
}
