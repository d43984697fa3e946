// Stand-in for the runtime library's ControlDrawingPanel: this project's own small replacement, a
// DrawingPanel2D whose left mouse button presses, drags and releases its drawables.
package org.colos.ejs.library.control.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.displayejs.ControlDrawable;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class ControlDrawingPanel extends ControlSwingElement {
  private ControlDrawable grabbed;

  public ControlDrawingPanel() { this(new DrawingPanel2D()); }

  protected ControlDrawingPanel(final DrawingPanel2D panel) {
    super(panel);
    final MouseAdapter mouse = new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) press(panel, e);
      }

      @Override
      public void mouseDragged(final MouseEvent e) {
        if (grabbed != null && SwingUtilities.isLeftMouseButton(e)) grabbed.drag(panel.getMouseX(), panel.getMouseY());
      }

      @Override
      public void mouseReleased(final MouseEvent e) {
        final ControlDrawable released = grabbed;
        grabbed = null;
        if (released != null && SwingUtilities.isLeftMouseButton(e)) released.release();
      }
    };
    panel.addMouseListener(mouse);
    panel.addMouseMotionListener(mouse);
  }

  /** The nearest hit drawable is grabbed and runs its pressaction; a press on none runs the panel's action. */
  private void press(final DrawingPanel2D panel, final MouseEvent e) {
    double best = Double.POSITIVE_INFINITY;
    grabbed = null;
    for (final ControlElement element : control.getElements()) {
      if (!(element instanceof ControlDrawable)) continue;
      final double d = ((ControlDrawable) element).hit(panel, e.getX(), e.getY());
      if (d <= best) {
        best = d;
        grabbed = (ControlDrawable) element;
      }
    }
    if (grabbed != null) grabbed.press();
    else userAction("action");
  }

  @Override
  protected void apply(final String property, final Object value) {
    if (!((DrawingPanel2D) component).set(property, value)) super.apply(property, value);
  }
}
