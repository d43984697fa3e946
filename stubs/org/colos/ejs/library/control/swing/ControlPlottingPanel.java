// Stand-in for the runtime library's ControlPlottingPanel: this project's own small replacement, a
// drawing panel element whose component is a PlottingPanel2D.
package org.colos.ejs.library.control.swing;

import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

public class ControlPlottingPanel extends ControlDrawingPanel {
  public ControlPlottingPanel() { super(new PlottingPanel2D()); }
}
