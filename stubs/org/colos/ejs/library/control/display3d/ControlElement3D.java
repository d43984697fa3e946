// Stand-in for the runtime library's 3D element control: this project's own small replacement,
// written from its callers. Sets the element's position, sizes and colour; a user's drag sets the
// bound x, y, z and runs the element's actions.
package org.colos.ejs.library.control.display3d;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.display3d.core.DrawingPanel3D;
import org.opensourcephysics.display3d.core.Element;

public abstract class ControlElement3D extends ControlElement {
  protected final Element element;

  protected ControlElement3D(final Element element) {
    this.element = element;
    element.interaction = this::interacted;
  }

  @Override
  public Object getObject() { return element; }

  @Override
  protected void apply(final String property, final Object value) {
    switch (property) {
      case "parent": ((DrawingPanel3D) control.getElement(String.valueOf(value)).getObject()).addElement(element); break;
      case "x": element.x = toDouble(value); break;
      case "y": element.y = toDouble(value); break;
      case "z": element.z = toDouble(value); break;
      case "sizeX": element.sizeX = toDouble(value); break;
      case "sizeY": element.sizeY = toDouble(value); break;
      case "sizeZ": element.sizeZ = toDouble(value); break;
      case "radius": element.sizeX = element.sizeY = element.sizeZ = 2 * toDouble(value); break;
      case "fillColor": if (toColor(value) != null) element.color = toColor(value); break;
      case "enabledPosition": element.enabledPosition = toBoolean(value); break;
      default: break;
    }
  }

  private void interacted(final String action, final double[] p) {
    if (p != null) {
      userChanged("x", p[0]);
      userChanged("y", p[1]);
      userChanged("z", p[2]);
    }
    if (p != null || hasAction(action)) userAction(action);
  }
}
