// Stand-in for the runtime library's control elements of 2D drawables: this project's own small
// replacement, the one base that binds a drawable to its panel and carries out presses and drags.
package org.colos.ejs.library.control.displayejs;

import java.util.Set;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class ControlDrawable extends ControlElement {
  private static final Set<String> CONSTANT = Set.of("parent", "variable", "functionx", "functiony");
  protected final Drawable2D drawable;
  private DrawingPanel2D panel;
  private int index;

  protected ControlDrawable(final Drawable2D drawable) { this.drawable = drawable; }

  @Override
  public Object getObject() { return drawable; }

  @Override
  protected boolean isBindable(final String property) { return !CONSTANT.contains(property); }

  @Override
  protected void apply(final String property, final Object value) {
    if (!"parent".equals(property)) drawable.set(property, value);
    else {
      panel = (DrawingPanel2D) control.getElement(String.valueOf(value)).getObject();
      panel.addDrawable(drawable);
    }
  }

  @Override
  public void refresh() {
    super.refresh();
    drawable.step();
  }

  @Override
  public void clearData() { drawable.clearData(); }

  /** Pixel distance to the nearest of its elements that a press at (px, py) on panel p hits, or NaN. */
  public double hit(final DrawingPanel2D p, final double px, final double py) {
    double best = Double.NaN;
    for (int i = 0; p == panel && i < drawable.count(); i++) {
      final double d = drawable.element(i).hit(p, px, py);
      if (d <= best || Double.isNaN(best) && !Double.isNaN(d)) {
        best = d;
        index = i;
      }
    }
    return best;
  }

  public void press() { userAction("pressaction"); }

  /** Moves the element hit to world point (wx, wy), writes it to the bound variables, runs dragaction. */
  public void drag(final double wx, final double wy) {
    final Drawable2D element = drawable.element(index);
    final Object[] changed = element.drag(wx, wy);
    for (int k = 0; k < changed.length; k += 2) {
      if (element == drawable) userChanged((String) changed[k], changed[k + 1]);
      else userChanged((String) changed[k], index, (Double) changed[k + 1]);
    }
    userAction("dragaction", "dragAction");
  }

  public void release() { userAction("action"); }
}
