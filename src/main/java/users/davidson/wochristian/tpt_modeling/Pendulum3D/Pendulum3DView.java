/*
 * Builds the spherical-pendulum window and a separate polar plot window, and keeps them in step
 * with the model's public fields in both directions. The constructor resets the model, builds
 * every element on the Swing event thread, then calls update() so propagateValues() copies the
 * model's fields into the control's named variables. Elements bind their properties to those
 * names: the bob's x, y and z, the string's sizes, and the plot limits through length. When the
 * user edits a bound variable, the listeners route it to read(String), which writes that one field
 * back into the model. reset() restores only the fixed, constant properties and then defers to the
 * superclass.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum3D;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.display3d.ControlDrawingPanel3D;
import org.colos.ejs.library.control.display3d.ControlElement3DBox;
import org.colos.ejs.library.control.display3d.ControlElement3DCircle;
import org.colos.ejs.library.control.display3d.ControlElement3DSegment;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.display3d.core.DrawingPanel3D;
import org.opensourcephysics.display3d.core.ElementBox;
import org.opensourcephysics.display3d.core.ElementCircle;
import org.opensourcephysics.display3d.core.ElementSegment;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

/**
 * This class is the View class of a Model-View simulation.
 * It extends the EjsControl class and provides the graphical user interface
 * for the simulation through the propagateValues() method.
 */
class Pendulum3DView
  extends EjsControl
  implements View {
  /**
   * Kept separately from the superclass reference so that the constructor, propagateValues() and
   * reset() can reach translateString, isPlaying and isPaused.
   */
  private Pendulum3DSimulation _simulation;
  private Pendulum3D _model;

  // Drawable variables
  public java.awt.Component pendulumFrame;
  public DrawingPanel3D display3DPanel;
  public ElementCircle bob;
  public ElementSegment string;
  public ElementBox support;
  public javax.swing.JPanel controlPanel;
  public javax.swing.JButton startStopButton;
  public javax.swing.JButton resetButton;
  public java.awt.Component plotFrame;
  public PlottingPanel2D plottingPanel;
  public InteractiveTrace dataset;

  /**
   * Constructor Pendulum3DView
   * @param simulation the EJS Simulation parent of this view
   * @param _viewName A string representing the name of this View
   * @param _mainFrame The main Frame
   */
  public Pendulum3DView(final Pendulum3DSimulation simulation, final String _viewName, final java.awt.Frame _mainFrame) {
    super(simulation, _viewName, _mainFrame);

    this._simulation = simulation;
    // The simulation's model must be a Pendulum3D, or this cast throws ClassCastException before
    // any element exists.
    this._model = (Pendulum3D) simulation.getModel();
    // Registers both objects under these names so that action strings such as "_model._onExit()"
    // in createControl() resolve to them.
    addTarget("_simulation", _simulation);
    addTarget("_model", _model);
    // Reset the model before building the view
    _model.reset();
    initialize();
    // Turned off while the view is being built and turned back on only after the second update(),
    // so both early updates run with it off.
    setUpdateSimulation(false);
    // Use the JNLP codebase, if any, as the user codebase
    try {
      // Outside JNLP the property is null, so the URL constructor throws MalformedURLException;
      // the empty catch leaves the codebase unchanged.
      setUserCodebase(new java.net.URL(System.getProperty("jnlp.codebase")));
    }
    catch(Exception exc) {
    }
    // Runs before any element exists.
    update(); // view "updates" the model
    // Many things have to run in the correct thread
    if(javax.swing.SwingUtilities.isEventDispatchThread()) {
      createControl();
    }
    else {
      try {
        // invokeAndWait blocks until createControl() has finished, so the code after this point
        // sees the element fields already assigned. If it is interrupted or createControl()
        // throws, the exception is swallowed and those fields may stay null.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            createControl();
          }
        });
      }
      catch(java.lang.reflect.InvocationTargetException | java.lang.InterruptedException ignored) {
      }
    }
    // This needs the elements, so it must follow createControl().
    addElementsMenuEntries();
    // This second update is the one that fills the newly created elements with the model's current
    // values.
    update(); // Call propagateValues() to set it all up
    setUpdateSimulation(true);
    // Listeners to the simulation variables
    addListener("t", "apply(\"t\")");
    addListener("dt", "apply(\"dt\")");
    addListener("theta", "apply(\"theta\")");
    addListener("thetaDot", "apply(\"thetaDot\")");
    addListener("phi", "apply(\"phi\")");
    addListener("phiDot", "apply(\"phiDot\")");
    addListener("Lz", "apply(\"Lz\")");
    addListener("g", "apply(\"g\")");
    addListener("length", "apply(\"length\")");
    addListener("x", "apply(\"x\")");
    addListener("y", "apply(\"y\")");
    addListener("z", "apply(\"z\")");
  }

  /**
   * Does nothing; changes are applied per variable by read(String)
   */
  public void read() {}

  /**
   * This method is called when a variable is changed in the view, to apply
   * such a change to its corresponding variable in the simulation
   * @param _variable   The name of the variable being changed
   */
  public void read(final String _variable) {
    // The checks are independent ifs, so exactly one branch matches a known name and an unknown
    // name changes nothing. getDouble returns the control's current value for that name.
    if("t".equals(_variable)) {
      _model.t = getDouble("t");
    }
    if("dt".equals(_variable)) {
      _model.dt = getDouble("dt");
    }
    if("theta".equals(_variable)) {
      _model.theta = getDouble("theta");
    }
    if("thetaDot".equals(_variable)) {
      _model.thetaDot = getDouble("thetaDot");
    }
    if("phi".equals(_variable)) {
      _model.phi = getDouble("phi");
    }
    if("phiDot".equals(_variable)) {
      _model.phiDot = getDouble("phiDot");
    }
    if("Lz".equals(_variable)) {
      _model.Lz = getDouble("Lz");
    }
    if("g".equals(_variable)) {
      _model.g = getDouble("g");
    }
    if("length".equals(_variable)) {
      _model.length = getDouble("length");
    }
    if("x".equals(_variable)) {
      _model.x = getDouble("x");
    }
    if("y".equals(_variable)) {
      _model.y = getDouble("y");
    }
    if("z".equals(_variable)) {
      _model.z = getDouble("z");
    }
  }

  /**
   * This method updates all the drawable variables in the view
   */
  @Override
  public void propagateValues() {
    // Update the values of the drawable variables
    setValue("_isPlaying", _simulation.isPlaying());
    setValue("_isPaused", _simulation.isPaused());
    setValue("t", _model.t);
    setValue("dt", _model.dt);
    setValue("theta", _model.theta);
    setValue("thetaDot", _model.thetaDot);
    setValue("phi", _model.phi);
    setValue("phiDot", _model.phiDot);
    setValue("Lz", _model.Lz);
    setValue("g", _model.g);
    setValue("length", _model.length);
    setValue("x", _model.x);
    setValue("y", _model.y);
    setValue("z", _model.z);
  }

  /**
   * Creates the view elements; called only from the constructor
   */
  private void createControl() {
    // A hidden 100 by 100 frame is registered first, under the name "_TOP_SECRET_". It is never
    // referenced again in this class.
    addElement(new ControlFrame(), "_TOP_SECRET_").setProperty("waitForReset", "true").setProperty("visible", "false").setProperty("background", "green").setProperty("size", "100,100");
    // Closing this frame exits and calls _model._onExit(). Its size and title come through
    // translateString, with the given strings as fallbacks.
    pendulumFrame = (java.awt.Component)addElement(new ControlFrame(), "pendulumFrame").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("exit", "true").setProperty("onExit", "_model._onExit()").setProperty("waitForReset", "true").setProperty("title", _simulation.translateString("View.pendulumFrame.title", "Spherical Pendulum")).setProperty("layout", "border:0,0").setProperty("visible", "true").setProperty("location", "92,463").setProperty("size", _simulation.translateString("View.pendulumFrame.size", "440,441")).getObject();
    // The box spans -10 to 10 in x and y and 0 to 20 in z. The camera values here are repeated
    // exactly in reset(), so a change to one must be made in both.
    display3DPanel = (DrawingPanel3D)addElement(new ControlDrawingPanel3D(), "display3DPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position", "center").setProperty("parent", "pendulumFrame").setProperty("minimumX", "-10.0").setProperty("maximumX", "10.0").setProperty("minimumY", "-10.0").setProperty("maximumY", "10.0").setProperty("minimumZ", "0").setProperty("maximumZ", "20.0").setProperty("projectionMode", "NO_PERSPECTIVE").setProperty("cameraAzimuth", "-1.389475791501051").setProperty("cameraAltitude", "0.3907963267948966").setProperty("cameraFocusX", "0.0").setProperty("cameraFocusY", "-1.1999999999999997").setProperty("cameraFocusZ", "12.000000000000002").setProperty("cameraDistanceToScreen", "30.6").setProperty("decorationType", "AXES").setProperty("squareAspect", "true").getObject();
    // x, y and z are variable names, not numbers, so the bob moves whenever propagateValues()
    // pushes new model coordinates.
    bob = (ElementCircle)addElement(new ControlElement3DCircle(), "bob").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent", "display3DPanel").setProperty("x", "x").setProperty("y", "y").setProperty("z", "z").setProperty("sizeX", "1").setProperty("sizeY", "1").setProperty("sizeZ", "1").getObject();
    // The segment starts at the suspension point (0, 0, length). Its x and y extents track the
    // bob, and its z extent comes from the model method named between the percent signs. Position
    // editing is disabled, so the user cannot drag it.
    string = (ElementSegment)addElement(new ControlElement3DSegment(), "string").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent", "display3DPanel").setProperty("x", "0").setProperty("y", "0").setProperty("z", "length").setProperty("sizeX", "x").setProperty("sizeY", "y").setProperty("sizeZ", "%_model._method_for_string_sizeZ()%").setProperty("enabledPosition", "false").getObject();
    // The 5 by 5 by 1 red box is centred on the same suspension point (0, 0, length) as the
    // string's start, so the two stay joined when length changes.
    support = (ElementBox)addElement(new ControlElement3DBox(), "support").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent", "display3DPanel").setProperty("x", "0").setProperty("y", "0").setProperty("z", "length").setProperty("sizeX", "5").setProperty("sizeY", "5").setProperty("sizeZ", "1").setProperty("enabledPosition", "false").setProperty("fillColor", "red").getObject();
    controlPanel = (javax.swing.JPanel)addElement(new ControlPanel(), "controlPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position", "south").setProperty("parent", "pendulumFrame").setProperty("layout", "flow:center,0,0").setProperty("border", "8,2,2,2").setProperty("borderType", "LOWERED_ETCHED").getObject();
    // The button is bound to _isPaused. Its two states call the model's actionOn or actionOff
    // method, and their labels default to Play and Pause.
    startStopButton = (javax.swing.JButton)addElement(new ControlTwoStateButton(), "startStopButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position", "center").setProperty("parent", "controlPanel").setProperty("variable", "_isPaused").setProperty("textOn", _simulation.translateString("View.startStopButton.textOn", "Play")).setProperty("actionOn", "_model._method_for_startStopButton_actionOn()").setProperty("textOff", _simulation.translateString("View.startStopButton.textOff", "Pause")).setProperty("actionOff", "_model._method_for_startStopButton_actionOff()").getObject();
    resetButton = (javax.swing.JButton)addElement(new ControlButton(), "resetButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent", "controlPanel").setProperty("text", _simulation.translateString("View.resetButton.text", "Reset")).setProperty("action", "_model._method_for_resetButton_action()").getObject();
    // Unlike pendulumFrame, this frame sets no exit action or location.
    plotFrame = (java.awt.Component)addElement(new ControlFrame(), "plotFrame").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("waitForReset", "true").setProperty("title", _simulation.translateString("View.plotFrame.title", "plotFrame")).setProperty("layout", "border").setProperty("visible", "true").setProperty("size", _simulation.translateString("View.plotFrame.size", "300,300")).getObject();
    // Autoscaling is off, so the visible range is fixed. Both maxima equal length, and the minima
    // come from model methods. With square set and polar axes, the bob's horizontal path is drawn
    // without distortion.
    plottingPanel = (PlottingPanel2D)addElement(new ControlPlottingPanel(), "plottingPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position", "center").setProperty("parent", "plotFrame").setProperty("autoscaleX", "false").setProperty("autoscaleY", "false").setProperty("minimumX", "%_model._method_for_plottingPanel_minimumX()%").setProperty("maximumX", "length").setProperty("minimumY", "%_model._method_for_plottingPanel_minimumY()%").setProperty("maximumY", "length").setProperty("square", "true").setProperty("axesType", "Polar1").setProperty("titleX", _simulation.translateString("View.plottingPanel.titleX", "x")).setProperty("titleY", _simulation.translateString("View.plottingPanel.titleY", "y")).getObject();
    // skippoints 0 keeps every sample. Each x, y pair pushed into the trace is joined to the
    // previous one with a line.
    dataset = (InteractiveTrace)addElement(new ControlTrace(), "dataset").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent", "plottingPanel").setProperty("x", "x").setProperty("y", "y").setProperty("skippoints", "0").setProperty("connected", "true").getObject();
  }

  /**
   * Restores the initial properties of the view elements when the
   * simulation is reset.
   */
  @Override
  public void reset() {
    // Only constant properties are restored here. Properties bound to variables, such as the bob's
    // coordinates, the string's z and sizes, and the plot limits, follow the model values instead.
    getElement("pendulumFrame").setProperty("title", _simulation.translateString("View.pendulumFrame.title", "Spherical Pendulum")).setProperty("visible", "true");
    getElement("display3DPanel").setProperty("minimumX", "-10.0").setProperty("maximumX", "10.0").setProperty("minimumY", "-10.0").setProperty("maximumY", "10.0").setProperty("minimumZ", "0").setProperty("maximumZ", "20.0").setProperty("projectionMode", "NO_PERSPECTIVE").setProperty("cameraAzimuth", "-1.389475791501051").setProperty("cameraAltitude", "0.3907963267948966").setProperty("cameraFocusX", "0.0").setProperty("cameraFocusY", "-1.1999999999999997").setProperty("cameraFocusZ", "12.000000000000002").setProperty("cameraDistanceToScreen", "30.6").setProperty("decorationType", "AXES").setProperty("squareAspect", "true");
    getElement("bob").setProperty("sizeX", "1").setProperty("sizeY", "1").setProperty("sizeZ", "1");
    getElement("string").setProperty("x", "0").setProperty("y", "0").setProperty("enabledPosition", "false");
    getElement("support").setProperty("x", "0").setProperty("y", "0").setProperty("sizeX", "5").setProperty("sizeY", "5").setProperty("sizeZ", "1").setProperty("enabledPosition", "false").setProperty("fillColor", "red");
    getElement("controlPanel").setProperty("border", "8,2,2,2").setProperty("borderType", "LOWERED_ETCHED");
    getElement("startStopButton").setProperty("textOn", _simulation.translateString("View.startStopButton.textOn", "Play")).setProperty("textOff", _simulation.translateString("View.startStopButton.textOff", "Pause"));
    getElement("resetButton").setProperty("text", _simulation.translateString("View.resetButton.text", "Reset"));
    getElement("plotFrame").setProperty("title", _simulation.translateString("View.plotFrame.title", "plotFrame")).setProperty("visible", "true");
    getElement("plottingPanel").setProperty("autoscaleX", "false").setProperty("autoscaleY", "false").setProperty("square", "true").setProperty("axesType", "Polar1").setProperty("titleX", _simulation.translateString("View.plottingPanel.titleX", "x")).setProperty("titleY", _simulation.translateString("View.plottingPanel.titleY", "y"));
    getElement("dataset").setProperty("skippoints", "0").setProperty("connected", "true");
    // The superclass reset runs last, after every constant property has been restored.
    super.reset();
  }
}
