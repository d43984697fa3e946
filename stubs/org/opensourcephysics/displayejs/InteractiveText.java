// Stand-in for the runtime library's InteractiveText: this project's own small replacement, a text
// centred on (x, y).
package org.opensourcephysics.displayejs;

import java.awt.Color;
import java.awt.Graphics2D;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractiveText extends Drawable2D {
  private String text = "";

  public InteractiveText() { color = Color.BLACK; }

  @Override
  public void set(final String property, final Object value) {
    if ("text".equals(property)) text = String.valueOf(value);
    else super.set(property, value);
  }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    g.setColor(color);
    g.drawString(text, (float) p.px(x) - g.getFontMetrics().stringWidth(text) / 2f, (float) p.py(y) + g.getFontMetrics().getAscent() / 2f);
  }
}
