/*
 * Builds the manager that ties an OscillatorChain model to its view and drives its run loop. The
 * constructor links the model, the view and this manager to one another, sets the frame rate, runs
 * a reset and leaves autoplay off. The window list and locale methods refer to view elements by
 * name, and "plottingFrame" is the only window.
 */
package users.davidson.wochristian.tpt_modeling.OscillatorChain;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * OscillatorChainSimulation is the Simulation Manager.
 */
class OscillatorChainSimulation extends Simulation {

  // --------------------------
  // Constructors
  // --------------------------

  /** Constructor */
  public OscillatorChainSimulation(final OscillatorChain _model, final String simName, final Frame frame, final URL _codebase, final boolean _autoplayFirst) {

    // Check if underEJS
    try{ this.setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch(Exception _exc) { this.setUnderEjs(false); }

    this.setCodebase(_codebase);
    this.setModel(_model);
    // The back-link is set here, before the view is built and before the reset below, so model
    // handlers that use _simulation see this manager.
    _model._simulation = this;

    // The view is built from this manager and stored in the model in one expression, so
    // _model._view is already set when reset runs below.
    this.setView(_model._view = new OscillatorChainView( this, simName, frame ));

    // When running in an applet, the plotting frame is passed to the applet's captureWindow under
    // its element name.
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"plottingFrame");

    // 20 frames per second with 5 steps of dt = 0.01 per frame: one time unit per real second.
    this.setFPS(20);
    this.setStepsPerDisplay(5);

    // Both branches end with autoplay off. They differ only in whether reset runs before or after
    // that flag is set.
    if(_autoplayFirst) {
          this.setAutoplay(false);
          this.reset();
    } else {
          this.reset();
          this.setAutoplay(false);
    }
    this.addDescriptionPage("Coupled Oscillators", "OscillatorChain_Intro 1.html", 563, 373);
  }



  // -------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------

  /** Gets the name of all the Windows. */
  public ArrayList getWindowsList() {
    // The single name here must match the element name used in getMainWindow and setViewLocale.
    ArrayList list = new ArrayList();
    list.add("plottingFrame");
    return list;
  }

  /** Gets the name associated with a window. */
  public String getMainWindow() { return "plottingFrame"; }

   /** Sets the Locale of the view(s) directly associated with this model */
   protected void setViewLocale() {
    // Each translateString call takes a resource key and the English text passed with it. Sizes
    // are "width,height" strings, so "718,260" sets the frame's width and height.
    getView().getElement("plottingFrame").setProperty("title",translateString("View.plottingFrame.title","Coupled Oscillators")).setProperty("size",translateString("View.plottingFrame.size","718,260"));
    getView().getElement("plottingPanel").setProperty("title",translateString("View.plottingPanel.title","Chain of Oscillators"));
    getView().getElement("springSet");
    getView().getElement("particles");
    getView().getElement("leftWall");
    getView().getElement("rightWall");
    getView().getElement("controlPanel");
    getView().getElement("buttonsPanel").setProperty("size",translateString("View.buttonsPanel.size","250,0"));
    getView().getElement("startStopButton").setProperty("textOn",translateString("View.startStopButton.textOn","Play")).setProperty("textOff",translateString("View.startStopButton.textOff","Pause"));
    getView().getElement("stepButton").setProperty("text",translateString("View.stepButton.text","Step"));
    getView().getElement("resetButton").setProperty("text",translateString("View.resetButton.text","Reset"));
    getView().getElement("functionPanel");
    getView().getElement("fxLabel").setProperty("text",translateString("View.fxLabel.text","f(x)="));
    getView().getElement("function");
    super.setViewLocale();
  }


}
