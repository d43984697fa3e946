// Stand-in for the runtime library's InteractivePoligon: this project's own small replacement, the
// curve (functionx, functiony) sampled at `points` values of `variable` over [min, max].
package org.opensourcephysics.displayejs;

import static org.colos.ejs.library.control.ControlElement.toDouble;
import static org.colos.ejs.library.control.ControlElement.toInt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.opensourcephysics.drawing.drawing2d.Drawable2D;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

public class InteractivePoligon extends Drawable2D {
  private String variable = "t", functionX = "t", functionY = "0";
  private double min, max = 1;
  private int points = 100;
  private double[][] curve;

  public InteractivePoligon() { color = Color.BLACK; }

  @Override
  public void set(final String property, final Object value) {
    final String text = String.valueOf(value).trim();
    switch (property) {
      case "variable": variable = text; break;
      case "functionx": functionX = text; break;
      case "functiony": functionY = text; break;
      case "min": min = toDouble(value); break;
      case "max": max = toDouble(value); break;
      case "points": points = Math.max(2, toInt(value)); break;
      default: super.set(property, value); return;
    }
    curve = null;
  }

  private double[][] curve() {
    if (curve != null) return curve;
    try {
      final Expression fx = new ExpressionBuilder(functionX).variable(variable).build();
      final Expression fy = new ExpressionBuilder(functionY).variable(variable).build();
      final double[][] c = new double[points][];
      for (int i = 0; i < points; i++) {
        final double v = min + (max - min) * i / (points - 1);
        c[i] = new double[] {fx.setVariable(variable, v).evaluate(), fy.setVariable(variable, v).evaluate()};
      }
      return curve = c;
    } catch (RuntimeException exc) {
      return curve = new double[0][];
    }
  }

  @Override
  protected void draw(final DrawingPanel2D p, final Graphics2D g) {
    final Path2D path = new Path2D.Double();
    for (final double[] point : curve()) {
      if (path.getCurrentPoint() == null) path.moveTo(p.px(point[0]), p.py(point[1]));
      else path.lineTo(p.px(point[0]), p.py(point[1]));
    }
    pen(g, color);
    g.draw(path);
  }

  @Override
  public void bounds(final double[] b) {
    for (final double[] point : curve()) include(b, point[0], point[1]);
  }
}
