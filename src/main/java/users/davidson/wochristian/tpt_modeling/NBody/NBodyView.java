/*
 * Builds and drives the Swing/EJS user interface for the N-body model. The constructor registers
 * the simulation and model as targets, resets the model and builds every element on the event
 * dispatch thread. It then pushes model values into the view and adds a listener for each model
 * variable. Model and view stay in step through two paths: propagateValues copies simulation state
 * and model fields into named view variables, and read(String) copies one named view value back
 * into the matching model field. reset() reapplies the fixed element properties that createControl
 * set.
 */
package users.davidson.wochristian.tpt_modeling.NBody;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlParticleSet;
import org.colos.ejs.library.control.displayejs.ControlTraceSet;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlComboBox;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.TraceSet;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

/**
 * <b>View</b> contains the view and the methods that control it
 * It connects GUI elements to their corresponding model objects
 */
 class NBodyView extends EjsControl implements View {

  /**
   * Used by propagateValues for the play and pause state, and for translateString on every
   * localized label.
   */
  private NBodySimulation _simulation;
  /**
   * Set by casting the simulation's model, so the simulation must hold an NBody or the constructor
   * throws ClassCastException; read(String) writes straight into its public fields.
   */
  private NBody _model;

  // --------------------------
  // Public access to variables
  // --------------------------

  public Component particleFrame;
  /**
   * These public fields hold the display objects behind each element; they stay null until
   * createControl has run.
   */
  public PlottingPanel2D plottingPanel;
  public TraceSet trails;
  public ElementSet bodies;
  public JPanel controlPanel;
  public JPanel buttonPanel;
  public JButton startBtn;
  public JButton stepBtn;
  public javax.swing.JPanel initPanel;
  public javax.swing.JComboBox initSelector;
  public javax.swing.JButton initBtn;

  
  
  // --------------------------
  // Constructor
  // --------------------------

  /**
   * View constructor which defines the view elements
   *
   * @param _simulation Simulation
   * @param _viewName String
   * @param _parent Frame
   */
  public NBodyView(NBodySimulation _simulation, String _viewName, Frame _parent) {
    super(_simulation,_viewName,_parent);
    this._simulation = _simulation;
    _model = (NBody) _simulation.getModel();
    // Registers the simulation and model under the names used in the action strings in
    // createControl, such as "_model._method_for_stepBtn_action()".
    addTarget("_simulation", this._simulation);
    addTarget("_model", this._model);
    // The model is reset before any element exists, so the first update() finds the model's reset
    // values.
    _model.reset();
    initialize();
    // Simulation updating is switched off while elements are built and switched back on only after
    // the second update().
    setUpdateSimulation(false);
    // If jnlp.codebase is unset or is not a valid URL, the exception is swallowed and the user
    // codebase is left as it was.
    try { setUserCodebase(new java.net.URL(System.getProperty("jnlp.codebase"))); } catch(Exception exc) { }
    update();
    // Swing components are built on the event dispatch thread; invokeAndWait blocks until
    // createControl finishes, so the menu entries and second update below see every element.
    if(java.awt.EventQueue.isDispatchThread()) createControl();
    else {
      try { 
        SwingUtilities.invokeAndWait(new Runnable(){ 
          public void run() { createControl(); } 
        });
      } 
      catch(java.lang.reflect.InvocationTargetException e) { }
      catch(InterruptedException e) { }
    }
    // The second update() fills the newly created elements with the model's current values.
    addElementsMenuEntries(); // Adds Menu entries for the constructed elements
    update();
        setUpdateSimulation(true);
    // Each of the thirteen variables that read(String) handles gets a listener whose action is
    // apply on its own name; _isPlaying and _isPaused, which are view-only, get none.
    addListener("nBodies","apply(\"nBodies\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("t","apply(\"t\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("dt","apply(\"dt\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("state","apply(\"state\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("force","apply(\"force\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("zeros","apply(\"zeros\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("rate","apply(\"rate\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("options","apply(\"options\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("initData","apply(\"initData\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("problem","apply(\"problem\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("tol","apply(\"tol\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("x","apply(\"x\")");  //$NON-NLS-1$//$NON-NLS-2$
    addListener("y","apply(\"y\")");  //$NON-NLS-1$//$NON-NLS-2$
    
  }

  // --------------------------
  // EJS methods to read and write all the target variables
  // --------------------------

  /**
   * Sets the value of a model variable from the view
   * @param _name String
   */
  public void read(String _name) {
    // Each test is independent and compares the exact name, so an unknown name changes nothing.
    if("nBodies".equals(_name)) _model.nBodies = getInt("nBodies"); //$NON-NLS-1$
    if("t".equals(_name)) _model.t = getDouble("t"); //$NON-NLS-1$
    if("dt".equals(_name)) _model.dt = getDouble("dt"); //$NON-NLS-1$
    if("state".equals(_name)) {
      // Only the first min(view length, model length) entries are copied, and the model array
      // keeps its own size. A 12-entry view array with an 8-entry model array copies 8 values; a
      // 4-entry view array leaves model entries 4 to 7 unchanged. The cast assumes the view value
      // is a double[].
      double[] array = (double[]) getValue("state").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.state.length) len = _model.state.length;
      for(int i=0;i<len;i++) _model.state[i] = array[i];
    }
    if("force".equals(_name)) {
      double[] array = (double[]) getValue("force").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.force.length) len = _model.force.length;
      for(int i=0;i<len;i++) _model.force[i] = array[i];
    }
    if("zeros".equals(_name)) {
      double[] array = (double[]) getValue("zeros").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.zeros.length) len = _model.zeros.length;
      for(int i=0;i<len;i++) _model.zeros[i] = array[i];
    }
    if("rate".equals(_name)) {
      double[] array = (double[]) getValue("rate").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.rate.length) len = _model.rate.length;
      for(int i=0;i<len;i++) _model.rate[i] = array[i];
    }
    // Strings are replaced whole, unlike arrays, which are copied entry by entry.
    if("options".equals(_name)) _model.options = getString("options"); //$NON-NLS-1$
    if("initData".equals(_name)) _model.initData = getString("initData"); //$NON-NLS-1$
    if("problem".equals(_name)) {
      double[] array = (double[]) getValue("problem").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.problem.length) len = _model.problem.length;
      for(int i=0;i<len;i++) _model.problem[i] = array[i];
    }
    if("tol".equals(_name)) _model.tol = getDouble("tol"); //$NON-NLS-1$
    if("x".equals(_name)) {
      double[] array = (double[]) getValue("x").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.x.length) len = _model.x.length;
      for(int i=0;i<len;i++) _model.x[i] = array[i];
    }
    if("y".equals(_name)) {
      double[] array = (double[]) getValue("y").getObject(); //$NON-NLS-1$
      int len = array.length;
      if(len>_model.y.length) len = _model.y.length;
      for(int i=0;i<len;i++) _model.y[i] = array[i];
    }
  }

  /**
   * Sets all the values
   */
  public void read() { }

  /**
   * Passes the values of the simulation and model fields to the view
   */
    public void propagateValues() {
    // _isPaused is the variable bound to startBtn, so refreshing it here keeps the button's state
    // matched to the simulation.
    setValue("_isPlaying",_simulation.isPlaying()); //$NON-NLS-1$ 
    setValue("_isPaused",_simulation.isPaused()); //$NON-NLS-1$ 
    setValue("nBodies",_model.nBodies); //$NON-NLS-1$ 
    setValue("t",_model.t); //$NON-NLS-1$ 
    setValue("dt",_model.dt); //$NON-NLS-1$ 
    setValue("state",_model.state); //$NON-NLS-1$ 
    setValue("force",_model.force); //$NON-NLS-1$ 
    setValue("zeros",_model.zeros); //$NON-NLS-1$ 
    setValue("rate",_model.rate); //$NON-NLS-1$ 
    setValue("options",_model.options); //$NON-NLS-1$ 
    setValue("initData",_model.initData); //$NON-NLS-1$ 
    setValue("problem",_model.problem); //$NON-NLS-1$ 
    setValue("tol",_model.tol); //$NON-NLS-1$ 
    setValue("x",_model.x); //$NON-NLS-1$ 
    setValue("y",_model.y); //$NON-NLS-1$ 
    
  }

  // --------------------------
  // Build the visual elements
  // --------------------------

  private void createControl() { 
    // An invisible 100 by 100 frame is added before any other element.
    addElement(new ControlFrame(),"_TOP_SECRET_")
       .setProperty("waitForReset","true")
       .setProperty("visible","false")
       .setProperty("background","green")
       .setProperty("size","100,100");
    // Closing this frame calls the model's _onExit. Title and size use the same translation keys
    // as setViewLocale, so a locale change relabels them.
    particleFrame = (Component)
      addElement(new ControlFrame(),"particleFrame")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("exit","true")
       .setProperty("onExit","_model._onExit()")
       .setProperty("waitForReset","true")
       .setProperty("title",_simulation.translateString("View.particleFrame.title","N Body Model"))
       .setProperty("layout","border")
       .setProperty("visible","true")
       .setProperty("location","77,90")
       .setProperty("size",_simulation.translateString("View.particleFrame.size","400,420"))
       .getObject();
    // Both axes autoscale, and the -2 to 2 bounds are given alongside that; square keeps one scale
    // on both axes.
    plottingPanel = (PlottingPanel2D) addElement(new ControlPlottingPanel(),"plottingPanel")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("position","center")
       .setProperty("parent","particleFrame")
       .setProperty("autoscaleX","true")
       .setProperty("autoscaleY","true")
       .setProperty("minimumX","-2")
       .setProperty("maximumX","2")
       .setProperty("minimumY","-2")
       .setProperty("maximumY","2")
       .setProperty("square","true")
       .setProperty("title",_simulation.translateString("View.plottingPanel.title","Particle Trajectories"))
       .getObject();
    // elementnumber, x and y name model variables, so there is one trace per body, and trace i
    // follows x[i], y[i]; each trace keeps at most 250 points.
    trails = (TraceSet) addElement(new ControlTraceSet(),"trails")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","plottingPanel")
       .setProperty("elementnumber","nBodies")
       .setProperty("x","x")
       .setProperty("y","y")
       .setProperty("maxpoints","250")
       .setProperty("connected","true")
       .getObject();
    // Particles use the same nBodies, x and y bindings as the trails, so each marker sits at the
    // head of its trace. Press, drag and release call model methods.
    bodies = (ElementSet) addElement(new ControlParticleSet(),"bodies")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","plottingPanel")
       .setProperty("elementnumber","nBodies")
       .setProperty("x","x")
       .setProperty("y","y")
       .setProperty("sizex","0.1")
       .setProperty("sizey","0.1")
       .setProperty("enabled","true")
       .setProperty("pressaction","_model._method_for_bodies_pressaction()")
       .setProperty("dragaction","_model._method_for_bodies_dragaction()")
       .setProperty("action","_model._method_for_bodies_action()")
       .setProperty("color","pink")
       .getObject();
    controlPanel = (JPanel) addElement(new ControlPanel(),"controlPanel")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("position","south")
       .setProperty("parent","particleFrame")
       .setProperty("layout","flow:center,20,0")
       .setProperty("borderType","LOWERED_ETCHED")
       .getObject();
    buttonPanel = (JPanel) addElement(new ControlPanel(),"buttonPanel")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","controlPanel")
       .setProperty("layout","flow:center,0,0")
       .getObject();
    // The button shows textOn or textOff and runs actionOn or actionOff according to _isPaused,
    // which propagateValues refreshes from the simulation.
    startBtn = (JButton) addElement(new ControlTwoStateButton(),"startBtn")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","buttonPanel")
       .setProperty("variable","_isPaused")
       .setProperty("textOn",_simulation.translateString("View.startBtn.textOn","Play"))
       .setProperty("actionOn","_model._method_for_startBtn_actionOn()")
       .setProperty("textOff",_simulation.translateString("View.startBtn.textOff","Pause"))
       .setProperty("actionOff","_model._method_for_startBtn_actionOff()")
       .getObject();
    stepBtn = (JButton) addElement(new ControlButton(),"stepBtn")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","buttonPanel")
       .setProperty("text",_simulation.translateString("View.stepBtn.text","Step"))
       .setProperty("action","_model._method_for_stepBtn_action()")
       .getObject();
    initPanel = (javax.swing.JPanel) addElement(new ControlPanel(),"initPanel")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("parent","controlPanel")
       .setProperty("layout","border")
       .getObject();
    // The percent-wrapped names bind to model variables: the options string supplies the choices,
    // and the chosen entry goes to initData, which read(String) copies into the model.
    initSelector = (javax.swing.JComboBox) addElement(new ControlComboBox(),"initSelector")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("position","center")
       .setProperty("parent","initPanel")
       .setProperty("options",_simulation.translateString("View.initSelector.options","%options%"))
       .setProperty("variable","%initData%")
       .setProperty("action","_model._method_for_initSelector_action()")
       .getObject();
    // Sits west of the selector in initPanel and runs the model's initialize action.
    initBtn = (javax.swing.JButton) addElement(new ControlButton(),"initBtn")
       .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
       .setProperty("position","west")
       .setProperty("parent","initPanel")
       .setProperty("text",_simulation.translateString("View.initBtn.text","Initialize"))
       .setProperty("action","_model._method_for_initBtn_action()")
       .getObject();
  }

  /**
   * Reset all view elements to the initial state
   */
  public void reset() {
    // reset restores only these fixed properties. Variable bindings and actions set in
    // createControl stay as they were, so any change to a value in createControl must be repeated
    // here.
    getElement("particleFrame")
       .setProperty("title",_simulation.translateString("View.particleFrame.title","N Body Model"))
       .setProperty("visible","true");
    getElement("plottingPanel")
       .setProperty("autoscaleX","true")
       .setProperty("autoscaleY","true")
       .setProperty("minimumX","-2")
       .setProperty("maximumX","2")
       .setProperty("minimumY","-2")
       .setProperty("maximumY","2")
       .setProperty("square","true")
       .setProperty("title",_simulation.translateString("View.plottingPanel.title","Particle Trajectories"));
    getElement("trails")
       .setProperty("maxpoints","250")
       .setProperty("connected","true");
    getElement("bodies")
       .setProperty("sizex","0.1")
       .setProperty("sizey","0.1")
       .setProperty("enabled","true")
       .setProperty("color","pink");
    getElement("controlPanel")
       .setProperty("borderType","LOWERED_ETCHED");
    // Elements with no resettable properties are still looked up, which keeps the list in step
    // with createControl.
    getElement("buttonPanel")
       ;
    getElement("startBtn")
       .setProperty("textOn",_simulation.translateString("View.startBtn.textOn","Play"))
       .setProperty("textOff",_simulation.translateString("View.startBtn.textOff","Pause"));
    getElement("stepBtn")
       .setProperty("text",_simulation.translateString("View.stepBtn.text","Step"));
    getElement("initPanel")
       ;
    getElement("initSelector")
       ;
    getElement("initBtn")
       .setProperty("text",_simulation.translateString("View.initBtn.text","Initialize"));
    // The superclass reset runs last, after the element properties have been restored.
    super.reset();
  }
}
