package users.davidson.wochristian.tpt_modeling.FreeFall3D;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.display3d.ControlDrawingPanel3D;
import org.colos.ejs.library.control.display3d.ControlElement3DArrow;
import org.colos.ejs.library.control.display3d.ControlElement3DBox;
import org.colos.ejs.library.control.display3d.ControlElement3DSphere;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.display3d.core.DrawingPanel3D;
import org.opensourcephysics.display3d.core.ElementArrow;
import org.opensourcephysics.display3d.core.ElementBox;
import org.opensourcephysics.display3d.core.ElementSphere;

/**
 * FreeFall3DView creates the GUI for the simulation
 **/

class FreeFall3DView extends EjsControl implements View {
  private FreeFall3DSimulation _simulation;
  private FreeFall3D _model;

  // VARIABLE DECLARATION
  public Component MainFrame;
  public DrawingPanel3D Display3DPanel;
  public ElementBox table_top;
  public ElementSphere ball;
  public ElementArrow velocity;
  public JPanel ButtonPanel;
  public JButton startStop;
  public JButton step;
  public JButton reset;

  /**
   * Constructor FreeFall3DView
   *
   * @param _simulation FreeFall3DSimulation
   * @param _name String
   * @param _frame Frame
   */
  public FreeFall3DView(FreeFall3DSimulation _simulation, String _name, Frame _frame) {
    super(_simulation,_name,_frame);
    this._simulation = _simulation;
    _model = (FreeFall3D) _simulation.getModel();
    // These names are the prefixes used in the action strings below, such as
    // "_model._method_for_ball_dragAction()".
    addTarget("_simulation",_simulation); //$NON-NLS-1$
    addTarget("_model",_model);           //$NON-NLS-1$
    // The model is reset before the view initializes, so the first values the view reads are the
    // initial conditions.
    _model.reset();
    initialize();
    // Updates back to the simulation stay off until all elements exist and have been updated. They
    // are turned on again further down.
    setUpdateSimulation(false);
    // If jnlp.codebase is unset or not a valid URL, the exception is ignored and the user codebase
    // is left as it was.
    try { setUserCodebase (new URL(System.getProperty("jnlp.codebase"))); } catch (Exception _ex) { };
    update();
    // Swing components are built on the event dispatch thread. invokeAndWait blocks until they
    // exist, so the lines after it see the elements. If creation throws or the wait is
    // interrupted, construction carries on.
    if (SwingUtilities.isEventDispatchThread()) createControl();
    else {
      try { SwingUtilities.invokeAndWait(new Runnable() {
        public void run() { createControl(); };
      });}
      catch(java.lang.reflect.InvocationTargetException e) { } catch(InterruptedException e) { };
    }
    addElementsMenuEntries();
    update();
    setUpdateSimulation(true);
    // A change to a variable in the view is passed back, by name, through read(String). Each model
    // variable needs its own listener here.
    addListener("t", "apply(\"t\")");
    addListener("x", "apply(\"x\")");
    addListener("y", "apply(\"y\")");
    addListener("z", "apply(\"z\")");
    addListener("vz", "apply(\"vz\")");
    addListener("coef_of_restitution", "apply(\"coef_of_restitution\")");
    addListener("g", "apply(\"g\")");
  }

  /**
   * Reads nothing; values are read one at a time
   */
  public void read() {
  }

  /**
   * Reads one parameter from the View
   *
   * @param _name java.lang.String
   */
  public void read(String _name) {
    // Each name is checked on its own. A name that matches none leaves the model unchanged.
    if ("t".equals(_name)) { //$NON-NLS-1$
      _model.t = getDouble("t"); //$NON-NLS-1$
    }
    if ("x".equals(_name)) { //$NON-NLS-1$
      _model.x = getDouble("x"); //$NON-NLS-1$
    }
    if ("y".equals(_name)) { //$NON-NLS-1$
      _model.y = getDouble("y"); //$NON-NLS-1$
    }
    if ("z".equals(_name)) { //$NON-NLS-1$
      _model.z = getDouble("z"); //$NON-NLS-1$
    }
    if ("vz".equals(_name)) { //$NON-NLS-1$
      _model.vz = getDouble("vz"); //$NON-NLS-1$
    }
    if ("coef_of_restitution".equals(_name)) { //$NON-NLS-1$
      _model.coef_of_restitution = getDouble("coef_of_restitution"); //$NON-NLS-1$
    }
    if ("g".equals(_name)) { //$NON-NLS-1$
      _model.g = getDouble("g"); //$NON-NLS-1$
    }
  }

  /**
   * Sets parameters to the View
   */
  public void propagateValues() {
    // The startStop button reads _isPaused, so this value sets which of its two states is shown.
    setValue("_isPlaying", _simulation.isPlaying()); //$NON-NLS-1$
    setValue("_isPaused", _simulation.isPaused()); //$NON-NLS-1$
    setValue("t", _model.t); //$NON-NLS-1$
    setValue("x", _model.x); //$NON-NLS-1$
    setValue("y", _model.y); //$NON-NLS-1$
    setValue("z", _model.z); //$NON-NLS-1$
    setValue("vz", _model.vz); //$NON-NLS-1$
    setValue("coef_of_restitution", _model.coef_of_restitution); //$NON-NLS-1$
    setValue("g", _model.g); //$NON-NLS-1$
  }

  /**
   * Creates GUI elements and sets their bindings
   */
  private void createControl() {
    // create elements
    addElement(new ControlFrame (), "_TOP_SECRET_") // $NON-NLS-1$
      .setProperty("waitForReset","true") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("visible","false") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("background","green") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("size","100,100") //$NON-NLS-1$ //$NON-NLS-2$
    ;
    // Closing this frame exits and calls _model._onExit().
    MainFrame = (Component) addElement(new ControlFrame (), "MainFrame") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("exit","true") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("onExit","_model._onExit()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("waitForReset","true") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("title",_simulation.translateString("View.MainFrame.title","Free Fall 3D")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("layout","border") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("visible","true") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("location","38,189") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("size",_simulation.translateString("View.MainFrame.size","396,371")) //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    // The z range 0..2 matches the starting height z = 2, and the camera focus at z = 1 is halfway
    // up. The bounds here must match those set again in reset.
    Display3DPanel = (DrawingPanel3D) addElement(new ControlDrawingPanel3D(), "Display3DPanel") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("position","center") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","MainFrame") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("minimumX","-1.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("maximumX","1.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("minimumY","-1.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("maximumY","1.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("minimumZ","0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("maximumZ","2") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraAzimuth","0.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraAltitude","-0.0050") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraFocusX","0.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraFocusY","0.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraFocusZ","1.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("cameraDistanceToScreen","5.0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("xFormat",_simulation.translateString("View.Display3DPanel.xFormat","null")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("yFormat",_simulation.translateString("View.Display3DPanel.yFormat","null")) //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    table_top = (ElementBox) addElement(new ControlElement3DBox(), "table_top") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","Display3DPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("z","-0.1") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("sizeZ","0.2") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("resolution",".1") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    // The bounce event tests z, the ball's centre. With radius 0.2, the drawn sphere sinks 0.2
    // below z = 0 at the moment it bounces.
    ball = (ElementSphere) addElement(new ControlElement3DSphere(), "ball") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","Display3DPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("x","x") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("y","y") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("z","z") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("radius","0.2") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("enabledPosition","true") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("dragAction","_model._method_for_ball_dragAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("fillColor","red") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    // The arrow starts at the ball's centre. Its x and y sizes are fixed at 0, so it only shows
    // the vertical velocity.
    velocity = (ElementArrow) addElement(new ControlElement3DArrow(), "velocity") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","Display3DPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("x","x") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("y","y") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("z","z") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("sizeX","0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("sizeY","0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("sizeZ","%_model._method_for_velocity_sizeZ()%") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("fillColor","green") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    ButtonPanel = (JPanel) addElement(new ControlPanel(), "ButtonPanel") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("position","south") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","MainFrame") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("layout","flow:center,0,0") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("borderType","LOWERED_ETCHED") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    // This button's state follows _isPaused, which is set in propagateValues.
    startStop = (JButton) addElement(new ControlTwoStateButton(), "startStop") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","ButtonPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("variable","_isPaused") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("textOn",_simulation.translateString("View.startStop.textOn","Play")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("actionOn","_model._method_for_startStop_actionOn()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("textOff",_simulation.translateString("View.startStop.textOff","Pause")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("actionOff","_model._method_for_startStop_actionOff()") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    step = (JButton) addElement(new ControlButton(), "step") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","ButtonPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("text",_simulation.translateString("View.step.text","Step")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("action","_model._method_for_step_action()") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
    reset = (JButton) addElement(new ControlButton(), "reset") // $NON-NLS-1$
      .setProperty("_ejs_SecondAction_","updateAfterModelAction()") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("parent","ButtonPanel") //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("text",_simulation.translateString("View.reset.text","Reset")) //$NON-NLS-1$ //$NON-NLS-2$
      .setProperty("action","_model._method_for_reset_action()") //$NON-NLS-1$ //$NON-NLS-2$
      .getObject();
  }

  /**
   * Resets the simulation with new initial conditions
   */
  public void reset () {
    // The same constant properties as in createControl are applied again here; the values must
    // stay the same in both places. Properties bound to model variables are not repeated, because
    // they follow the model.
    getElement("MainFrame").setProperty("title",_simulation.translateString("View.MainFrame.title","Free Fall 3D")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("MainFrame").setProperty("visible","true"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("minimumX","-1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("maximumX","1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("minimumY","-1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("maximumY","1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("minimumZ","0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("maximumZ","2"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraAzimuth","0.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraAltitude","-0.0050"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraFocusX","0.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraFocusY","0.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraFocusZ","1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("cameraDistanceToScreen","5.0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("xFormat",_simulation.translateString("View.Display3DPanel.xFormat","null")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("Display3DPanel").setProperty("yFormat",_simulation.translateString("View.Display3DPanel.yFormat","null")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("table_top").setProperty("z","-0.1"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("table_top").setProperty("sizeZ","0.2"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("table_top").setProperty("resolution",".1"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("ball").setProperty("radius","0.2"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("ball").setProperty("enabledPosition","true"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("ball").setProperty("fillColor","red"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("velocity").setProperty("sizeX","0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("velocity").setProperty("sizeY","0"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("velocity").setProperty("fillColor","green"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("ButtonPanel").setProperty("borderType","LOWERED_ETCHED"); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("startStop").setProperty("textOn",_simulation.translateString("View.startStop.textOn","Play")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("startStop").setProperty("textOff",_simulation.translateString("View.startStop.textOff","Pause")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("step").setProperty("text",_simulation.translateString("View.step.text","Step")); //$NON-NLS-1$ //$NON-NLS-2$
    getElement("reset").setProperty("text",_simulation.translateString("View.reset.text","Reset")); //$NON-NLS-1$ //$NON-NLS-2$
    // The superclass reset runs only after every property above has been restored.
    super.reset();
  }

}
