// Stand-in for the runtime library's ElementCircle: this project's own small replacement, written
// from its callers. Drawn as a disc of diameter sizeX.
package org.opensourcephysics.display3d.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class ElementCircle extends Element {
  @Override
  void draw(final Graphics2D g, final DrawingPanel3D panel) {
    final double[] p = panel.project(x, y, z);
    final double r = pickRadius(panel);
    final Ellipse2D disc = new Ellipse2D.Double(p[0] - r, p[1] - r, 2 * r, 2 * r);
    g.setColor(color);
    g.fill(disc);
    g.setColor(Color.BLACK);
    g.draw(disc);
  }

  @Override
  double pickRadius(final DrawingPanel3D panel) { return Math.max(2, sizeX / 2 * panel.scale()); }
}
