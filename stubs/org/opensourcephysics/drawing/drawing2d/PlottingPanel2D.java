// Stand-in for the runtime library's PlottingPanel2D: this project's own small replacement, a drawing
// panel with a framed plot area, tick numbers, titles and the mouse's coordinates while pressed.
package org.opensourcephysics.drawing.drawing2d;

import static org.colos.ejs.library.control.ControlElement.toBoolean;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

/**
 * Draws a framed plot with about five round-valued ticks per axis, labels of at most three
 * decimals, a title above, an x title below and a y title turned a quarter left; majorTicksX,
 * majorTicksY and axesType are accepted but have no effect here, and other properties go to the
 * parent.
 */
public class PlottingPanel2D extends DrawingPanel2D {
  private String title = "", titleX = "", titleY = "";
  private boolean showCoordinates;

  public PlottingPanel2D() { gutters = new int[] {55, 30, 20, 45}; }

  @Override
  public boolean set(final String property, final Object value) {
    switch (property) {
      case "title": title = String.valueOf(value); break;
      case "titleX": titleX = String.valueOf(value); break;
      case "titleY": titleY = String.valueOf(value); break;
      case "showCoordinates": showCoordinates = toBoolean(value); break;
      case "majorTicksX": case "majorTicksY": case "axesType": break;
      default: return super.set(property, value);
    }
    return true;
  }

  @Override
  protected String message(final int i) {
    if (i == 2 && showCoordinates && pressed) return String.format("x=%.3f  y=%.3f", getMouseX(), getMouseY());
    return super.message(i);
  }

  @Override
  protected void decorate(final Graphics2D g) {
    final FontMetrics fm = g.getFontMetrics();
    final DecimalFormat format = new DecimalFormat("0.###");
    final int bottom = top + height;
    g.setColor(Color.BLACK);
    g.drawRect(left, top, width, height);
    final double stepX = step(x2 - x1), stepY = step(y2 - y1);
    for (double v = Math.ceil(x1 / stepX) * stepX; v <= x2 + stepX * 1e-9; v += stepX) {
      final int p = (int) Math.round(px(v));
      final String label = format.format(Math.abs(v) < stepX * 1e-6 ? 0 : v);
      g.drawLine(p, bottom, p, bottom - 5);
      g.drawString(label, p - fm.stringWidth(label) / 2, bottom + fm.getAscent() + 2);
    }
    for (double v = Math.ceil(y1 / stepY) * stepY; v <= y2 + stepY * 1e-9; v += stepY) {
      final int p = (int) Math.round(py(v));
      final String label = format.format(Math.abs(v) < stepY * 1e-6 ? 0 : v);
      g.drawLine(left, p, left + 5, p);
      g.drawString(label, left - fm.stringWidth(label) - 3, p + fm.getAscent() / 2 - 1);
    }
    g.drawString(title, left + (width - fm.stringWidth(title)) / 2, top - 8);
    g.drawString(titleX, left + (width - fm.stringWidth(titleX)) / 2, bottom + 2 * fm.getHeight() + 2);
    final Graphics2D rotated = (Graphics2D) g.create();
    rotated.translate(fm.getAscent() + 2, top + (height + fm.stringWidth(titleY)) / 2);
    rotated.rotate(-Math.PI / 2);
    rotated.drawString(titleY, 0, 0);
    rotated.dispose();
  }

  /** A round tick step giving about five ticks over the range. */
  private static double step(final double range) {
    final double unit = Math.pow(10, Math.floor(Math.log10(range / 5))), r = range / 5 / unit;
    return unit * (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1);
  }
}
