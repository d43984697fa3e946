// Stand-in for the runtime library's 2D drawables: this project's own small replacement, the one base
// that holds the properties, bounds, hit test and drag that the drawables of the views share.
package org.opensourcephysics.drawing.drawing2d;

import static org.colos.ejs.library.control.ControlElement.toBoolean;
import static org.colos.ejs.library.control.ControlElement.toColor;
import static org.colos.ejs.library.control.ControlElement.toDouble;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public abstract class Drawable2D {
  protected double x, y, sizeX = 0.1, sizeY = 0.1, scaleX = 1, scaleY = 1;
  protected Color color = Color.BLUE, secondaryColor = Color.BLACK;
  protected float stroke = 1;
  protected boolean visible = true, enabled = true, pixelSize;
  protected String style = "";

  /** Applies a view property: a String for a constant, else the bound value. */
  public void set(final String property, final Object value) {
    switch (property) {
      case "x": x = toDouble(value); break;
      case "y": y = toDouble(value); break;
      case "sizex": sizeX = toDouble(value); break;
      case "sizey": sizeY = toDouble(value); break;
      case "scalex": scaleX = toDouble(value); break;
      case "scaley": scaleY = toDouble(value); break;
      case "color": color = toColor(value); break;
      case "secondaryColor": secondaryColor = toColor(value); break;
      case "stroke": stroke = (float) toDouble(value); break;
      case "visible": visible = toBoolean(value); break;
      case "enabled": enabled = toBoolean(value); break;
      case "pixelSize": pixelSize = toBoolean(value); break;
      case "style": style = String.valueOf(value).trim().toUpperCase(); break;
      default: break;
    }
  }

  public void paint(final DrawingPanel2D panel, final Graphics2D g) {
    if (visible) draw(panel, g);
  }

  protected abstract void draw(DrawingPanel2D panel, Graphics2D g);

  /** Widens {minX, maxX, minY, maxY} to what is drawn. */
  public void bounds(final double[] b) { include(b, x, y); }

  /** Called after each update of the view: traces and histograms take their new data. */
  public void step() {}

  /** Empties the data taken by step. */
  public void clearData() {}

  public int count() { return 1; }

  public Drawable2D element(final int i) { return this; }

  /** Pixel distance from the press at (px, py) to the handle of this drawable, or NaN if it misses. */
  public double hit(final DrawingPanel2D panel, final double px, final double py) { return Double.NaN; }

  /** Moves the handle to world point (wx, wy); returns the changed properties and their values. */
  public Object[] drag(final double wx, final double wy) {
    x = wx;
    y = wy;
    return new Object[] {"x", x, "y", y};
  }

  protected void pen(final Graphics2D g, final Color c) {
    g.setColor(c);
    g.setStroke(new BasicStroke(stroke));
  }

  protected static void include(final double[] b, final double x, final double y) {
    b[0] = Math.min(b[0], x);
    b[1] = Math.max(b[1], x);
    b[2] = Math.min(b[2], y);
    b[3] = Math.max(b[3], y);
  }
}
