/*
 * Connects a Pendulum3D model to a new Pendulum3DView, draws 10 frames per second with one model
 * step per frame, resets the model and adds an intro page. It names two windows and makes
 * pendulumFrame the main one. It also fills in translatable titles, sizes and button labels that
 * carry English defaults.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum3D;

import org.colos.ejs.library.Simulation;

class Pendulum3DSimulation extends Simulation {

  public Pendulum3DSimulation(Pendulum3D _model,String _viewName,java.awt.Frame _parentFrame, java.net.URL _codeBase, boolean _autoplay) {
    try {
      this.setUnderEjs("true".equals(System.getProperty("osp_ejs")));
    } catch (Exception exc) { this.setUnderEjs(false); }
    this.setCodebase(_codeBase);
    this.setModel(_model);
    // The model's _simulation and _view are filled here, before the model's own constructor
    // assigns them, so they are already set while the view is built and during reset.
    _model._simulation = this;
    this.setView(_model._view = new Pendulum3DView(this,_viewName,_parentFrame));
    // When running under an applet, the pendulumFrame window is handed to that applet.
    if (_model._isApplet()) _model._getApplet().captureWindow(_model,"pendulumFrame");
    this.setFPS(10);
    this.setStepsPerDisplay(1);
    // With the flag set, autoplay is turned off before reset; otherwise reset runs first.
    if (_autoplay){
      this.setAutoplay(false);
      this.reset();
    }
    else{
      this.reset();
      this.setAutoplay(false);
    }
    this.addDescriptionPage("Undamped Pendulum", "Pendulum3D_Intro 1.html", 563, 373);
  }

  @Override
  public java.util.ArrayList getWindowsList() {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add("pendulumFrame");
    list.add("plotFrame");
    return list;
  }

  @Override
  public String getMainWindow() { return "pendulumFrame"; }

  @Override
  protected void setViewLocale() {
    // Each translateString is given a default, such as the window size "440,441" or the title
    // "Spherical Pendulum".
    getView().getElement("pendulumFrame").setProperty("title",translateString("View.pendulumFrame.title","Spherical Pendulum")).setProperty("size",translateString("View.pendulumFrame.size","440,441"));
    getView().getElement("display3DPanel");
    getView().getElement("bob");
    getView().getElement("string");
    getView().getElement("support");
    getView().getElement("controlPanel");
    getView().getElement("startStopButton").setProperty("textOn",translateString("View.startStopButton.textOn","Play")).setProperty("textOff",translateString("View.startStopButton.textOff","Pause"));
    getView().getElement("resetButton").setProperty("text",translateString("View.resetButton.text","Reset"));
    getView().getElement("plotFrame").setProperty("title",translateString("View.plotFrame.title","plotFrame")).setProperty("size",translateString("View.plotFrame.size","300,300"));
    getView().getElement("plottingPanel");
    getView().getElement("dataset");
    super.setViewLocale();
  }
}
