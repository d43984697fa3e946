package users.davidson.wochristian.tpt_modeling.FirstLaw;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * <p><b>First Law</b> is a simulation ...</p>
 *
 */
class FirstLawSimulation extends Simulation {
  /**
   * FirstLawSimulation constructor
   * @param model Model
   * @param _name String
   * @param frame  Frame
   * @param _nonstandardcodebase URL
   * @param _autoplay boolean
   */
  public FirstLawSimulation(FirstLaw model, String _name, Frame frame, URL _nonstandardcodebase, boolean _autoplay) {
	// Reading a system property can throw a SecurityException under a security manager. That case
	// is treated as not running under Ejs.
	try {
	    setUnderEjs("true".equals(System.getProperty("osp_ejs")));
	} catch (Exception e) {
	    setUnderEjs(false);
	}
    setCodebase(_nonstandardcodebase);
    setModel(model);
    // _simulation and _view are set here, before the FirstLaw constructor returns, because the
    // FirstLawView constructor reaches the model through this simulation.
    model._simulation = this;
    setView(model._view = new FirstLawView(this, _name, frame));
    if (model._isApplet()) {
        model._getApplet().captureWindow(model,"DrawingFrame");
    }
    // Ten frames per second with one step per frame. At dt=0.1, t advances 1.0 per second of
    // display.
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches reset and turn autoplay off; only the order of the two calls differs.
    if (_autoplay) {
      setAutoplay(false);
      reset();
    }
    else {
      reset();
      setAutoplay(false);
    }
addDescriptionPage("Newton's First Law","FirstLaw_Intro 1.html",563,373);
  }

/**
 * Returns the list of ancillary windows to clear when resetting
 * @return ArrayList
 */
  public ArrayList getWindowsList() {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add("DrawingFrame");
    return  list;
  }

  /**
   * Returns the name of the panel to display on autoplay
   * @return String
   */
  public String getMainWindow() {
    return "DrawingFrame";
  }
  /**
   * Implements povided locales
   */
  protected void setViewLocale() {
    // Default texts here must match those in FirstLawView.createControl and reset, or the
    // displayed text depends on which ran last.
    getView().getElement("DrawingFrame").setProperty("title", translateString("View.DrawingFrame.title", "First Law"))
                                        .setProperty("size", translateString("View.DrawingFrame.size", "300,299"));
    getView().getElement("DrawingPanel");
    getView().getElement("Particle");
    getView().getElement("velocity");
    getView().getElement("ButtonsPanel");
    getView().getElement("StartStopButton").setProperty("textOn", translateString("View.StartStopButton.textOn", "Play"))
                                           .setProperty("textOff", translateString("View.StartStopButton.textOff", "Pause"));
    getView().getElement("ResetButton").setProperty("text", translateString("View.ResetButton.text", "Reset"));
    getView().getElement("TimeField").setProperty("format", translateString("View.TimeField.format", "Time = 0.0"));
    super.setViewLocale();
  }


} // end of class
