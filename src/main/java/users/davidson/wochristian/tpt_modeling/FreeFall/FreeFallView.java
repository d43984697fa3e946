/*
 * Builds the Swing window for the falling-ball model and keeps its named view variables in step
 * with the model's public fields. propagateValues copies the model fields and the play state into
 * the view, and read(name) copies one changed variable back into the model. The constructor resets
 * the model and creates every element on the event dispatching thread with simulation updates
 * switched off. It then switches updates back on and registers one listener per variable. Element
 * properties refer to model methods and variables by name through the targets _model and
 * _simulation, and reset() restores the fixed properties to their starting values.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlArrow;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;

class FreeFallView extends EjsControl implements View {

	/**
	 * Both fields are set once in the constructor; _model is the simulation's model cast to
	 * FreeFall.
	 */
	private FreeFallSimulation _simulation;
	private FreeFall _model;

	// Elements
	public Component MainFrame;
	/**
	 * These references to the built components are filled from each element's object in
	 * createControl, and they stay null until it has run.
	 */
	public DrawingPanel2D DrawingPanel;
	public InteractiveParticle ball;
	public InteractiveParticle table_top;
	public InteractiveArrow velocity;
	public JPanel Panel;
	public JButton startStop;
	public JButton step;
	public JButton reset;

	/**
	 * Order matters: the model is reset before elements bind to its fields, and updates stay off
	 * until every element exists.
	 */
	public FreeFallView(FreeFallSimulation simulation, String name, Frame frame) {
		super(simulation, name, frame);
		_simulation = simulation;
		_model = (FreeFall) simulation.getModel();

		// These names let property strings such as _model._method_for_ball_action() find their
		// objects.
		addTarget("_simulation", _simulation);
		addTarget("_model", _model);
		// Initialize the model elements to a predefined state
		_model.reset();

		// Build the interface
		initialize();
		setUpdateSimulation(false); // do not update simulation data while building GUI
		try {
			// When the jnlp.codebase property is absent or is not a URL, the exception is
			// swallowed and the user codebase is not changed.
			setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
		} catch (Exception exc) {
		}
		update();
		// Build all the GUI elements. Must be run in the event dispatching thread
		if (SwingUtilities.isEventDispatchThread()) {
			createControl();
		} else {
			try {
				// invokeAndWait blocks until the elements exist, so the steps below can rely on
				// them. An interruption or a failure during creation is ignored.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						createControl();
					}
				});
			} catch (InvocationTargetException | InterruptedException irex) {
			}
		}

		// Sets the element tree and hints
		addElementsMenuEntries();

		// And updates
		update();
		// From here on, changes in the view can reach the model.
		setUpdateSimulation(true);

		// Add listeners to model and binds variables
		this.addListener("t", "apply(\"t\")"); 
		// Each listener runs apply with its own variable name, covering the same six fields
		// handled in read and propagateValues.
		this.addListener("x", "apply(\"x\")"); 
		this.addListener("y", "apply(\"y\")"); 
		this.addListener("vy", "apply(\"vy\")"); 
		this.addListener("coef_of_restitution", "apply(\"coef_of_restitution\")"); 
		this.addListener("g", "apply(\"g\")"); 
	}

	/**
	 * Left empty; values come back one variable at a time through read(String).
	 */
	public void read() {
	}


	// Copies the named view variable back into the model
	public void read(String name) {
 		
		// Each name is tested separately, and an unknown name changes nothing. For example,
		// dragging the ball sets the view variable y, and read("y") stores it in _model.y, which
		// the next model step copies into the solver state.
		if("t".equals(name)){
 			_model.t  = getDouble("t");
 		} 
		
		if("x".equals(name)){
 			_model.x  = getDouble("x");
 		} 
		
		if("y".equals(name)){
 			_model.y  = getDouble("y");
 		} 
		
		if("vy".equals(name)){
 			_model.vy  = getDouble("vy");
 		} 
		
		if("coef_of_restitution".equals(name)){
 			_model.coef_of_restitution  = getDouble("coef_of_restitution");
 		} 
		
		if("g".equals(name)){
 			_model.g  = getDouble("g");
 		} 
		
	}

	/**
	 * _isPlaying and _isPaused are not model fields; they are read from the simulation on each
	 * call, and _isPaused drives the startStop button.
	 */
	public void propagateValues() {
 		
		setValue("_isPlaying",_simulation.isPlaying()); 
		setValue("_isPaused",_simulation.isPaused()); 
		setValue("t",_model.t); 
		setValue("x",_model.x); 
		setValue("y",_model.y); 
		setValue("vy",_model.vy); 
		setValue("coef_of_restitution",_model.coef_of_restitution); 
		setValue("g",_model.g); 
		
	}

	private void createControl() {
		ControlElement _frameElement, _element;

		// A hidden 100 by 100 frame named _TOP_SECRET_ is added before MainFrame, and like
		// MainFrame it waits for reset.
		_frameElement = addElement(new ControlFrame(), "_TOP_SECRET_"); // Invisible frame without title
		_frameElement.setProperty("waitForReset", "true");
		_frameElement.setProperty("visible", "false");
		_frameElement.setProperty("background", "green");
		_frameElement.setProperty("size", "100,100");

		// Closing the main frame exits and runs _model._onExit(). Its title and size are looked up
		// with translateString, where the second argument is the default.
		_frameElement = addElement(new ControlFrame(), "MainFrame");
		_frameElement.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_frameElement.setProperty("exit", "true");
		_frameElement.setProperty("onExit", "_model._onExit()");
		_frameElement.setProperty("waitForReset", "true");
		_frameElement.setProperty("title", _simulation.translateString("View.MainFrame.title", "Free Fall"));
		_frameElement.setProperty("layout", "border");
		_frameElement.setProperty("visible", "true");
		_frameElement.setProperty("location", "109,10");
		_frameElement.setProperty("size", _simulation.translateString("View.MainFrame.size", "345,370"));
		MainFrame = (Component) _frameElement.getObject();

		// The scale is fixed with no autoscaling: x runs from -1 to 1 and y from -0.4 to 2, kept
		// square. The ball starting at 1.8 and the table top below 0 both fit.
		_element = addElement(new ControlDrawingPanel(), "DrawingPanel");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("position", "center");
		_element.setProperty("parent", "MainFrame");
		_element.setProperty("autoscaleX", "false");
		_element.setProperty("autoscaleY", "false");
		_element.setProperty("minimumX", "-1.0");
		_element.setProperty("maximumX", "1.0");
		_element.setProperty("minimumY", "-0.4");
		_element.setProperty("maximumY", "2");
		_element.setProperty("square", "true");
		_element.setProperty("xFormat", _simulation.translateString("View.DrawingPanel.xFormat", "null"));
		// Text between percent signs is a call into the model rather than a fixed value; here it
		// produces a message such as time=1.25.
		_element.setProperty("BRmessage", "%_model._method_for_DrawingPanel_BRmessage()%");
		DrawingPanel = (DrawingPanel2D) _element.getObject();

		_element = addElement(new ControlParticle(), "ball");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "DrawingPanel");
		// Plain names bind the position to the model variables x and y, so the ball follows the
		// solver and a drag writes back into them.
		_element.setProperty("x", "x");
		_element.setProperty("y", "y");
		_element.setProperty("sizex", ".2");
		_element.setProperty("sizey", ".2");
		_element.setProperty("enabled", "true");
		// Pressing pauses the simulation, dragging keeps the ball at x = 0 and y ≥ 0, and
		// releasing sets x to 0 again.
		_element.setProperty("pressaction", "_model._method_for_ball_pressaction()");
		_element.setProperty("dragaction", "_model._method_for_ball_dragaction()");
		_element.setProperty("action", "_model._method_for_ball_action()");
		ball = (InteractiveParticle) _element.getObject();

		_element = addElement(new ControlParticle(), "table_top");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "DrawingPanel");
		_element.setProperty("x", "0");
		_element.setProperty("y", "-0.2");
		_element.setProperty("sizex", "1");
		_element.setProperty("sizey", "0.2");
		// Disabled, so the table top cannot be picked up or moved.
		_element.setProperty("enabled", "false");
		_element.setProperty("style", "RECTANGLE");
		_element.setProperty("secondaryColor", "black");
		_element.setProperty("color", "red");
		table_top = (InteractiveParticle) _element.getObject();

		_element = addElement(new ControlArrow(), "velocity");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "DrawingPanel");
		_element.setProperty("x", "x");
		_element.setProperty("y", "y");
		_element.setProperty("sizex", "0");
		// The horizontal size is zero, so the arrow is vertical, starts at the ball and has length
		// vy*0.1.
		_element.setProperty("sizey", "%_model._method_for_velocity_sizey()%");
		_element.setProperty("enabled", "true");
		velocity = (InteractiveArrow) _element.getObject();

		_element = addElement(new ControlPanel(), "Panel");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("position", "south");
		_element.setProperty("parent", "MainFrame");
		// The buttons sit in a centred flow layout along the bottom of the frame.
		_element.setProperty("layout", "flow:center,0,0");
		_element.setProperty("borderType", "LOWERED_ETCHED");
		Panel = (JPanel) _element.getObject();

		_element = addElement(new ControlTwoStateButton(), "startStop");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "Panel");
		// The button's state follows _isPaused from propagateValues: actionOn plays and actionOff
		// pauses.
		_element.setProperty("variable", "_isPaused");
		_element.setProperty("textOn", _simulation.translateString("View.startStop.textOn", "Play"));
		_element.setProperty("actionOn", "_model._method_for_startStop_actionOn()");
		_element.setProperty("textOff", _simulation.translateString("View.startStop.textOff", "Pause"));
		_element.setProperty("actionOff", "_model._method_for_startStop_actionOff()");
		startStop = (JButton) _element.getObject();

		_element = addElement(new ControlButton(), "step");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "Panel");
		_element.setProperty("text", _simulation.translateString("View.step.text", "Step"));
		_element.setProperty("action", "_model._method_for_step_action()");
		step = (JButton) _element.getObject();

		_element = addElement(new ControlButton(), "reset");
		_element.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_element.setProperty("parent", "Panel");
		_element.setProperty("text", _simulation.translateString("View.reset.text", "Reset"));
		_element.setProperty("action", "_model._method_for_reset_action()");
		reset = (JButton) _element.getObject();

	}

	/**
	 * Reapplies only the fixed properties. Bound ones such as x, y and the arrow's sizey are left
	 * to their variables, and parent, layout and action properties are not set again.
	 */
	public void reset() {
		ControlElement _frameElement, _element;

		_frameElement = getElement("MainFrame");
		_frameElement.setProperty("title", _simulation.translateString("View.MainFrame.title", "Free Fall"));
		_frameElement.setProperty("visible", "true");

		_element = getElement("DrawingPanel");
		_element.setProperty("autoscaleX", "false");
		_element.setProperty("autoscaleY", "false");
		_element.setProperty("minimumX", "-1.0");
		_element.setProperty("maximumX", "1.0");
		_element.setProperty("minimumY", "-0.4");
		_element.setProperty("maximumY", "2");
		_element.setProperty("square", "true");
		_element.setProperty("xFormat", _simulation.translateString("View.DrawingPanel.xFormat", "null"));

		_element = getElement("ball");
		_element.setProperty("sizex", ".2");
		_element.setProperty("sizey", ".2");
		_element.setProperty("enabled", "true");

		_element = getElement("table_top");
		_element.setProperty("x", "0");
		_element.setProperty("y", "-0.2");
		_element.setProperty("sizex", "1");
		_element.setProperty("sizey", "0.2");
		_element.setProperty("enabled", "false");
		_element.setProperty("style", "RECTANGLE");
		_element.setProperty("secondaryColor", "black");
		_element.setProperty("color", "red");

		_element = getElement("velocity");
		_element.setProperty("sizex", "0");
		_element.setProperty("enabled", "true");

		_element = getElement("Panel");
		_element.setProperty("borderType", "LOWERED_ETCHED");

		_element = getElement("startStop");
		_element.setProperty("textOn", _simulation.translateString("View.startStop.textOn", "Play"));
		_element.setProperty("textOff", _simulation.translateString("View.startStop.textOff", "Pause"));

		_element = getElement("step");
		_element.setProperty("text", _simulation.translateString("View.step.text", "Step"));

		_element = getElement("reset");
		_element.setProperty("text", _simulation.translateString("View.reset.text", "Reset"));

		// The base reset runs after the properties have been restored.
		super.reset();
	}

}
