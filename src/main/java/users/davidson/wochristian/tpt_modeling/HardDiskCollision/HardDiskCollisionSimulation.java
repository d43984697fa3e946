/*
 * Connects a HardDiskCollision model to its view and sets how the simulation runs: 10 frames per
 * second, one step per display, and autoplay off. Construction order matters here, because the
 * model's back-references are filled in before the model's own constructor reads the view. The
 * class also reports the single window it uses, "particleFrame", and applies the translated labels
 * to the view's elements.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

@SuppressWarnings("rawtypes")
class HardDiskCollisionSimulation extends Simulation {
  public HardDiskCollisionSimulation(HardDiskCollision _model, String _viewName,
          Frame _frame, URL _codebase, boolean _autoplay) {
    boolean _under_ejs = false;
    // Reading a system property can throw a SecurityException in a restricted runtime, so the
    // catch falls back to standalone mode. Only the exact string "true" counts as running under
    // EJS.
    try {
      _under_ejs = "true".equals(System.getProperty("osp_ejs")); //$NON-NLS-1$ //$NON-NLS-2$
    } catch (Exception exc) {
      _under_ejs = false;
    }
    setUnderEjs(_under_ejs);
    setCodebase(_codebase);
    setModel(_model);
    _model._simulation = this;
    // Assigns the model's _view in the same expression, so the model's getView() already works
    // once this constructor returns.
    setView(_model._view = new HardDiskCollisionView(this,_viewName,_frame));
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"particleFrame");
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches call reset() and leave autoplay off. They differ only in whether autoplay is
    // cleared before or after the reset.
    if(_autoplay) {
      setAutoplay(false);
      reset();
    } else {
      reset();
      setAutoplay(false);
    }
    addDescriptionPage("collision", "HardDiskCollision_Intro 1.html", 563, 373); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  public ArrayList getWindowsList() {
    ArrayList theWindows = new ArrayList();
    theWindows.add("particleFrame"); //$NON-NLS-1$
    return theWindows;
  }

  public String getMainWindow() {
    return "particleFrame"; //$NON-NLS-1$
  }

  /**
   * Sets the translated texts of the view elements
   */
  protected void setViewLocale() {
      // Each translateString call pairs a lookup key with the text to use by default, such as the
      // title "Hard Disk Collision". Elements fetched without setProperty get no translated text.
      getView().getElement("particleFrame").setProperty("title", translateString("View.particleFrame.title", "Hard Disk Collision")).setProperty("size", translateString("View.particleFrame.size", "367,363")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      getView().getElement("drawingPanel"); //$NON-NLS-1$
      getView().getElement("particles"); //$NON-NLS-1$
      getView().getElement("particlePaths"); //$NON-NLS-1$
      getView().getElement("cm"); //$NON-NLS-1$
      getView().getElement("controlPanel"); //$NON-NLS-1$
      getView().getElement("startStopButton").setProperty("textOn", translateString("View.startStopButton.textOn", "Play")).setProperty("textOff", translateString("View.startStopButton.textOff", "Pause")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      getView().getElement("resetButton").setProperty("text", translateString("View.resetButton.text", "Reset")); //$NON-NLS-1$ //$NON-NLS-2$
      getView().getElement("impactParameterLabel").setProperty("text", translateString("View.impactParameterLabel.text", "b=")); //$NON-NLS-1$ //$NON-NLS-2$
      getView().getElement("impactParameterField"); //$NON-NLS-1$
      getView().getElement("timeLabel").setProperty("text", translateString("View.timeLabel.text", "t=")); //$NON-NLS-1$ //$NON-NLS-2$
      getView().getElement("timeField"); //$NON-NLS-1$
      super.setViewLocale();
  }

}
