// Stand-in for the runtime library's ControlCircleSet3D: this project's own small replacement, written
// from its callers. numberOfElements circles (diameter 0.1) at x[i], y[i], z[i].
package org.colos.ejs.library.control.display3d;

import java.util.ArrayList;
import java.util.List;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.display3d.core.DrawingPanel3D;
import org.opensourcephysics.display3d.core.Element;
import org.opensourcephysics.display3d.core.ElementCircle;
import org.opensourcephysics.display3d.core.Group;

public class ControlCircleSet3D extends ControlElement {
  private final Group group = new Group();
  private Object xs, ys, zs;
  private int n;

  @Override
  public Object getObject() { return group; }

  @Override
  protected void apply(final String property, final Object value) {
    switch (property) {
      case "parent": ((DrawingPanel3D) control.getElement(String.valueOf(value)).getObject()).addElement(group); return;
      case "numberOfElements": n = toInt(value); break;
      case "x": xs = value; break;
      case "y": ys = value; break;
      case "z": zs = value; break;
      // This stub ignores every property except parent, numberOfElements, x, y and z, and gives
      // each circle the fixed size 0.1, unlike the library's element sets, which also take sizes
      // and colours.
      default: return;
    }
    final List<Element> circles = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      final ElementCircle c = new ElementCircle();
      c.sizeX = c.sizeY = c.sizeZ = 0.1;
      c.x = toDouble(entry(xs, i));
      c.y = toDouble(entry(ys, i));
      c.z = toDouble(entry(zs, i));
      circles.add(c);
    }
    group.elements = circles;
  }
}
