package users.davidson.wochristian.tpt_modeling.CentralForce;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * This class is the simulation for Central Force
 **/
class CentralForceSimulation extends Simulation {
  /**
   * Creates the simulation for Central Force
   * @param _model the model
   */
  public CentralForceSimulation(final CentralForce _model, final String _windowName, final Frame _parentFrame, final URL _theCodebase, final boolean _autoplay) {
    try { setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch(Exception _exception) { setUnderEjs(false); };
    setCodebase(_theCodebase);
    // Must come before the view is created, because the view constructor calls getModel().
    setModel(_model);
    _model._simulation = this;
    // Also sets _model._view so model code sees the view before the model's constructor resumes.
    setView(_model._view = new CentralForceView(this,_windowName,_parentFrame));
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"mainWindow");
    // The model's _initialization1 later sets 20 steps per display in place of 1.
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches call reset; only the order relative to disabling autoplay differs with
    // _autoplay.
    if(_autoplay) { setAutoplay(false); reset(); }
    else           { reset(); setAutoplay(false); }
    addDescriptionPage("Central Force","CentralForce_Intro 1.html",563,373);
  }

  /**
   * Gets the list of window names in this simulation
   * @return the window names
   */
  public ArrayList getWindowsList() {
    ArrayList _list = new ArrayList();
    _list.add("mainWindow");
    return _list;
  }

  /**
   * Gets the main window name
   * @return the window name
   */
  public String getMainWindow() { return "mainWindow"; }

  /**
   * Sets the locales (in case they have been translated in files)
   */
  protected void setViewLocale() {
    // The translation keys and defaults must match those in CentralForceView, or a locale change
    // shows different text.
    getView().getElement("mainWindow")
       .setProperty("title",translateString("View.mainWindow.title","Central Force"))
       .setProperty("size",translateString("View.mainWindow.size","344,399"));
    getView().getElement("orbitPanel")
       .setProperty("title",translateString("View.orbitPanel.title","Inverse Square Law Orbit"));
    getView().getElement("particle");
    getView().getElement("trajectory");
    getView().getElement("controlPanel");
    getView().getElement("startStopButton")
       .setProperty("textOn",translateString("View.startStopButton.textOn","Play"))
       .setProperty("textOff",translateString("View.startStopButton.textOff","Pause"));
    getView().getElement("resetButton")
       .setProperty("text",translateString("View.resetButton.text","Reset"));
    getView().getElement("xLabel")
       .setProperty("text",translateString("View.xLabel.text","x(0)="));
    getView().getElement("x0");
    getView().getElement("vyLabel")
       .setProperty("text",translateString("View.vyLabel.text","vy(0)="));
    getView().getElement("vy0");
    super.setViewLocale();
  }

}
