// Stand-in for the runtime library's DrawingPanel2D: this project's own small replacement, a Java2D
// panel that maps world to pixels (fixed, autoscaled or square) and draws its drawables and messages.
package org.opensourcephysics.drawing.drawing2d;

import static org.colos.ejs.library.control.ControlElement.toBoolean;
import static org.colos.ejs.library.control.ControlElement.toDouble;
import static org.colos.ejs.library.control.ControlElement.toInts;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DrawingPanel2D extends JPanel {
  private static final List<String> CORNERS = List.of("TL", "TR", "BL", "BR");
  private final List<Drawable2D> drawables = new CopyOnWriteArrayList<>();
  private final String[] messages = new String[4];
  private double minX = Double.NaN, maxX = Double.NaN, minY = Double.NaN, maxY = Double.NaN, marginX, marginY, ox, oy, sx = 1, sy = 1, mouseX, mouseY;
  private boolean autoscaleX, autoscaleY, square;
  protected boolean pressed;
  protected int[] gutters = {0, 0, 0, 0};
  /** The plot area in pixels and the world range it shows, as the last scale() set them. */
  protected int left, top, width, height;
  protected double x1, x2, y1, y2;

  public DrawingPanel2D() {
    setBackground(Color.WHITE);
    final MouseAdapter mouse = new MouseAdapter() {
      @Override public void mousePressed(final MouseEvent e) { mouse(e, true); }
      @Override public void mouseDragged(final MouseEvent e) { mouse(e, true); }
      @Override public void mouseReleased(final MouseEvent e) { mouse(e, false); }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  private void mouse(final MouseEvent e, final boolean down) {
    if (!SwingUtilities.isLeftMouseButton(e)) return;
    scale();
    mouseX = toX(e.getX());
    mouseY = toY(e.getY());
    pressed = down;
    repaint();
  }

  /** World coordinates of the last press or drag. */
  public double getMouseX() { return mouseX; }
  public double getMouseY() { return mouseY; }

  public void addDrawable(final Drawable2D drawable) { drawables.add(drawable); }

  /** Applies a panel property; false if it is not one of the panel's. */
  public boolean set(final String property, final Object value) {
    switch (property) {
      case "minimumX": minX = toDouble(value); break;
      case "maximumX": maxX = toDouble(value); break;
      case "minimumY": minY = toDouble(value); break;
      case "maximumY": maxY = toDouble(value); break;
      case "autoscaleX": autoscaleX = toBoolean(value); break;
      case "autoscaleY": autoscaleY = toBoolean(value); break;
      case "xMarginPercentage": marginX = toDouble(value) / 100; break;
      case "yMarginPercentage": marginY = toDouble(value) / 100; break;
      case "square": square = toBoolean(value); break;
      case "gutters": gutters = toInts(value); break;
      case "TLmessage": case "TRmessage": case "BRmessage":
        messages[CORNERS.indexOf(property.substring(0, 2))] = value == null ? null : value.toString();
        break;
      case "xFormat": case "yFormat": break;
      default: return false;
    }
    return true;
  }

  /** Sets the world-to-pixel mapping for the current size and drawables. */
  protected void scale() {
    final double[] b = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
    if (autoscaleX || autoscaleY) for (final Drawable2D d : drawables) d.bounds(b);
    final double[] rx = range(autoscaleX, minX, maxX, b[0], b[1], marginX), ry = range(autoscaleY, minY, maxY, b[2], b[3], marginY);
    x1 = rx[0]; x2 = rx[1]; y1 = ry[0]; y2 = ry[1];
    left = gutters[0];
    top = gutters[1];
    width = Math.max(1, getWidth() - left - gutters[2]);
    height = Math.max(1, getHeight() - top - gutters[3]);
    sx = width / (x2 - x1);
    sy = height / (y2 - y1);
    if (square) {
      final double s = Math.min(sx, sy), cx = (x1 + x2) / 2, cy = (y1 + y2) / 2;
      sx = sy = s;
      x1 = cx - width / s / 2; x2 = cx + width / s / 2;
      y1 = cy - height / s / 2; y2 = cy + height / s / 2;
    }
    ox = left - x1 * sx;
    oy = top + y2 * sy;
  }

  /** The given range, or when autoscaled the data widened to include the given limits and the margin. */
  private static double[] range(final boolean auto, final double min, final double max, double lo, double hi, final double margin) {
    if (!auto || hi < lo) return new double[] {Double.isNaN(min) ? -1 : min, Double.isNaN(max) ? 1 : max};
    if (!Double.isNaN(min)) lo = Math.min(lo, min);
    if (!Double.isNaN(max)) hi = Math.max(hi, max);
    final double pad = hi > lo ? (hi - lo) * margin / 2 : 1;
    return new double[] {lo - pad, hi + pad};
  }

  public double px(final double x) { return ox + x * sx; }
  public double py(final double y) { return oy - y * sy; }
  public double toX(final double px) { return (px - ox) / sx; }
  public double toY(final double py) { return (oy - py) / sy; }
  /** Pixels per world unit along x and y. */
  public double sx() { return sx; }
  public double sy() { return sy; }

  @Override
  protected void paintComponent(final Graphics graphics) {
    super.paintComponent(graphics);
    final Graphics2D g = (Graphics2D) graphics.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    scale();
    decorate(g);
    for (final Drawable2D d : drawables) {
      final Graphics2D dg = (Graphics2D) g.create(left, top, width, height);
      dg.translate(-left, -top);
      d.paint(this, dg);
      dg.dispose();
    }
    final FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < 4; i++) {
      final String text = message(i);
      if (text == null || text.isEmpty()) continue;
      final int w = fm.stringWidth(text) + 8, h = fm.getHeight() + 2;
      final int mx = i % 2 == 0 ? left + 2 : left + width - w - 2, my = i < 2 ? top + 2 : top + height - h - 2;
      g.setColor(new Color(255, 255, 210));
      g.fillRect(mx, my, w, h);
      g.setColor(Color.BLACK);
      g.drawRect(mx, my, w, h);
      g.drawString(text, mx + 4, my + fm.getAscent() + 1);
    }
    g.dispose();
  }

  /** The message of corner i (TL, TR, BL, BR). */
  protected String message(final int i) { return messages[i]; }

  /** Draws what lies under the drawables; plotting panels draw their axes. */
  protected void decorate(final Graphics2D g) {}
}
