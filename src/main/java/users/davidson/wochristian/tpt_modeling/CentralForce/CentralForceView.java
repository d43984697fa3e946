/*
 * Builds the Swing window for the orbit simulation and keeps its named values in step with the
 * model's public fields. The constructor resets the model, creates the elements on the event
 * thread and registers a listener for each model variable, so edits return through read(String).
 * propagateValues pushes the model's fields and the play and pause state out under the same names.
 * Element properties such as x, y or variable name these values, and action strings call methods
 * through the _simulation and _model targets. reset restores each element's fixed properties
 * before the base reset runs.
 */
package users.davidson.wochristian.tpt_modeling.CentralForce;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlNumberField;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

/**
 * This class is the view of the simulation for Central Force
 **/
@SuppressWarnings("all")
class CentralForceView extends EjsControl implements View
{
                                 // Simulation model
  private CentralForceSimulation _simulation=null;
  /**
   * Taken from the simulation, not passed in. It is the object whose fields read(String) writes
   * and propagateValues copies out.
   */
  private CentralForce _model=null;

                                 // Simulation elements
  public Component  mainWindow;
  /**
   * These fields are assigned only in createControl, so they are null until that method has run.
   */
  public PlottingPanel2D  orbitPanel;
  public InteractiveParticle  particle;
  public InteractiveTrace  trajectory;
  public JPanel  controlPanel;
  public JButton  startStopButton;
  public JButton  resetButton;
  public JLabel  xLabel;
  public JTextField  x0;
  public JLabel  vyLabel;
  public JTextField  vy0;


                                 // Constructor
  public CentralForceView(CentralForceSimulation _simulation, String _modelName, Frame _frame) {
    super(_simulation,_modelName,_frame);
    this._simulation=_simulation;
    _model = (CentralForce) _simulation.getModel();
    // The target names let action strings such as _model._method_for_x0_action() in createControl
    // resolve to these two objects.
    this.addTarget("_simulation",_simulation);
    this.addTarget("_model",_model);

    // Resets the fields to their starting values (x=3, dt=0.05, vyInitial=0.5) and rebuilds the
    // ODE solver from them before any element exists to bind to them.
    _model.reset(); // Initialize variables
    initialize();   // initialization
    // Turned off while the controls are built and turned back on once they exist and have been
    // updated.
    setUpdateSimulation(false);

    // A missing or malformed jnlp.codebase property makes new URL throw inside the try. The
    // exception is ignored, and no user codebase is set.
    try { this.setUserCodebase(new URL(System.getProperty("jnlp.codebase"))); 
    } catch(Exception _exc) { }

    update();
    // createControl builds Swing components. It runs directly when already on the event dispatch
    // thread, and otherwise this thread blocks in invokeAndWait until it finishes. Interruption
    // and exceptions thrown inside it are caught and dropped.
    if(SwingUtilities.isEventDispatchThread()) // Creates the control
      createControl();       
    else {
       try {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { createControl(); } });
      } catch(InvocationTargetException e) { } 
       catch(InterruptedException ex) { } 
    }

    addElementsMenuEntries();
    // Runs again now that the elements exist, so they receive the model's current values.
    update();
    setUpdateSimulation(true);
    // One listener for each model variable, using the same names that read(String) handles. The
    // listener's apply action copies that element value back into the matching field.
    addListener("x","apply(\"x\")");
    addListener("y","apply(\"y\")");
    addListener("vx","apply(\"vx\")");
    addListener("vy","apply(\"vy\")");
    addListener("t","apply(\"t\")");
    addListener("dt","apply(\"dt\")");
    addListener("xInitial","apply(\"xInitial\")");
    addListener("vyInitial","apply(\"vyInitial\")");
  }

  /**
   * Reading every value at once does nothing; values come back one named variable at a time
   * through read(String).
   */
  public void read() { }

  /**
   * Each test is a separate if, so an unknown name changes nothing and a known name sets exactly
   * one field. For example, typing 0.4 into vy0, which is bound to vyInitial, sets
   * _model.vyInitial to 0.4.
   */
  public void read(String _name) {
    if("x".equals(_name)) _model.x =  getDouble("x");
    if("y".equals(_name)) _model.y =  getDouble("y");
    if("vx".equals(_name)) _model.vx =  getDouble("vx");
    if("vy".equals(_name)) _model.vy =  getDouble("vy");
    if("t".equals(_name)) _model.t =  getDouble("t");
    if("dt".equals(_name)) _model.dt =  getDouble("dt");
    if("xInitial".equals(_name)) _model.xInitial =  getDouble("xInitial");
    if("vyInitial".equals(_name)) _model.vyInitial =  getDouble("vyInitial");
  }

  /**
   * Besides the model fields, this publishes _isPlaying and _isPaused. startStopButton reads
   * _isPaused through its variable property to choose which of its two states to show.
   */
  public void propagateValues() {
    setValue("_isPlaying",_simulation.isPlaying());
    setValue("_isPaused",_simulation.isPaused());
    setValue("x",_model.x);
    setValue("y",_model.y);
    setValue("vx",_model.vx);
    setValue("vy",_model.vy);
    setValue("t",_model.t);
    setValue("dt",_model.dt);
    setValue("xInitial",_model.xInitial);
    setValue("vyInitial",_model.vyInitial);
  }

 /**
  * Creates the visual elements for this simulation
  */
  private void createControl() {
    // creates the view elements
    addElement(new ControlFrame(),"_TOP_SECRET_")
        .setProperty("waitForReset","true")
        .setProperty("visible","false")
        .setProperty("background","green")
        .setProperty("size","100,100");
    // Each element chains updateAfterModelAction() as a second action. The parent and position
    // properties place orbitPanel in the center of this frame and controlPanel in the south.
    // onExit hands closing to the model's _onExit.
    mainWindow = (Component) addElement(new ControlFrame(),"mainWindow")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("exit","true")
        .setProperty("onExit","_model._onExit()")
        .setProperty("waitForReset","true")
        .setProperty("title",_simulation.translateString("View.mainWindow.title","Central Force"))
        .setProperty("layout","border")
        .setProperty("visible","true")
        .setProperty("location","66,66")
        .setProperty("size",_simulation.translateString("View.mainWindow.size","344,399"))
        .getObject();
    // BRmessage is wrapped in % so it is evaluated as a call into the model. That call formats t
    // with two decimals, so t=1.254 shows as time=1.25.
    orbitPanel = (PlottingPanel2D) addElement(new ControlPlottingPanel(),"orbitPanel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("position","center")
        .setProperty("parent","mainWindow")
        .setProperty("autoscaleX","true")
        .setProperty("autoscaleY","true")
        .setProperty("minimumX","-5")
        .setProperty("maximumX","5")
        .setProperty("minimumY","-5")
        .setProperty("maximumY","5")
        .setProperty("square","true")
        .setProperty("title",_simulation.translateString("View.orbitPanel.title","Inverse Square Law Orbit"))
        .setProperty("axesType","Polar2")
        .setProperty("BRmessage","%_model._method_for_orbitPanel_BRmessage()%")
        .getObject();
    // The particle's x and y properties bind to the model variables x and y, so each propagated
    // step moves it. Its pressaction pauses the run, and its action clears the traces.
    particle = (InteractiveParticle) addElement(new ControlParticle(),"particle")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","orbitPanel")
        .setProperty("x","x")
        .setProperty("y","y")
        .setProperty("sizex","0.2")
        .setProperty("sizey","0.2")
        .setProperty("enabled","true")
        .setProperty("pressaction","_model._method_for_particle_pressaction()")
        .setProperty("action","_model._method_for_particle_action()")
        .setProperty("style","ELLIPSE")
        .setProperty("color","blue")
        .getObject();
    // Follows the same x and y values as the particle and keeps at most 1000 connected points. The
    // model's resetTraces clears them.
    trajectory = (InteractiveTrace) addElement(new ControlTrace(),"trajectory")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","orbitPanel")
        .setProperty("x","x")
        .setProperty("y","y")
        .setProperty("maxpoints","1000")
        .setProperty("norepeat","true")
        .setProperty("connected","true")
        .setProperty("stroke","2")
        .getObject();
    controlPanel = (JPanel) addElement(new ControlPanel(),"controlPanel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("position","south")
        .setProperty("parent","mainWindow")
        .setProperty("layout","flow:center,0,0")
        .setProperty("borderType","LOWERED_ETCHED")
        .getObject();
    // actionOn calls the model to play and actionOff calls it to pause. The model wraps each call
    // between disableLoop and enableLoop.
    startStopButton = (JButton) addElement(new ControlTwoStateButton(),"startStopButton")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("variable","_isPaused")
        .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
        .setProperty("actionOn","_model._method_for_startStopButton_actionOn()")
        .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"))
        .setProperty("actionOff","_model._method_for_startStopButton_actionOff()")
        .getObject();
    resetButton = (JButton) addElement(new ControlButton(),"resetButton")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("text",_simulation.translateString("View.resetButton.text","Reset"))
        .setProperty("action","_model._method_for_resetButton_action()")
        .getObject();
    xLabel = (JLabel) addElement(new ControlLabel(),"xLabel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("text",_simulation.translateString("View.xLabel.text","x(0)="))
        .getObject();
    // x0 and vy0 edit xInitial and vyInitial. Their action runs the model's initMotion, which
    // calls _initialize, so an edited starting value takes effect at once.
    x0 = (JTextField) addElement(new ControlNumberField(),"x0")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("variable","xInitial")
        .setProperty("action","_model._method_for_x0_action()")
        .getObject();
    vyLabel = (JLabel) addElement(new ControlLabel(),"vyLabel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("text",_simulation.translateString("View.vyLabel.text","vy(0)="))
        .getObject();
    vy0 = (JTextField) addElement(new ControlNumberField(),"vy0")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","controlPanel")
        .setProperty("variable","vyInitial")
        .setProperty("action","_model._method_for_vy0_action()")
        .getObject();
  }


  /**
   * Restores only fixed properties. Bindings such as x, y, variable and the action strings are set
   * once in createControl and are not touched here.
   */
  public void reset() { // sets the elements to their initial values
    getElement("mainWindow")
    .setProperty("title",_simulation.translateString("View.mainWindow.title","Central Force"))
    .setProperty("visible","true");
    getElement("orbitPanel")
    .setProperty("autoscaleX","true")
    .setProperty("autoscaleY","true")
    .setProperty("minimumX","-5")
    .setProperty("maximumX","5")
    .setProperty("minimumY","-5")
    .setProperty("maximumY","5")
    .setProperty("square","true")
    .setProperty("title",_simulation.translateString("View.orbitPanel.title","Inverse Square Law Orbit"))
    .setProperty("axesType","Polar2");
    getElement("particle")
    .setProperty("sizex","0.2")
    .setProperty("sizey","0.2")
    .setProperty("enabled","true")
    .setProperty("style","ELLIPSE")
    .setProperty("color","blue");
    getElement("trajectory")
    .setProperty("maxpoints","1000")
    .setProperty("norepeat","true")
    .setProperty("connected","true")
    .setProperty("stroke","2");
    getElement("controlPanel")
    .setProperty("borderType","LOWERED_ETCHED");
    getElement("startStopButton")
    .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
    .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"));
    getElement("resetButton")
    .setProperty("text",_simulation.translateString("View.resetButton.text","Reset"));
    getElement("xLabel")
    .setProperty("text",_simulation.translateString("View.xLabel.text","x(0)="));
    // x0 and vy0 have no fixed properties to restore, so these lookups set nothing.
    getElement("x0");
    getElement("vyLabel")
    .setProperty("text",_simulation.translateString("View.vyLabel.text","vy(0)="));
    getElement("vy0");
    super.reset();
  }

}
