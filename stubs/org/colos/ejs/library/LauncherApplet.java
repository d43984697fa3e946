// Stand-in for the runtime library's LauncherApplet: this project's own small replacement, written
// from what the project's applets call.
package org.colos.ejs.library;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;

import org.colos.ejs.library.control.swing.ControlFrame;

@SuppressWarnings("removal")
public class LauncherApplet extends JApplet {
  protected AbstractModel _model;
  protected Simulation _simulation;
  protected View _view;

  public void init() {}

  /** The Frame that holds the applet, else null. */
  public Frame getParentFrame() {
    Container parent = getParent();
    while (parent != null && !(parent instanceof Frame)) parent = parent.getParent();
    return (Frame) parent;
  }

  /** Shows that window's content inside the applet instead of in its own frame. */
  public void captureWindow(final AbstractModel model, final String windowName) {
    setContentPane(((ControlFrame) model.getView().getElement(windowName)).capture());
    validate();
  }

  public void _reset() {}
  public void _initialize() {}
}
