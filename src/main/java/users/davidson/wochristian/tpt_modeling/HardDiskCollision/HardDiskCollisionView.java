/*
 * Builds the EJS/Swing user interface for a two-disk collision simulation and keeps it in step
 * with the model's public fields. The interface is one frame with a square drawing panel showing
 * the two disks, their traces and a centre-of-mass marker, and a control strip below it holding
 * play/pause, reset, an impact-parameter field and a read-only time field. Values flow both ways.
 * propagateValues pushes model fields into named view variables, and read(String) copies one named
 * view variable back into the model field of the same name. The constructor's order of steps lets
 * widgets be created and filled before simulation updates and listeners are switched on.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlParticleSet;
import org.colos.ejs.library.control.displayejs.ControlTraceSet;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlNumberField;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

/**
 * View of the hard disk collision simulation.
 */
class HardDiskCollisionView extends EjsControl implements View {

  /**
   * Owning simulation; it supplies the play/pause state and the translated strings used for titles
   * and labels.
   */
  private HardDiskCollisionSimulation _simulation = null;
  /**
   * Model whose public fields are mirrored by name; set by casting simulation.getModel(), so any
   * other model type makes the constructor throw ClassCastException.
   */
  private HardDiskCollision _model = null;

  /**
   * Widget references are assigned only in createControl and stay null until it has run.
   */
  public Component particleFrame;
  public DrawingPanel2D drawingPanel;
  public org.opensourcephysics.displayejs.ElementSet particles;
  public org.opensourcephysics.displayejs.TraceSet particlePaths;
  public org.opensourcephysics.displayejs.InteractiveParticle cm;
  public javax.swing.JPanel controlPanel;
  public javax.swing.JButton startStopButton;
  public javax.swing.JButton resetButton;
  public javax.swing.JLabel impactParameterLabel;
  public javax.swing.JTextField impactParameterField;
  public javax.swing.JLabel timeLabel;
  public javax.swing.JTextField timeField;

  /**
   * HardDiskCollisionView constructor.
   *
   * @param simulation HardDiskCollisionSimulation
   * @param _name String
   * @param _frame Frame
   */
  public HardDiskCollisionView(final HardDiskCollisionSimulation simulation, final String _name, final Frame _frame) {
    super(simulation, _name, _frame);
    _simulation = simulation;
    _model = (HardDiskCollision) simulation.getModel();
    // The action strings in createControl call methods through these two names, such as
    // "_model._onExit()", so the names must match exactly.
    addTarget("_simulation", _simulation);
    addTarget("_model", _model);

    // Used to initialize the value of variables
    _model.reset();
    initialize();
    // Simulation updates stay off while the interface is being built and are switched back on only
    // after the second update has filled the new widgets.
    setUpdateSimulation(false);
    // If the jnlp.codebase property is unset, the URL constructor throws, the exception is ignored
    // and no codebase is set.
    try { // allows to load resources
      this.setUserCodebase(new java.net.URL(System.getProperty("jnlp.codebase")));
    } catch (Exception exc) {
    }
    // Builds the interface
    update();
    // Swing components are built on the event dispatch thread; invokeAndWait blocks until
    // createControl finishes, so the menu entries and the second update see the finished widgets.
    // If the call is interrupted or createControl throws, the exception is dropped and
    // construction goes on.
    if (SwingUtilities.isEventDispatchThread()) createControl();
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            createControl();
          }
        });
      } catch (InvocationTargetException | InterruptedException exc) {
      }
    }
    addElementsMenuEntries();
    update();
    setUpdateSimulation(true);
    // Each listener runs apply with its own variable name; this list is exactly the set of names
    // that read(String) handles.
    addListener("x", "apply(\"x\")");
    addListener("y", "apply(\"y\")");
    addListener("vx", "apply(\"vx\")");
    addListener("vy", "apply(\"vy\")");
    addListener("t", "apply(\"t\")");
    addListener("dt", "apply(\"dt\")");
    addListener("TOLERANCE", "apply(\"TOLERANCE\")");
    addListener("diameter", "apply(\"diameter\")");
    addListener("impact_parameter", "apply(\"impact_parameter\")");
    addListener("xCM", "apply(\"xCM\")");
    addListener("yCM", "apply(\"yCM\")");
  }

  /**
   * Does nothing; values are read one by one through read(String).
   */
  public void read() {
  }

  /**
   * Copies the named value from the view into the corresponding model variable.
   *
   * @param _name java.lang.String
   */
  public void read(final String _name) {
    // Arrays are copied element by element into the model's existing arrays, so the model keeps
    // its own array objects. The copy length is the smaller of the two lengths. For example, a
    // 3-element view array copies only 2 values into a 2-element model array, and a shorter view
    // array leaves the remaining model entries unchanged. A value that is not a double[] throws
    // ClassCastException.
    if ("x".equals(_name)) {
      double[] newValue = (double[]) getValue("x").getObject();
      int len = newValue.length;
      if (len > _model.x.length) len = _model.x.length;
      for (int i = 0; i < len; i++) _model.x[i] = newValue[i];
    }
    if ("y".equals(_name)) {
      double[] newValue = (double[]) getValue("y").getObject();
      int len = newValue.length;
      if (len > _model.y.length) len = _model.y.length;
      for (int i = 0; i < len; i++) _model.y[i] = newValue[i];
    }
    if ("vx".equals(_name)) {
      double[] newValue = (double[]) getValue("vx").getObject();
      int len = newValue.length;
      if (len > _model.vx.length) len = _model.vx.length;
      for (int i = 0; i < len; i++) _model.vx[i] = newValue[i];
    }
    if ("vy".equals(_name)) {
      double[] newValue = (double[]) getValue("vy").getObject();
      int len = newValue.length;
      if (len > _model.vy.length) len = _model.vy.length;
      for (int i = 0; i < len; i++) _model.vy[i] = newValue[i];
    }
    // Scalar names are assigned directly. The checks are independent ifs, so an unknown name
    // changes nothing.
    if ("t".equals(_name)) {
      _model.t = getDouble("t");
    }
    if ("dt".equals(_name)) {
      _model.dt = getDouble("dt");
    }
    if ("TOLERANCE".equals(_name)) {
      _model.TOLERANCE = getDouble("TOLERANCE");
    }
    if ("diameter".equals(_name)) {
      _model.diameter = getDouble("diameter");
    }
    if ("impact_parameter".equals(_name)) {
      _model.impact_parameter = getDouble("impact_parameter");
    }
    if ("xCM".equals(_name)) {
      _model.xCM = getDouble("xCM");
    }
    if ("yCM".equals(_name)) {
      _model.yCM = getDouble("yCM");
    }
  }

  /**
   * This method sets the values in the view.
   */
  @Override
  public void propagateValues () {
    // The two state flags come from the simulation, not the model; _isPaused is the variable that
    // drives startStopButton.
    setValue("_isPlaying", _simulation.isPlaying());
    setValue("_isPaused", _simulation.isPaused());
    setValue("x", _model.x);
    setValue("y", _model.y);
    setValue("vx", _model.vx);
    setValue("vy", _model.vy);
    setValue("t", _model.t);
    setValue("dt", _model.dt);
    setValue("TOLERANCE", _model.TOLERANCE);
    setValue("diameter", _model.diameter);
    setValue("impact_parameter", _model.impact_parameter);
    setValue("xCM", _model.xCM);
    setValue("yCM", _model.yCM);
  }

  /**
   * This creates the interface elements
   */
  private void createControl() {
    // A hidden frame is registered before every other element; reset never touches it.
    addElement(new ControlFrame(),"_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");
    // Closing this frame runs _model._onExit(). Its title and size are looked up with
    // translateString, and the literal is the fallback. Child elements name "particleFrame" as
    // their parent, so renaming it here means renaming it in each child too.
    particleFrame = (Component) addElement(new ControlFrame(),"particleFrame").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("exit","true").setProperty("onExit","_model._onExit()").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.particleFrame.title","Hard Disk Collision")).setProperty("layout","border:0,0").setProperty("visible","true").setProperty("location","44,60").setProperty("size",_simulation.translateString("View.particleFrame.size","367,363")).getObject();
    // The view is fixed at -1..1 on both axes with autoscaling off and equal scaling, so any disk
    // moved beyond that range is drawn outside the visible area.
    drawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"drawingPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","particleFrame").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","-1").setProperty("maximumX","1").setProperty("minimumY","-1").setProperty("maximumY","1").setProperty("square","true").getObject();
    // Two disk elements are bound to the x and y arrays, and each disk is drawn with width and
    // height both equal to the model's diameter.
    particles = (org.opensourcephysics.displayejs.ElementSet) addElement(new ControlParticleSet(),"particles").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","drawingPanel").setProperty("elementnumber","2").setProperty("x","x").setProperty("y","y").setProperty("sizex","diameter").setProperty("sizey","diameter").setProperty("enabled","true").getObject();
    // Each of the two traces follows the same x and y arrays, keeps at most 200 points and joins
    // them with lines.
    particlePaths = (org.opensourcephysics.displayejs.TraceSet) addElement(new ControlTraceSet(),"particlePaths").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","drawingPanel").setProperty("elementnumber","2").setProperty("x","x").setProperty("y","y").setProperty("maxpoints","200").setProperty("connected","true").getObject();
    // The centre-of-mass marker follows xCM and yCM at a fixed 0.06 size, independent of the disk
    // diameter.
    cm = (org.opensourcephysics.displayejs.InteractiveParticle) addElement(new ControlParticle(),"cm").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","drawingPanel").setProperty("x","xCM").setProperty("y","yCM").setProperty("sizex","0.06").setProperty("sizey","0.06").setProperty("enabled","true").setProperty("style","WHEEL").setProperty("color","null").getObject();
    controlPanel = (javax.swing.JPanel) addElement(new ControlPanel(),"controlPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","south").setProperty("parent","particleFrame").setProperty("layout","flow:center,0,0").setProperty("border","8,2,2,2").setProperty("borderType","LOWERED_ETCHED").getObject();
    // The button's state is bound to _isPaused. The "Play" text goes with the actionOn model
    // method and the "Pause" text with the actionOff model method.
    startStopButton = (javax.swing.JButton) addElement(new ControlTwoStateButton(),"startStopButton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","controlPanel").setProperty("variable","_isPaused").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play")).setProperty("actionOn","_model._method_for_startStopButton_actionOn()").setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause")).setProperty("actionOff","_model._method_for_startStopButton_actionOff()").getObject();
    resetButton = (javax.swing.JButton) addElement(new ControlButton(),"resetButton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlPanel").setProperty("text",_simulation.translateString("View.resetButton.text","Reset")).setProperty("action","_model._method_for_resetButton_action()").getObject();
    impactParameterLabel = (javax.swing.JLabel) addElement(new ControlLabel(),"impactParameterLabel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlPanel").setProperty("text",_simulation.translateString("View.impactParameterLabel.text","b=")).getObject();
    // Editing this field writes impact_parameter and then runs the model's field action method.
    impactParameterField = (javax.swing.JTextField) addElement(new ControlNumberField(),"impactParameterField").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlPanel").setProperty("variable","impact_parameter").setProperty("action","_model._method_for_impactParameterField_action()").getObject();
    timeLabel = (javax.swing.JLabel) addElement(new ControlLabel(),"timeLabel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlPanel").setProperty("text",_simulation.translateString("View.timeLabel.text","t=")).setProperty("alignment","RIGHT").getObject();
    // Because the time field is not editable, t only changes through the model and
    // propagateValues.
    timeField = (javax.swing.JTextField) addElement(new ControlNumberField(),"timeField").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlPanel").setProperty("variable","t").setProperty("editable","false").getObject();
  }

  /**
   * Restores the initial properties of the interface elements and then
   * resets the control.
   */
  @Override
  public void reset() {
    // Reset reapplies the same literal properties that createControl set, so a changed default
    // there must be changed here as well. Variable bindings and actions are not reapplied.
    // impactParameterField is looked up but given no properties. The parent reset runs last, after
    // every element has its properties restored.
    getElement("particleFrame").setProperty("title",_simulation.translateString("View.particleFrame.title","Hard Disk Collision")).setProperty("visible","true");
    getElement("drawingPanel").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","-1").setProperty("maximumX","1").setProperty("minimumY","-1").setProperty("maximumY","1").setProperty("square","true");
    getElement("particles").setProperty("elementnumber","2").setProperty("enabled","true");
    getElement("particlePaths").setProperty("elementnumber","2").setProperty("maxpoints","200").setProperty("connected","true");
    getElement("cm").setProperty("sizex","0.06").setProperty("sizey","0.06").setProperty("enabled","true").setProperty("style","WHEEL").setProperty("color","null");
    getElement("controlPanel").setProperty("border","8,2,2,2").setProperty("borderType","LOWERED_ETCHED");
    getElement("startStopButton").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play")).setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"));
    getElement("resetButton").setProperty("text",_simulation.translateString("View.resetButton.text","Reset"));
    getElement("impactParameterLabel").setProperty("text",_simulation.translateString("View.impactParameterLabel.text","b="));
    getElement("impactParameterField");
    getElement("timeLabel").setProperty("text",_simulation.translateString("View.timeLabel.text","t=")).setProperty("alignment","RIGHT");
    getElement("timeField").setProperty("editable","false");
    super.reset();
  }
}
