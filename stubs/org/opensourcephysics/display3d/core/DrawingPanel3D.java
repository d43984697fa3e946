// Stand-in for the runtime library's DrawingPanel3D: this project's own small replacement, written
// from its callers. A fixed orthographic view from cameraAzimuth/cameraAltitude, scaled so that the
// minimum/maximum box fits; the box's edges are drawn. A left-button press on an element with
// enabledPosition drags it in the screen plane.
package org.opensourcephysics.display3d.core;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DrawingPanel3D extends JPanel {
  public double minX = -1, maxX = 1, minY = -1, maxY = 1, minZ = -1, maxZ = 1, azimuth, altitude;
  private final List<Element> elements = new CopyOnWriteArrayList<>();
  private double scale = 1, ox, oy;
  private double[] centre = new double[3], right, up, toViewer;
  private Element dragged;

  public DrawingPanel3D() {
    setBackground(Color.WHITE);
    final MouseAdapter mouse = new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;
        setup();
        final List<Element> drawn = sorted();
        for (int i = drawn.size() - 1; i >= 0 && dragged == null; i--) {
          final Element el = drawn.get(i);
          final double[] p = project(el.x, el.y, el.z);
          if (el.enabledPosition && el.interaction != null && Math.hypot(e.getX() - p[0], e.getY() - p[1]) <= el.pickRadius(DrawingPanel3D.this)) dragged = el;
        }
        // A press that picks no element starts nothing in this stub, unlike the OSP 3D drawing
        // panels, where dragging over empty space turns the view.
        if (dragged != null) dragged.interaction.accept("pressaction", null);
      }

      @Override
      public void mouseDragged(final MouseEvent e) {
        if (dragged == null || !SwingUtilities.isLeftMouseButton(e)) return;
        final double sx = (e.getX() - ox) / scale, sy = (oy - e.getY()) / scale;
        final double d = depth(dragged.x, dragged.y, dragged.z);
        final double[] p = new double[3];
        for (int i = 0; i < 3; i++) p[i] = centre[i] + sx * right[i] + sy * up[i] + d * toViewer[i];
        dragged.x = p[0];
        dragged.y = p[1];
        dragged.z = p[2];
        dragged.interaction.accept("dragAction", p);
        repaint();
      }

      @Override
      public void mouseReleased(final MouseEvent e) {
        if (dragged == null || !SwingUtilities.isLeftMouseButton(e)) return;
        final Element el = dragged;
        dragged = null;
        el.interaction.accept("action", null);
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  public void addElement(final Element element) {
    if (!elements.contains(element)) elements.add(element);
  }

  double scale() { return scale; }

  double[] toViewer() { return toViewer; }

  /** Pixel position of a point. */
  double[] project(final double x, final double y, final double z) {
    final double[] p = {x - centre[0], y - centre[1], z - centre[2]};
    return new double[] {ox + scale * dot(p, right), oy - scale * dot(p, up)};
  }

  private double depth(final double x, final double y, final double z) {
    return dot(new double[] {x - centre[0], y - centre[1], z - centre[2]}, toViewer);
  }

  private static double dot(final double[] a, final double[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }

  /** Axes of the view and the scale and offset that fit the box in the panel. */
  private void setup() {
    final double ca = Math.cos(azimuth), sa = Math.sin(azimuth), cb = Math.cos(altitude), sb = Math.sin(altitude);
    right = new double[] {-sa, ca, 0};
    up = new double[] {-sb * ca, -sb * sa, cb};
    toViewer = new double[] {cb * ca, cb * sa, sb};
    centre = new double[] {(minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2};
    double x0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y0 = Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
    for (final double[] c : corners()) {
      final double[] p = {c[0] - centre[0], c[1] - centre[1], c[2] - centre[2]};
      x0 = Math.min(x0, dot(p, right));
      x1 = Math.max(x1, dot(p, right));
      y0 = Math.min(y0, dot(p, up));
      y1 = Math.max(y1, dot(p, up));
    }
    scale = 0.8 * Math.min(getWidth() / Math.max(x1 - x0, 1e-9), getHeight() / Math.max(y1 - y0, 1e-9));
    ox = getWidth() / 2.0 - scale * (x0 + x1) / 2;
    oy = getHeight() / 2.0 + scale * (y0 + y1) / 2;
  }

  private double[][] corners() {
    final double[][] c = new double[8][];
    for (int i = 0; i < 8; i++) c[i] = new double[] {(i & 1) == 0 ? minX : maxX, (i & 2) == 0 ? minY : maxY, (i & 4) == 0 ? minZ : maxZ};
    return c;
  }

  /** Elements (a group's taken one by one), farthest first. */
  private List<Element> sorted() {
    final List<Element> list = new ArrayList<>();
    for (final Element el : elements) {
      if (el instanceof Group) list.addAll(((Group) el).elements);
      else list.add(el);
    }
    list.sort(Comparator.comparingDouble(el -> depth(el.x, el.y, el.z)));
    return list;
  }

  @Override
  protected void paintComponent(final Graphics graphics) {
    super.paintComponent(graphics);
    final Graphics2D g = (Graphics2D) graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    setup();
    final double[][] c = corners();
    g.setColor(Color.GRAY);
    for (int i = 0; i < 8; i++) {
      for (int bit = 1; bit < 8; bit <<= 1) {
        if ((i & bit) != 0) continue;
        final double[] a = project(c[i][0], c[i][1], c[i][2]), b = project(c[i | bit][0], c[i | bit][1], c[i | bit][2]);
        g.draw(new Line2D.Double(a[0], a[1], b[0], b[1]));
      }
    }
    for (final Element el : sorted()) el.draw(g, this);
  }
}
