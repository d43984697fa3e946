/*
 * Builds the simulation manager for a SHO model and its view, and sets up how it runs. The
 * constructor links the model to this manager and a new SHOView, draws 10 frames per second with
 * one step per frame, resets the model with autoplay off and adds an HTML description page.
 * setViewLocale sets translated titles, sizes and button texts on named view elements.
 */
package users.davidson.wochristian.tpt_modeling.SHO;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * SHOSimulation is the Simulation Manager.
 */
class SHOSimulation extends Simulation {

  // --------------------------
  // Constructors
  // --------------------------

  /** Constructor */
  public SHOSimulation(final SHO _model, final String simName, final Frame frame, final URL _codebase, final boolean _autoplayFirst) {

    // Check if underEJS
    try{ this.setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch(Exception _exc) { this.setUnderEjs(false); }

    this.setCodebase(_codebase);
    this.setModel(_model);
    // Set before the view is built, so the model already points to this manager while SHOView is
    // constructed.
    _model._simulation = this;

    // The view goes into the model's _view field and into this manager; SHO's constructor later
    // reads it back through getView().
    this.setView(_model._view = new SHOView( this, simName, frame ));

    // Only when the model runs as an applet is MainWindow handed to that applet.
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"MainWindow");

    this.setFPS(10);
    this.setStepsPerDisplay(1);

    // Both branches end with autoplay false; they differ only in whether the flag is set before or
    // after reset().
    if(_autoplayFirst) {
          this.setAutoplay(false);
          this.reset();
    } else {
          this.reset();
          this.setAutoplay(false);
    }
    this.addDescriptionPage("sho",	"SHO_Intro 1.html", 563, 373);
  }



  // -------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------

  /** Gets the name of all the Windows. */
  public ArrayList getWindowsList() {
    // Lists only MainWindow, the same name getMainWindow returns.
    ArrayList list = new ArrayList();
    list.add("MainWindow");
    return list;
  }

  /** Gets the name associated with a window. */
  public String getMainWindow() { return "MainWindow"; }

   /** Sets the Locale of the view(s) directly associated with this model */
   protected void setViewLocale() {
    getView().getElement("MainWindow").setProperty("title",translateString("View.MainWindow.title","Simple Harmonic Motion")).setProperty("size",translateString("View.MainWindow.size","338,261"));
    getView().getElement("DrawingPanel").setProperty("yFormat",translateString("View.DrawingPanel.yFormat","null"));
    getView().getElement("Wall");
    getView().getElement("Spring");
    getView().getElement("Ball");
    getView().getElement("ForceVec");
    getView().getElement("F").setProperty("text",translateString("View.F.text","Force"));
    getView().getElement("ButtonPanel");
    getView().getElement("startButton").setProperty("textOn",translateString("View.startButton.textOn","Play")).setProperty("textOff",translateString("View.startButton.textOff","Pause"));
    getView().getElement("stepButton").setProperty("text",translateString("View.stepButton.text","Step"));
    getView().getElement("resetButton").setProperty("text",translateString("View.resetButton.text","Reset"));
    // The superclass call comes after this class has set its element properties.
    super.setViewLocale();
  }


}
