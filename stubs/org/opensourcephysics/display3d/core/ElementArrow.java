// Stand-in for the runtime library's ElementArrow: this project's own small replacement, written
// from its callers. A segment with a head at its end.
package org.opensourcephysics.display3d.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class ElementArrow extends ElementSegment {
  public ElementArrow() { color = Color.BLUE; }

  @Override
  void head(final Graphics2D g, final double[] a, final double[] b) {
    final double dx = b[0] - a[0], dy = b[1] - a[1], len = Math.hypot(dx, dy);
    if (len < 1) return;
    final double h = Math.min(10, len / 2), ux = dx / len * h, uy = dy / len * h;
    final Path2D.Double tip = new Path2D.Double();
    tip.moveTo(b[0], b[1]);
    tip.lineTo(b[0] - ux - uy / 2, b[1] - uy + ux / 2);
    tip.lineTo(b[0] - ux + uy / 2, b[1] - uy - ux / 2);
    tip.closePath();
    g.fill(tip);
  }
}
