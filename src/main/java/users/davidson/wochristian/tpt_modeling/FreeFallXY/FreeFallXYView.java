/*
 * Builds and drives the window for a ball moving in the x-y plane above a floor, with Play/Pause,
 * Step and Reset buttons below the drawing. The constructor resets the model, creates every
 * element on the Swing event thread, and only then registers one listener per model variable.
 * Model state flows to the view in propagateValues, which copies each model field into the view
 * variable of the same name. Edits made in the view flow back one variable at a time through
 * read(String). reset() restores the fixed element properties and then hands over to the parent
 * reset.
 */
package users.davidson.wochristian.tpt_modeling.FreeFallXY;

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
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

/**
 * Holds both the simulation and its model; the element fields below are set only by createControl,
 * so they are null until it has run.
 */
class FreeFallXYView extends EjsControl implements View{
  private FreeFallXYSimulation  _simulation;
  private FreeFallXY _model;

  public Component MainFrame;
  public DrawingPanel2D DrawingPanel;
  public InteractiveParticle ball,table_top;
  public InteractiveTrace trajectory;
  public InteractiveArrow velocity;
  public JPanel Panel;
  public JButton startStop,step,reset;

  /* ---------------------------------------------------------------------
   * Constructor
   * --------------------------------------------------------------------- */

  public FreeFallXYView(final FreeFallXYSimulation _simulation,final String _name,final Frame _frame) {
    super(_simulation,_name,_frame);
    this._simulation = _simulation;
    _model = (FreeFallXY) _simulation.getModel();
    // These target names are what the property strings in createControl refer to, for example
    // "_model._onExit()", so they must be registered before the elements are created.
    addTarget("_simulation",_simulation);
    addTarget("_model", _model);
    // Resetting the model before initialize() gives the view its starting values.
    _model.reset();

    initialize();

    // Finish initializing the views

    setUpdateSimulation(false);
    try {
      // If jnlp.codebase is not set, getProperty returns null and the URL constructor throws; the
      // catch below swallows that and the user codebase is left as it was.
      setUserCodebase(new URL( System.getProperty("jnlp.codebase") ));
    }
    catch (Exception exc) { /* Ignore errors */ }
    update();
    // Swing components belong on the event dispatch thread. invokeAndWait blocks until
    // createControl finishes, so the lines after it see the built elements. An interrupt or an
    // exception thrown inside createControl is swallowed and construction carries on.
    if(SwingUtilities.isEventDispatchThread()) createControl();
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() { createControl(); }
        });
      } catch(InvocationTargetException | InterruptedException exc) { /* Ignore errors */ }
    }
    addElementsMenuEntries(); // adds the menu entries for additional elements
    update();
    setUpdateSimulation(true);
    // Each listener's action passes the same name it listens for, and these names match the cases
    // handled in read(String).
    addListener("t","apply(\"t\")");
    addListener("x","apply(\"x\")");
    addListener("y","apply(\"y\")");
    addListener("vx","apply(\"vx\")");
    addListener("vy","apply(\"vy\")");
    addListener("g","apply(\"g\")");
    addListener("floor_size","apply(\"floor_size\")");
    addListener("ball_radius","apply(\"ball_radius\")");
    addListener("coef_of_restitution","apply(\"coef_of_restitution\")");
  }
  /**
   * Does nothing; values come back only one named variable at a time through read(String).
   */
  public void read() {}
  /**
   * Copies one named view variable into the model field of the same name. The names are distinct,
   * so at most one branch runs, and an unknown name changes nothing.
   */
  public void read(String _variableName) {
    if("t".equals(_variableName)) _model.t = getDouble("t");
    if("x".equals(_variableName)) _model.x = getDouble("x");
    if("y".equals(_variableName)) _model.y = getDouble("y");
    if("vx".equals(_variableName)) _model.vx = getDouble("vx");
    if("vy".equals(_variableName)) _model.vy = getDouble("vy");
    if("g".equals(_variableName)) _model.g = getDouble("g");
    if("floor_size".equals(_variableName)) _model.floor_size = getDouble("floor_size");
    if("ball_radius".equals(_variableName)) _model.ball_radius = getDouble("ball_radius");
    if("coef_of_restitution".equals(_variableName)) _model.coef_of_restitution = getDouble("coef_of_restitution");
  }
  public void propagateValues() {
    // _isPlaying and _isPaused are written here but never read back. startStop binds its state to
    // _isPaused, so its label follows the simulation's pause state.
    setValue("_isPlaying", _simulation.isPlaying());
    setValue("_isPaused", _simulation.isPaused());
    setValue("t",_model.t);
    setValue("x",_model.x);
    setValue("y",_model.y);
    setValue("vx",_model.vx);
    setValue("vy",_model.vy);
    setValue("g",_model.g);
    setValue("floor_size",_model.floor_size);
    setValue("ball_radius",_model.ball_radius);
    setValue("coef_of_restitution",_model.coef_of_restitution);
  }

  /* ---------------------------------------------------------------------
   * Useful methods
   * --------------------------------------------------------------------- */

  private void createControl ( ) {
    // An extra 100 by 100 frame that is created invisible and never shown.
    addElement(new ControlFrame(),"_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");
    // The border layout places DrawingPanel in the center and Panel in the south. The title and
    // size go through translateString with a key and the shown text. Closing the frame calls
    // _model._onExit().
    MainFrame = (Component) addElement(new ControlFrame(),"MainFrame").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("exit","true").setProperty("onExit","_model._onExit()").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.MainFrame.title","Free Fall XY")).setProperty("layout","border").setProperty("visible","true").setProperty("location","59,114").setProperty("size",_simulation.translateString("View.MainFrame.size","373,327")).getObject();
    // Autoscaling is off, so the axes stay at x from -1 to 1 and y from -0.25 to 1.95 while the
    // ball moves; square keeps one unit the same length on both axes. BRmessage wraps a _model
    // method call in percent signs, the same form used for the ball and arrow sizes.
    DrawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"DrawingPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","MainFrame").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","-1.0").setProperty("maximumX","1.0").setProperty("minimumY","-0.25").setProperty("maximumY","1.95").setProperty("square","true").setProperty("BRmessage","%_model._method_for_DrawingPanel_BRmessage()%").getObject();
    // The plain strings "x" and "y" bind the ball's position to the view variables of those names.
    // Press, drag and release each call a _model method, so the ball can be moved by hand.
    ball = (InteractiveParticle) addElement(new ControlParticle(),"ball").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","x").setProperty("y","y").setProperty("sizex","%_model._method_for_ball_sizex()%").setProperty("sizey","%_model._method_for_ball_sizey()%").setProperty("enabled","true").setProperty("pressaction","_model._method_for_ball_pressaction()").setProperty("dragaction","_model._method_for_ball_dragaction()").setProperty("action","_model._method_for_ball_action()").getObject();
    // A rectangle centered at y = -0.1 with height 0.2 spans y from -0.2 to 0, so its top edge is
    // at y = 0. Its width is bound to floor_size, and it is disabled so it cannot be dragged.
    table_top = (InteractiveParticle) addElement(new ControlParticle(),"table_top").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","0").setProperty("y","-0.1").setProperty("sizex","floor_size").setProperty("sizey","0.2").setProperty("enabled","false").setProperty("style","RECTANGLE").setProperty("secondaryColor","black").setProperty("color","red").getObject();
    // Records the ball's x and y, keeping at most 2000 points joined by lines; norepeat leaves out
    // repeated points.
    trajectory = (InteractiveTrace) addElement(new ControlTrace(),"trajectory").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","x").setProperty("y","y").setProperty("maxpoints","2000").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","red").getObject();
    // The arrow starts at the ball's position, and its components come from _model methods.
    velocity = (InteractiveArrow) addElement(new ControlArrow(),"velocity").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","x").setProperty("y","y").setProperty("sizex","%_model._method_for_velocity_sizex()%").setProperty("sizey","%_model._method_for_velocity_sizey()%").setProperty("enabled","true").getObject();
    Panel = (JPanel) addElement(new ControlPanel(),"Panel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","south").setProperty("parent","MainFrame").setProperty("layout","flow:center,0,0").setProperty("borderType","LOWERED_ETCHED").getObject();
    // Shows textOn ("Play") and runs actionOn while _isPaused is in the on state; otherwise it
    // shows "Pause" and runs actionOff.
    startStop = (JButton) addElement(new ControlTwoStateButton(),"startStop").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Panel").setProperty("variable","_isPaused").setProperty("textOn",_simulation.translateString("View.startStop.textOn","Play")).setProperty("actionOn","_model._method_for_startStop_actionOn()").setProperty("textOff",_simulation.translateString("View.startStop.textOff","Pause")).setProperty("actionOff","_model._method_for_startStop_actionOff()").getObject();
    step = (JButton) addElement(new ControlButton(),"step").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Panel").setProperty("text",_simulation.translateString("View.step.text","Step")).setProperty("action","_model._method_for_step_action()").getObject();
    reset = (JButton) addElement(new ControlButton(),"reset").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Panel").setProperty("text",_simulation.translateString("View.reset.text","Reset")).setProperty("action","_model._method_for_reset_action()").getObject();
  }

  /**
   * Resets only the constant properties to the values createControl gave them. Bound ones such as
   * x, y and the sizes, including table_top's floor_size width, are left alone. super.reset() runs
   * last, after these values are back in place.
   */
  public void reset() {
    getElement("MainFrame").setProperty("title",_simulation.translateString("View.MainFrame.title","Free Fall XY")).setProperty("visible","true");
    getElement("DrawingPanel").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","-1.0").setProperty("maximumX","1.0").setProperty("minimumY","-0.25").setProperty("maximumY","1.95").setProperty("square","true");
    getElement("ball").setProperty("enabled","true");
    getElement("table_top").setProperty("x","0").setProperty("y","-0.1").setProperty("sizey","0.2").setProperty("enabled","false").setProperty("style","RECTANGLE").setProperty("secondaryColor","black").setProperty("color","red");
    getElement("trajectory").setProperty("maxpoints","2000").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","red");
    getElement("velocity").setProperty("enabled","true");
    getElement("Panel").setProperty("borderType","LOWERED_ETCHED");
    getElement("startStop").setProperty("textOn",_simulation.translateString("View.startStop.textOn","Play")).setProperty("textOff",_simulation.translateString("View.startStop.textOff","Pause"));
    getElement("step").setProperty("text",_simulation.translateString("View.step.text","Step"));
    getElement("reset").setProperty("text",_simulation.translateString("View.reset.text","Reset"));
    super.reset();
  }

}
