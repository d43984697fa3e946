/*
 * Builds and configures the run of the driven harmonic oscillator model. The constructor links the
 * model, this simulation and a new view to one another. It hands the main window to the applet
 * when there is one, sets the pacing, resets the model and registers an HTML description page.
 * setViewLocale pushes translated titles and labels into the named view elements before the
 * library's own locale step, and the window list names the two frames the view owns.
 */
package users.davidson.wochristian.tpt_modeling.SHODriven;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

/**
 * SHODrivenSimulation is the Simulation Manager.
 */
class SHODrivenSimulation extends Simulation {

  // --------------------------
  // Constructors
  // --------------------------

  /** Constructor */
  public SHODrivenSimulation(final SHODriven _model, final String simName, final Frame frame, final URL _codebase, final boolean _autoplayFirst) {

    // Check if underEJS
    try{ this.setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch(Exception _exc) { this.setUnderEjs(false); }

    this.setCodebase(_codebase);
    this.setModel(_model);
    // The back-reference is stored before the view is built, so the view is created for a model
    // that already points at this simulation.
    _model._simulation = this;

    this.setView(_model._view = new SHODrivenView( this, simName, frame ));

    // In applet mode the main window is captured into the applet instead of showing as a frame of
    // its own.
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"MainWindow");

    // 20 frames per second, one step of dt = 0.1 each: two simulated seconds per real second.
    this.setFPS(20);
    this.setStepsPerDisplay(1);

    // Both branches reset the model and leave autoplay off; only the order of the two calls
    // differs.
    if(_autoplayFirst) {
          this.setAutoplay(false);
          this.reset();
    } else {
          this.reset();
          this.setAutoplay(false);
    }
    // The page is titled like the main window, and its file name ends in _Intro 1.html, the ending
    // the description test looks for.
    this.addDescriptionPage("Driven Harmonic Motion",	"SHODriven_Intro 1.html", 563, 373);
  }



  // -------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------

  /** Gets the name of all the Windows. */
  public ArrayList getWindowsList() {
    ArrayList list = new ArrayList();
    list.add("MainWindow");
    list.add("plotFrame");
    return list;
  }

  /** Gets the name associated with a window. */
  public String getMainWindow() { return "MainWindow"; }

   /** Sets the Locale of the view(s) directly associated with this model */
   protected void setViewLocale() {
    // Each translateString call takes a key and the default text, and sizes are given as
    // "width,height" strings.
    getView().getElement("MainWindow").setProperty("title",translateString("View.MainWindow.title","Driven Harmonic Motion")).setProperty("size",translateString("View.MainWindow.size","423,228"));
    getView().getElement("DrawingPanel").setProperty("yFormat",translateString("View.DrawingPanel.yFormat","null"));
    // Elements with no translatable text are only looked up, and the result is dropped.
    getView().getElement("WallTop");
    getView().getElement("SpringTop");
    getView().getElement("WallBottom");
    getView().getElement("SpringBottom");
    getView().getElement("Ball");
    getView().getElement("ButtonsPanel");
    getView().getElement("startButton").setProperty("textOn",translateString("View.startButton.textOn","Play")).setProperty("textOff",translateString("View.startButton.textOff","Pause"));
    getView().getElement("stepButton").setProperty("text",translateString("View.stepButton.text","Step"));
    getView().getElement("resetButton").setProperty("text",translateString("View.resetButton.text","Reset"));
    getView().getElement("plotFrame").setProperty("title",translateString("View.plotFrame.title","Driven Harmonic Oscillator")).setProperty("size",translateString("View.plotFrame.size","300,300"));
    getView().getElement("plottingPanel").setProperty("title",translateString("View.plottingPanel.title","Position vs. Time")).setProperty("titleX",translateString("View.plottingPanel.titleX","t")).setProperty("titleY",translateString("View.plottingPanel.titleY","x"));
    getView().getElement("dataset");
    // The library's own locale handling runs after the element properties are set.
    super.setViewLocale();
  }


}
