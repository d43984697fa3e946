// Stand-in for the runtime library's Swing element base: this project's own small replacement. It
// carries the properties that every Swing control of the views shares.
package org.colos.ejs.library.control.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.border.EtchedBorder;

import org.colos.ejs.library.control.ControlElement;

public abstract class ControlSwingElement extends ControlElement {
  protected final Component component;
  private String position = BorderLayout.CENTER;
  private Container parent;

  protected ControlSwingElement(final Component component) { this.component = component; }

  @Override
  public Object getObject() { return component; }

  /** The container that children are added to. */
  public Container getContainer() {
    return component instanceof RootPaneContainer ? ((RootPaneContainer) component).getContentPane() : (Container) component;
  }

  @Override
  protected void apply(final String property, final Object value) {
    final String text = String.valueOf(value);
    switch (property) {
      case "parent":
        parent = ((ControlSwingElement) control.getElement(text)).getContainer();
        addToParent();
        break;
      case "position":
        position = Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase();
        addToParent();
        break;
      case "layout": getContainer().setLayout(layout(text)); break;
      case "size":
        final int[] size = toInts(text);
        final Dimension preferred = component.getPreferredSize();
        component.setPreferredSize(new Dimension(size[0] > 0 ? size[0] : preferred.width, size[1] > 0 ? size[1] : preferred.height));
        break;
      case "border":
        final int[] b = toInts(text);
        ((JComponent) component).setBorder(BorderFactory.createEmptyBorder(b[0], b[1], b[2], b[3]));
        break;
      case "borderType":
        final int etch = text.startsWith("RAISED") ? EtchedBorder.RAISED : EtchedBorder.LOWERED;
        ((JComponent) component).setBorder(BorderFactory.createEtchedBorder(etch));
        break;
      case "background": component.setBackground(toColor(value)); break;
      default: break;
    }
  }

  private void addToParent() {
    if (parent == null) return;
    if (component.getParent() != null) component.getParent().remove(component);
    if (parent.getLayout() instanceof BorderLayout) parent.add(component, position);
    else parent.add(component);
    parent.revalidate();
  }

  /** "border", "border:h,v", "flow:center,h,v" or "grid:rows,cols,h,v". */
  static LayoutManager layout(final String spec) {
    final String[] parts = spec.split(":");
    final int[] args = parts.length > 1 ? toInts(parts[1].replaceAll("[a-zA-Z]+,?", "")) : new int[0];
    switch (parts[0]) {
      case "flow": return new FlowLayout(FlowLayout.CENTER, args.length > 0 ? args[0] : 5, args.length > 1 ? args[1] : 5) {
        /** As tall as the rows it wraps into at the container's width, so no row is cut off. */
        @Override
        public Dimension preferredLayoutSize(final Container target) {
          final Dimension size = super.preferredLayoutSize(target);
          final Insets in = target.getInsets();
          final int max = target.getWidth() - in.left - in.right - 2 * getHgap();
          if (target.getWidth() == 0 || size.width <= target.getWidth()) return size;
          int x = 0, row = 0, height = 0;
          for (final Component c : target.getComponents()) {
            if (!c.isVisible()) continue;
            final Dimension d = c.getPreferredSize();
            if (x > 0 && x + d.width > max) {
              height += row + getVgap();
              x = row = 0;
            }
            x += (x > 0 ? getHgap() : 0) + d.width;
            row = Math.max(row, d.height);
          }
          size.height = height + row + in.top + in.bottom + 2 * getVgap();
          return size;
        }
      };
      case "grid": return new GridLayout(args[0], args[1], args[2], args[3]);
      default: return args.length > 1 ? new BorderLayout(args[0], args[1]) : new BorderLayout();
    }
  }
}
