// Stand-in for the runtime library's InteractiveSpring: this project's own small replacement, a coil of
// the given radius from (x, y) across (sizex, sizey).
package org.opensourcephysics.displayejs;

import static org.colos.ejs.library.control.ControlElement.toDouble;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveSpring extends Drawable2D {
  private static final int TURNS = 10;
  private double radius = 0.1;

  public InteractiveSpring() { color = Color.BLACK; }

  @Override
  public void set(final String property, final Object value) {
    if ("radius".equals(property)) radius = toDouble(value);
    else super.set(property, value);
  }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    final double ax = p.px(x), ay = p.py(y), bx = p.px(x + sizeX), by = p.py(y + sizeY), len = Math.hypot(bx - ax, by - ay);
    if (len == 0) return;
    final double ux = (bx - ax) / len, uy = (by - ay) / len, r = radius * p.sx();
    final Path2D coil = new Path2D.Double();
    coil.moveTo(ax, ay);
    for (int i = 0; i <= 2 * TURNS; i++) {
      final double t = len * (0.1 + 0.8 * i / (2 * TURNS)), off = i == 0 || i == 2 * TURNS ? 0 : i % 2 == 1 ? r : -r;
      coil.lineTo(ax + ux * t - uy * off, ay + uy * t + ux * off);
    }
    coil.lineTo(bx, by);
    pen(g, color);
    g.draw(coil);
  }

  @Override
  public void bounds(final double[] b) {
    include(b, x, y);
    include(b, x + sizeX, y + sizeY);
  }
}
