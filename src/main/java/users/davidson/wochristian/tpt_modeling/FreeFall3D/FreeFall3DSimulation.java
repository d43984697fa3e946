/*
 * Ties a FreeFall3D model to a new FreeFall3DView. The constructor registers the model first,
 * because the view's constructor fetches it through getModel and resets it. It then builds the
 * view, sets ten frames per second with one step per display, and resets. It also names the single
 * window and re-applies translated titles, sizes and button labels when the locale changes.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall3D;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * FreeFall3DSimulation manages communication between the model and view.
 */
class FreeFall3DSimulation extends Simulation {

  /**
   * Constructor FreeFall3DSimulation
   */
  public FreeFall3DSimulation (final FreeFall3D _model, final String _viewName, final Frame _parentFrame,
                    final URL _codebase, final boolean _autoplay) {
    super();
    // Any exception while reading the property counts as not running under EJS.
    try { setUnderEjs("true".equals(System.getProperty("osp_ejs"))); }
    catch (Exception _ex) { setUnderEjs(false); }
    setCodebase(_codebase);
    // Create the elements
    setModel(_model);
    // The model's own fields are filled here so that it can reach the simulation and view
    // directly.
    _model._simulation = this;
    _model._view = new FreeFall3DView(this,_viewName,_parentFrame);
    setView(_model._view);
    // In an applet, the applet captures the main frame.
    if (_model._isApplet()) _model._getApplet().captureWindow(_model,"MainFrame");
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches leave autoplay off; they differ only in whether reset runs before or after it
    // is set.
    if (_autoplay) {
      setAutoplay(false);
      reset();
    } else {
      reset();
      setAutoplay(false);
    }
    // Add description as first tab
    addDescriptionPage("freefall3D","FreeFall3D_Intro 1.html",558,345);
  }

  /**
   * Gets Window List
   */
  public ArrayList getWindowsList() {
    ArrayList _elements = new ArrayList();
    _elements.add("MainFrame");
    return _elements;
  }

  /**
   * Gets the main window
   */
  public String getMainWindow() {
    return "MainFrame";
  }

  /**
   * Sets the locale of this simulation and its view
   */
  protected void setViewLocale() {
    getView().getElement("MainFrame")
      .setProperty("title",translateString("View.MainFrame.title","Free Fall 3D"))
      .setProperty("size",translateString("View.MainFrame.size","396,371"));
    getView().getElement("Display3DPanel")
      .setProperty("xFormat",translateString("View.Display3DPanel.xFormat","null"))
      .setProperty("yFormat",translateString("View.Display3DPanel.yFormat","null"));
    // These elements have no translatable properties, so they are only looked up.
    getView().getElement("table_top");
    getView().getElement("ball");
    getView().getElement("velocity");
    getView().getElement("ButtonPanel");
    getView().getElement("startStop")
      .setProperty("textOn",translateString("View.startStop.textOn","Play"))
      .setProperty("textOff",translateString("View.startStop.textOff","Pause"));
    getView().getElement("step").setProperty("text",translateString("View.step.text","Step"));
    getView().getElement("reset").setProperty("text",translateString("View.reset.text","Reset"));
    super.setViewLocale();
  }
}
