// Stand-in for the runtime library's 3D Group: this project's own small replacement, written from its
// callers. Its elements are drawn by the panel among the others.
package org.opensourcephysics.display3d.core;

import java.awt.Graphics2D;
import java.util.List;

public class Group extends Element {
  public volatile List<Element> elements = List.of();

  @Override
  void draw(final Graphics2D g, final DrawingPanel3D panel) {}
}
