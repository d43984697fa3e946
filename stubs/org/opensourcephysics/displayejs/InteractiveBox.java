// Stand-in for the runtime library's InteractiveBox: this project's own small replacement, a box from
// the corner (x, y) across (sizex, sizey).
package org.opensourcephysics.displayejs;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveBox extends Drawable2D {
  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    final double ax = p.px(x), ay = p.py(y), bx = p.px(x + sizeX), by = p.py(y + sizeY);
    final Rectangle2D box = new Rectangle2D.Double(Math.min(ax, bx), Math.min(ay, by), Math.abs(bx - ax), Math.abs(by - ay));
    if (color != null) {
      g.setColor(color);
      g.fill(box);
    }
    if (secondaryColor != null) {
      pen(g, secondaryColor);
      g.draw(box);
    }
  }

  @Override
  public void bounds(final double[] b) {
    include(b, x, y);
    include(b, x + sizeX, y + sizeY);
  }
}
