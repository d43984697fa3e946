/*
 * Connects the pendulum model to its view and sets how the simulation runs. The constructor sets
 * the Ejs flag from the osp_ejs system property, links this simulation and the model both ways,
 * and builds the view. It captures the pendulumFrame window when the model is an applet, then sets
 * 10 frames per second with one step per display. setViewLocale later sets each view element's
 * translated titles, sizes and button labels, passing the English text for each key as the
 * default.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum;

import java.awt.Frame;
import java.net.URL;

class PendulumSimulation extends org.colos.ejs.library.Simulation {
  public PendulumSimulation(Pendulum _model, String _name, Frame _frame, URL _codebase, boolean _autoplay) {
    try {
      setUnderEjs("true".equals(System.getProperty("osp_ejs")));
    } catch (Exception _exc) {
      setUnderEjs(false);
    }
    setCodebase(_codebase);
    setModel(_model);
    _model._simulation = this;
    // The view is also stored in _model._view here, so the model's constructor can read it back
    // through getView right after this constructor returns.
    setView(_model._view = new PendulumView(this,_name,_frame));
    if (_model._isApplet()) _model._getApplet().captureWindow(_model,"pendulumFrame");
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches end with autoplay off and differ only in whether reset runs before or after it
    // is set.
    if (_autoplay) {
      setAutoplay(false);
      reset();
    } else {
      reset();
      setAutoplay(false);
    }
    addDescriptionPage("pendulum","Pendulum_Intro 1.html",563,373);
  }
  public java.util.ArrayList getWindowsList() {
    java.util.ArrayList _windows = new java.util.ArrayList();
    _windows.add("pendulumFrame");
    _windows.add("plotFrame");
    return _windows;
  }
  public String getMainWindow()	{
    return "pendulumFrame";
  }
  protected void setViewLocale() {
    getView().getElement("pendulumFrame").setProperty("title", translateString("View.pendulumFrame.title","Pendulum")).setProperty("size", translateString("View.pendulumFrame.size","464,461"));
    getView().getElement("panelButtons");
    getView().getElement("startStopButton").setProperty("textOn", translateString("View.startStopButton.textOn","Play")).setProperty("textOff", translateString("View.startStopButton.textOff","Pause"));
    getView().getElement("resetButton").setProperty("text", translateString("View.resetButton.text","Reset"));
    getView().getElement("PlottingPanel").setProperty("title", translateString("View.PlottingPanel.title","Pendulum"));
    getView().getElement("line");
    getView().getElement("bob");
    getView().getElement("velocity");
    getView().getElement("plotFrame").setProperty("title", translateString("View.plotFrame.title","plotFrame")).setProperty("size", translateString("View.plotFrame.size","300,300"));
    getView().getElement("plottingPanel").setProperty("title", translateString("View.plottingPanel.title","Theta vs. Time")).setProperty("titleX", translateString("View.plottingPanel.titleX","time"));
    getView().getElement("trace");
    super.setViewLocale();
  }
}
