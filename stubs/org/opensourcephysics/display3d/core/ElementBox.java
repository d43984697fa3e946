// Stand-in for the runtime library's ElementBox: this project's own small replacement, written from
// its callers. A box of sizeX by sizeY by sizeZ centred on (x, y, z); the faces toward the viewer
// are filled.
package org.opensourcephysics.display3d.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class ElementBox extends Element {
  @Override
  void draw(final Graphics2D g, final DrawingPanel3D panel) {
    final double[] c = {x, y, z}, s = {sizeX / 2, sizeY / 2, sizeZ / 2}, toViewer = panel.toViewer();
    for (int axis = 0; axis < 3; axis++) {
      for (int sign = -1; sign <= 1; sign += 2) {
        if (sign * toViewer[axis] <= 0) continue;
        final int a = (axis + 1) % 3, b = (axis + 2) % 3;
        final Path2D.Double face = new Path2D.Double();
        final int[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        for (final int[] k : corners) {
          final double[] p = c.clone();
          p[axis] += sign * s[axis];
          p[a] += k[0] * s[a];
          p[b] += k[1] * s[b];
          final double[] q = panel.project(p[0], p[1], p[2]);
          if (k == corners[0]) face.moveTo(q[0], q[1]);
          else face.lineTo(q[0], q[1]);
        }
        face.closePath();
        g.setColor(color);
        g.fill(face);
        g.setColor(Color.BLACK);
        g.draw(face);
      }
    }
  }
}
