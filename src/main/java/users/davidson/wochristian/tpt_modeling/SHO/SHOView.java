/*
 * Builds and keeps in step the Swing view of a simple harmonic oscillator: a frame whose drawing
 * panel shows a wall, a spring, a draggable ball, a force arrow and its label, above a row of
 * play/pause, step and reset buttons. The constructor registers the simulation and model as
 * targets, resets the model, builds every element on the event dispatch thread, then attaches
 * listeners for eleven model variables. Values flow from model to view through propagateValues,
 * which copies each model field into the view variable of the same name. They flow back through
 * read(String), which copies one named variable into its field. reset restores each element's
 * fixed properties and then defers to the superclass.
 */
package users.davidson.wochristian.tpt_modeling.SHO;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlArrow;
import org.colos.ejs.library.control.displayejs.ControlBox;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlSpring;
import org.colos.ejs.library.control.displayejs.ControlText;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveBox;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractiveSpring;
import org.opensourcephysics.displayejs.InteractiveText;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

class SHOView extends EjsControl implements View {
  /**
   * Both are set once in the constructor; the model's public fields are read and written directly
   * by name in read and propagateValues.
   */
  private SHOSimulation _simulation;
  private SHO _model;
  
  /**
   * These component handles are assigned in createControl and stay null until it has run.
   */
  public Component MainWindow;
  public DrawingPanel2D DrawingPanel;
  public InteractiveBox Wall;
  public InteractiveSpring Spring;
  public InteractiveParticle Ball;
  public InteractiveArrow ForceVec;
  public InteractiveText F;
  public JPanel ButtonPanel;
  public JButton startButton;
  public JButton stepButton;
  public JButton resetButton;
  

  public SHOView(SHOSimulation simulation, String _name, Frame _frame) {
    super(simulation, _name, _frame);
    _simulation = simulation;
    // Throws ClassCastException if the simulation's model is not an SHO.
    _model = (SHO) simulation.getModel();
    // The property strings in createControl call methods through these target names, for example
    // "_model._onExit()" and "_model._method_for_Ball_action()".
    addTarget("_simulation",_simulation);
    addTarget("_model",_model);
    // The model is reset before initialize and the first update, so its fields already hold
    // starting values when the view first reads them.
    _model.reset();
    initialize();
    setUpdateSimulation(false);
    try {
      // If jnlp.codebase is unset, getProperty returns null and the URL constructor throws
      // MalformedURLException. That exception is caught here, and the user codebase is simply left
      // unset.
      setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
    } catch (Exception ex) {  }
    update();
    if (SwingUtilities.isEventDispatchThread()) {
      createControl();
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
           public void run() {
             createControl();
          }
        });
      }
      catch (InvocationTargetException exc) { }
      catch (InterruptedException exc1) { }
    }
    addElementsMenuEntries();
    update();
    setUpdateSimulation(true);
    // There is one listener per model variable, each passing its own name in the apply string; the
    // list matches the names handled in read(String) and propagateValues.
    addListener("x","apply(\"x\")");
    addListener("vx","apply(\"vx\")");
    addListener("t","apply(\"t\")");
    addListener("dt","apply(\"dt\")");
    addListener("L","apply(\"L\")");
    addListener("k","apply(\"k\")");
    addListener("m","apply(\"m\")");
    addListener("xball","apply(\"xball\")");
    addListener("yball","apply(\"yball\")");
    addListener("pe","apply(\"pe\")");
    addListener("ke","apply(\"ke\")");
  }
  
  /**
   * The no-argument form copies nothing; all copying back to the model goes through read(String),
   * one variable at a time.
   */
  public void read() {}
  /**
   * Each check is independent, and an unknown name changes no field. For example, read("k") sets
   * _model.k to getDouble("k") and leaves the other ten fields untouched.
   */
  public void read(String _name) {
    if ("x".equals(_name)) { _model.x = getDouble("x"); }
    if ("vx".equals(_name)) { _model.vx = getDouble("vx"); }
    if ("t".equals(_name)) { _model.t = getDouble("t"); }
    if ("dt".equals(_name)) { _model.dt = getDouble("dt"); }
    if ("L".equals(_name)) { _model.L = getDouble("L"); }
    if ("k".equals(_name)) { _model.k = getDouble("k"); }
    if ("m".equals(_name)) { _model.m = getDouble("m"); }
    if ("xball".equals(_name)) { _model.xball = getDouble("xball"); }
    if ("yball".equals(_name)) { _model.yball = getDouble("yball"); }
    if ("pe".equals(_name)) { _model.pe = getDouble("pe"); }
    if ("ke".equals(_name)) { _model.ke = getDouble("ke"); }
  }
  public void propagateValues() {
    setValue("_isPlaying",_simulation.isPlaying());
    setValue("_isPaused",_simulation.isPaused());
    setValue("x",_model.x);
    setValue("vx",_model.vx);
    setValue("t",_model.t);
    setValue("dt",_model.dt);
    setValue("L",_model.L);
    setValue("k",_model.k);
    setValue("m",_model.m);
    setValue("xball",_model.xball);
    setValue("yball",_model.yball);
    setValue("pe",_model.pe);
    setValue("ke",_model.ke);
  }

  private void createControl() {
    // This hidden 100×100 frame is never made visible here, and no element in this method uses it
    // as a parent.
    addElement(new ControlFrame(),"_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");
    // Closing this window exits and runs _model._onExit(). translateString falls back to the given
    // default text, such as "Simple Harmonic Motion", for the title and size.
    MainWindow = (Component) addElement(new ControlFrame(),"MainWindow").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("exit","true").setProperty("onExit","_model._onExit()").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.MainWindow.title", "Simple Harmonic Motion")).setProperty("layout","border").setProperty("visible","true").setProperty("location","98,135").setProperty("size",_simulation.translateString("View.MainWindow.size", "338,261")).getObject();
    // Autoscaling is off and the world spans x from 0 to 2 and y from -1 to 1 with square scaling.
    // The three corner messages are %…% expressions, so their text comes from calls to model
    // methods.
    DrawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"DrawingPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","MainWindow").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","0").setProperty("maximumX","2").setProperty("minimumY","-1.0").setProperty("maximumY","1.0").setProperty("square","true").setProperty("gutters","0,0,0,0").setProperty("yFormat",_simulation.translateString("View.DrawingPanel.yFormat", "null")).setProperty("TLmessage","%_model._method_for_DrawingPanel_TLmessage()%").setProperty("TRmessage","%_model._method_for_DrawingPanel_TRmessage()%").setProperty("BRmessage","%_model._method_for_DrawingPanel_BRmessage()%").getObject();
    // The wall is not enabled, so it takes no mouse input. Its width of 0.1 equals the x where the
    // Spring starts on the next line.
    Wall = (InteractiveBox) addElement(new ControlBox(),"Wall").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","0").setProperty("y","-0.2").setProperty("sizex","0.1").setProperty("sizey","0.4").setProperty("enabled","false").setProperty("secondaryColor","red").getObject();
    // The spring's sizex and sizey are bound to the variables xball and yball rather than to
    // constants, so its extent changes as those values change.
    Spring = (InteractiveSpring) addElement(new ControlSpring(),"Spring").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","0.1").setProperty("y","0").setProperty("sizex","xball").setProperty("sizey","yball").setProperty("enabled","false").setProperty("radius","0.05").getObject();
    // The ball's position is bound to xball and yball, and it is enabled, so mouse press, drag and
    // release each run the matching model method.
    Ball = (InteractiveParticle) addElement(new ControlParticle(),"Ball").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","xball").setProperty("y","yball").setProperty("sizex","0.2").setProperty("sizey","0.2").setProperty("enabled","true").setProperty("pressaction","_model._method_for_Ball_pressaction()").setProperty("dragaction","_model._method_for_Ball_dragaction()").setProperty("action","_model._method_for_Ball_action()").setProperty("style","ELLIPSE").setProperty("color","cyan").getObject();
    // The arrow starts at the ball's x at height 0.2; with sizey 0 it is horizontal, and its
    // length comes from a model method on each update.
    ForceVec = (InteractiveArrow) addElement(new ControlArrow(),"ForceVec").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","xball").setProperty("y","0.2").setProperty("sizex","%_model._method_for_ForceVec_sizex()%").setProperty("sizey","0").setProperty("enabled","true").getObject();
    // The label sits at y 0.30, just above the arrow at 0.2, and follows the ball horizontally
    // through xball.
    F = (InteractiveText) addElement(new ControlText(),"F").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","xball").setProperty("y","0.30").setProperty("enabled","true").setProperty("text",_simulation.translateString("View.F.text", "Force")).getObject();
    ButtonPanel = (JPanel) addElement(new ControlPanel(),"ButtonPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","south").setProperty("parent","MainWindow").setProperty("layout","flow:center,0,0").setProperty("borderType","LOWERED_ETCHED").getObject();
    // The button's state is bound to _isPaused. Its on state shows "Play" and runs actionOn, while
    // its off state shows "Pause" and runs actionOff.
    startButton = (JButton) addElement(new ControlTwoStateButton(),"startButton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","ButtonPanel").setProperty("variable","_isPaused").setProperty("textOn",_simulation.translateString("View.startButton.textOn", "Play")).setProperty("actionOn","_model._method_for_startButton_actionOn()").setProperty("textOff",_simulation.translateString("View.startButton.textOff", "Pause")).setProperty("actionOff","_model._method_for_startButton_actionOff()").getObject();
    stepButton = (JButton) addElement(new ControlButton(),"stepButton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","ButtonPanel").setProperty("text",_simulation.translateString("View.stepButton.text", "Step")).setProperty("action","_model._method_for_stepButton_action()").getObject();
    resetButton = (JButton) addElement(new ControlButton(),"resetButton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","ButtonPanel").setProperty("text",_simulation.translateString("View.resetButton.text", "Reset")).setProperty("action","_model._method_for_resetButton_action()").getObject();
  }

  /**
   * Only constant properties are restored here. Bound ones, such as the Ball's x and y, the
   * Spring's sizex and sizey, the ForceVec's x and sizex, and the panel's corner messages, are not
   * set again and keep following their variables.
   */
  public void reset() {
    getElement("MainWindow").setProperty("title",_simulation.translateString("View.MainWindow.title", "Simple Harmonic Motion")).setProperty("visible","true");
    getElement("DrawingPanel").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","0").setProperty("maximumX","2").setProperty("minimumY","-1.0").setProperty("maximumY","1.0").setProperty("square","true").setProperty("gutters","0,0,0,0").setProperty("yFormat",_simulation.translateString("View.DrawingPanel.yFormat", "null"));
    getElement("Wall").setProperty("x","0").setProperty("y","-0.2").setProperty("sizex","0.1").setProperty("sizey","0.4").setProperty("enabled","false").setProperty("secondaryColor","red");
    getElement("Spring").setProperty("x","0.1").setProperty("y","0").setProperty("enabled","false").setProperty("radius","0.05");
    getElement("Ball").setProperty("sizex","0.2").setProperty("sizey","0.2").setProperty("enabled","true").setProperty("style","ELLIPSE").setProperty("color","cyan");
    getElement("ForceVec").setProperty("y","0.2").setProperty("sizey","0").setProperty("enabled","true");
    getElement("F").setProperty("y","0.30").setProperty("enabled","true").setProperty("text",_simulation.translateString("View.F.text", "Force"));
    getElement("ButtonPanel").setProperty("borderType","LOWERED_ETCHED");
    getElement("startButton").setProperty("textOn",_simulation.translateString("View.startButton.textOn", "Play")).setProperty("textOff",_simulation.translateString("View.startButton.textOff", "Pause"));
    getElement("stepButton").setProperty("text",_simulation.translateString("View.stepButton.text", "Step"));
    getElement("resetButton").setProperty("text",_simulation.translateString("View.resetButton.text", "Reset"));
    // The superclass reset runs after every element's fixed properties have been restored.
    super.reset();
  }

}
