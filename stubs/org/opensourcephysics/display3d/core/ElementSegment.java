// Stand-in for the runtime library's ElementSegment: this project's own small replacement, written
// from its callers. A line from (x, y, z) to (x + sizeX, y + sizeY, z + sizeZ).
package org.opensourcephysics.display3d.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class ElementSegment extends Element {
  public ElementSegment() { color = Color.BLACK; }

  @Override
  void draw(final Graphics2D g, final DrawingPanel3D panel) {
    final double[] a = panel.project(x, y, z), b = panel.project(x + sizeX, y + sizeY, z + sizeZ);
    g.setColor(color);
    g.setStroke(new BasicStroke(2));
    g.draw(new Line2D.Double(a[0], a[1], b[0], b[1]));
    head(g, a, b);
    g.setStroke(new BasicStroke(1));
  }

  void head(final Graphics2D g, final double[] a, final double[] b) {}
}
