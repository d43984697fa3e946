package users.davidson.wochristian.tpt_modeling.NBody;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * <b>Simulation</b> is the main class associated with a simulation. 
 * Together with Model and View, it constitutes an Object-Oriented MVC view
 * of the simulation underlying model
 */
class NBodySimulation extends Simulation {

  /** 
   * This constructor uses the Model and view arguments to create a simulation.
   */
  @SuppressWarnings("unchecked")
  public NBodySimulation(final NBody _model, final String _viewName, final Frame _parentFrame, final URL _codebase, final boolean autoplay ) {
  	// If reading the property throws, for example a SecurityException under a restrictive security
  	// manager, the simulation runs as if it were outside EJS.
  	try { setUnderEjs( "true".equals(System.getProperty("osp_ejs")) ); }
  	catch(Exception exc) { setUnderEjs(false); }
    setCodebase(_codebase);  // it now knows which site it's running on
    // The model must be set before the view is built. The NBodyView constructor reads it back with
    // getModel() and casts it to NBody.
    setModel(_model);        // establishes the model first
    _model._simulation = this;
    setView(_model._view = new NBodyView(this, _viewName, _parentFrame));
    // "particleFrame" here, in getWindowsList, in getMainWindow and in the view's element names
    // must stay identical.
    if(_model._isApplet()) _model._getApplet().captureWindow(_model, "particleFrame");
        setFPS(10);
  setStepsPerDisplay(5);
    
    // Both branches leave autoplay off. The flag only decides whether it is cleared before or
    // after reset().
    if(autoplay) { 
      setAutoplay(false);
      reset(); 
    }
    else {
      reset(); 
      setAutoplay(false);
    }

    addDescriptionPage("Choreographies of N bodies", "NBody_Intro 1.html", 563, 373);
    
    
  }
  // -------------------------------
  // Windows methods
  // -------------------------------

  /**
   * Gets a list of the names of the main windows 
   * @return the list
   */
  public ArrayList getWindowsList() {
    ArrayList<String> list = new ArrayList<String>();
    list.add("particleFrame");
    return list;
  }

  /**
   * Gets the name of the main window
   * @return the name
   */
  public String getMainWindow() {
    return "particleFrame" ;
  }

  // -------------------------------
  // Locale methods
  // -------------------------------

  /**
   * Sets the locale strings to the view elements
   */
  protected void setViewLocale() {
    // The keys and default strings here repeat those passed to translateString in NBodyView.
    getView().getElement("particleFrame")
       .setProperty("title",translateString("View.particleFrame.title", "N Body Model"))
       .setProperty("size",translateString("View.particleFrame.size", "400,420"));
    getView().getElement("plottingPanel")
       .setProperty("title",translateString("View.plottingPanel.title", "Particle Trajectories"));
    getView().getElement("trails")
       ;
    getView().getElement("bodies")
       ;
    getView().getElement("controlPanel")
       ;
    getView().getElement("buttonPanel")
       ;
    getView().getElement("startBtn")
       .setProperty("textOn",translateString("View.startBtn.textOn", "Play"))
       .setProperty("textOff",translateString("View.startBtn.textOff", "Pause"));
    getView().getElement("stepBtn")
       .setProperty("text",translateString("View.stepBtn.text", "Step"));
    getView().getElement("initPanel")
       ;
    getView().getElement("initSelector")
       ;
    getView().getElement("initBtn")
       .setProperty("text",translateString("View.initBtn.text", "Initialize"));
    super.setViewLocale();
  }

}
