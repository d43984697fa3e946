// Stand-in for the runtime library's 3D element: this project's own small replacement, written from
// its callers. A body at (x, y, z) with sizes and a colour, drawn by DrawingPanel3D.
package org.opensourcephysics.display3d.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.function.BiConsumer;

public abstract class Element {
  public double x, y, z, sizeX = 1, sizeY = 1, sizeZ = 1;
  public Color color = Color.BLUE;
  public boolean enabledPosition;
  /** Told of the user's press ("pressaction", null), drag ("dragAction", new x,y,z) and release ("action", null). */
  public BiConsumer<String, double[]> interaction;

  abstract void draw(Graphics2D g, DrawingPanel3D panel);

  /** Pixels around the projected centre where a press picks it; 0 for none. */
  double pickRadius(final DrawingPanel3D panel) { return 0; }
}
