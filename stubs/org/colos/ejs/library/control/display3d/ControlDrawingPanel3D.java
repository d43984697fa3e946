// Stand-in for the runtime library's ControlDrawingPanel3D: this project's own small replacement,
// written from its callers. The bounds and camera angles set the view; the other camera, projection
// and format properties are accepted and ignored.
package org.colos.ejs.library.control.display3d;

import org.colos.ejs.library.control.swing.ControlSwingElement;
import org.opensourcephysics.display3d.core.DrawingPanel3D;

public class ControlDrawingPanel3D extends ControlSwingElement {
  public ControlDrawingPanel3D() { super(new DrawingPanel3D()); }

  @Override
  protected void apply(final String property, final Object value) {
    final DrawingPanel3D panel = (DrawingPanel3D) component;
    final double v = toDouble(value);
    switch (property) {
      case "minimumX": panel.minX = v; break;
      case "maximumX": panel.maxX = v; break;
      case "minimumY": panel.minY = v; break;
      case "maximumY": panel.maxY = v; break;
      case "minimumZ": panel.minZ = v; break;
      case "maximumZ": panel.maxZ = v; break;
      case "cameraAzimuth": panel.azimuth = v; break;
      case "cameraAltitude": panel.altitude = v; break;
      default: super.apply(property, value);
    }
  }
}
