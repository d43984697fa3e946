/*
 * Builds the Swing window for the particle model and keeps its widgets and the model fields in
 * step by variable name. The constructor registers the model and simulation as targets, so
 * property strings such as "_model._onExit()" can name them. It then resets the model, builds the
 * widgets on the event dispatch thread and adds a listener for each variable. propagateValues
 * pushes the model fields and the play state into the view, and read(String) copies one named
 * value back into the model. reset re-applies the fixed widget properties.
 */
package users.davidson.wochristian.tpt_modeling.FirstLaw;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlArrow;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlNumberField;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

class FirstLawView extends EjsControl implements View {
  private FirstLawSimulation _simulation = null;
  private FirstLaw _model = null;

  /**
   * Each widget field is assigned in createControl, so it stays null until that has run.
   */
  public Component DrawingFrame;
  public DrawingPanel2D DrawingPanel;
  public InteractiveParticle Particle;
  public InteractiveArrow velocity;
  public JPanel ButtonsPanel;
  public JButton StartStopButton;
  public JButton ResetButton;
  public JTextField TimeField;

  /**
   * The model is reset before the first update, so the initial values are the ones pushed into the
   * view. Simulation updates are switched off while the widgets are built and switched back on at
   * the end.
   */
  public FirstLawView(FirstLawSimulation _simulation, String _name, Frame _frame) {
      super(_simulation,_name,_frame);
      this._simulation = _simulation;
      _model = (FirstLaw) _simulation.getModel();
      addTarget("_simulation", this._simulation);
      addTarget("_model", _model);
    // Initialize the model
    _model.reset();
        initialize(); // Initialize the view
        setUpdateSimulation(false);
        try {
	    	// If jnlp.codebase is not set, new URL(null) throws a MalformedURLException; it is
	    	// caught and no user codebase is set.
	    	setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
	    } catch (Exception e) {}
        update();
    // Create the view on the event dispatch thread
    if (SwingUtilities.isEventDispatchThread()) 
        createControl(); 
    else {
        // invokeAndWait blocks until createControl finishes, so the widgets exist before the menu
        // entries and the second update run.
        try { SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { createControl(); } 
        }); }
        catch(InvocationTargetException exc) { }
        catch(InterruptedException exc) {  }     
    }
        addElementsMenuEntries();
        update();
        setUpdateSimulation(true);
    // One listener for each model variable; these names must match the ones handled in
    // read(String) and propagateValues.
    addListener("x", "apply(\"x\")");
    addListener("vx", "apply(\"vx\")");
    addListener("y", "apply(\"y\")");
    addListener("vy", "apply(\"vy\")");
    addListener("t", "apply(\"t\")");
    addListener("dt", "apply(\"dt\")");
  }


  /**
   * All reading is done per variable through read(String).
   */
  public void read() {
  }
  /**
   * Every name is tested against every branch, but the names are distinct, so at most one field
   * changes; an unknown name changes nothing.
   */
  public void read(String _name) {
    if("x".equals(_name)){
        _model.x = getDouble("x"); // Math_Expression x' = vx 
    }
    if("vx".equals(_name)){
        _model.vx = getDouble("vx"); // constant
    }
    if("y".equals(_name)){
        _model.y = getDouble("y"); // Math_Expression y' = vy 
    }
    if("vy".equals(_name)){
        _model.vy = getDouble("vy"); // constant
    }
    if("t".equals(_name)){
        _model.t = getDouble("t"); // Math_Expression t' = 1 
    }
    if("dt".equals(_name)){
        _model.dt = getDouble("dt"); // constant
    }
  }

  /**
   * _isPaused is pushed here because StartStopButton takes its state from it.
   */
  public void propagateValues() {
    setValue("_isPlaying", _simulation.isPlaying());
    setValue("_isPaused", _simulation.isPaused());
    setValue("x", _model.x); // Math_Expression x' = vx 
    setValue("vx", _model.vx); // constant
    setValue("y", _model.y); // Math_Expression y' = vy 
    setValue("vy", _model.vy); // constant
    setValue("t", _model.t); // Math_Expression t' = 1 
    setValue("dt", _model.dt); // constant
  }


  private void createControl() { 

    // A frame added first under its own name, never made visible and not kept in a field.
    addElement(new ControlFrame(),"_TOP_SECRET_")
        .setProperty("waitForReset","true")
        .setProperty("visible","false")
        .setProperty("background","green")
        .setProperty("size","100,100");

    // Title and size go through translateString with the same keys used by reset and by the
    // simulation's setViewLocale. Closing the frame runs _model._onExit().
    DrawingFrame = (Component) addElement(new ControlFrame(),"DrawingFrame")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("exit","true")
        .setProperty("onExit","_model._onExit()")
        .setProperty("waitForReset","true")
        .setProperty("title",_simulation.translateString("View.DrawingFrame.title","First Law"))
        .setProperty("layout","border")
        .setProperty("visible","true")
        .setProperty("location","108,280")
        .setProperty("size",_simulation.translateString("View.DrawingFrame.size","300,299"))
        .getObject();

    // The axes are fixed at -1..1 with autoscaling off, so the particle leaves the view. With the
    // default speeds, y reaches 1 first (0.3·t=1 at t≈3.33, about 34 steps), before x does at t=5.
    DrawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"DrawingPanel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("position","center")
        .setProperty("parent","DrawingFrame")
        .setProperty("autoscaleX","false")
        .setProperty("autoscaleY","false")
        .setProperty("minimumX","-1.0")
        .setProperty("maximumX","1.0")
        .setProperty("minimumY","-1.0")
        .setProperty("maximumY","1.0")
        .setProperty("square","true")
        .getObject();

    // The values "x" and "y" are names of model variables bound through propagateValues, not
    // literal coordinates.
    Particle = (InteractiveParticle) addElement(new ControlParticle(),"Particle")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","DrawingPanel")
        .setProperty("x","x")
        .setProperty("y","y")
        .setProperty("enabled","true")
        .getObject();

    // The arrow starts at the particle's position and has components vx and vy, so it moves with
    // the particle and shows its velocity (0.2, 0.3 by default).
    velocity = (InteractiveArrow) addElement(new ControlArrow(),"velocity")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","DrawingPanel")
        .setProperty("x","x")
        .setProperty("y","y")
        .setProperty("sizex","vx")
        .setProperty("sizey","vy")
        .setProperty("enabled","true")
        .getObject();

    ButtonsPanel = (JPanel) addElement(new ControlPanel(),"ButtonsPanel")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("position","south")
        .setProperty("parent","DrawingFrame")
        .setProperty("layout","grid:1,0,0,0")
        .getObject();

    // The button's state follows _isPaused. actionOn and actionOff call the model's play and pause
    // wrappers.
    StartStopButton = (JButton) addElement(new ControlTwoStateButton(),"StartStopButton")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","ButtonsPanel")
        .setProperty("variable","_isPaused")
        .setProperty("textOn",_simulation.translateString("View.StartStopButton.textOn","Play"))
        .setProperty("actionOn","_model._method_for_StartStopButton_actionOn()")
        .setProperty("textOff",_simulation.translateString("View.StartStopButton.textOff","Pause"))
        .setProperty("actionOff","_model._method_for_StartStopButton_actionOff()")
        .getObject();

    // Reset goes through the model wrapper, which calls _reset between disableLoop and enableLoop.
    ResetButton = (JButton) addElement(new ControlButton(),"ResetButton")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","ButtonsPanel")
        .setProperty("text",_simulation.translateString("View.ResetButton.text","Reset"))
        .setProperty("action","_model._method_for_ResetButton_action()")
        .getObject();

    // The field is not editable, so it only shows t, using the translated format pattern.
    TimeField = (JTextField) addElement(new ControlNumberField(),"TimeField")
        .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
        .setProperty("parent","ButtonsPanel")
        .setProperty("variable","t")
        .setProperty("format",_simulation.translateString("View.TimeField.format","Time = 0.0"))
        .setProperty("editable","false")
        .getObject();

  }


  /**
   * Re-applies the property values set in createControl, then hands off to the base reset. The
   * bare getElement call for ButtonsPanel changes no property.
   */
  public void reset() {
    getElement("DrawingFrame").setProperty("title", _simulation.translateString("View.DrawingFrame.title", "First Law")).setProperty("visible", "true");
    getElement("DrawingPanel").setProperty("autoscaleX", "false").setProperty("autoscaleY", "false").setProperty("minimumX", "-1.0").setProperty("maximumX", "1.0").setProperty("minimumY", "-1.0").setProperty("maximumY", "1.0").setProperty("square", "true");
    getElement("Particle").setProperty("enabled", "true");
    getElement("velocity").setProperty("enabled", "true");
    getElement("ButtonsPanel");
    getElement("StartStopButton").setProperty("textOn", _simulation.translateString("View.StartStopButton.textOn", "Play")).setProperty("textOff", _simulation.translateString("View.StartStopButton.textOff", "Pause"));
    getElement("ResetButton").setProperty("text", _simulation.translateString("View.ResetButton.text", "Reset"));
    getElement("TimeField").setProperty("format", _simulation.translateString("View.TimeField.format", "Time = 0.0")).setProperty("editable", "false");
    super.reset();
  }

}
