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

/**
 * Swing view of the free-fall model. It binds the model fields t, x, y, vy, coef_of_restitution
 * and g to view elements by name.
 */
class FreeFallView extends EjsControl implements View {

	private FreeFallSimulation _simulation;
	private FreeFall _model;

	// Elements
	public Component MainFrame;
	public DrawingPanel2D DrawingPanel;
	public InteractiveParticle ball;
	public InteractiveParticle table_top;
	public InteractiveArrow velocity;
	public JPanel Panel;
	public JButton startStop;
	public JButton step;
	public JButton reset;

	public FreeFallView(FreeFallSimulation simulation, String name, Frame frame) {
		super(simulation, name, frame);
		_simulation = simulation;
		// Requires setModel to have been called on the simulation already, otherwise this cast
		// fails.
		_model = (FreeFall) simulation.getModel();

		addTarget("_simulation", _simulation);
		addTarget("_model", _model);
		// Initialize the model elements to a predefined state
		_model.reset();

		// Build the interface
		initialize();
		// Updates to the simulation stay off until the GUI is built, so half-built elements do not
		// push values into the model.
		setUpdateSimulation(false); // do not update simulation data while building GUI
		try {
			// If jnlp.codebase is not set, the URL constructor throws and the default codebase is
			// kept.
			setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
		} catch (Exception exc) {
		}
		update();
		// Build all the GUI elements. Must be run in the event dispatching thread
		if (SwingUtilities.isEventDispatchThread()) {
			createControl();
		} else {
			try {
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
		// Updates to the simulation are turned back on only after the final update(), so the
		// view's first values do not overwrite the model.
		setUpdateSimulation(true);

		// Add listeners to model and binds variables
		this.addListener("t", "apply(\"t\")"); 
		this.addListener("x", "apply(\"x\")"); 
		this.addListener("y", "apply(\"y\")"); 
		this.addListener("vy", "apply(\"vy\")"); 
		this.addListener("coef_of_restitution", "apply(\"coef_of_restitution\")"); 
		this.addListener("g", "apply(\"g\")"); 
	}

	public void read() {
	}


	// Copies the named view variable back into the model
	public void read(String name) {
 		
		// Names are matched one at a time, and a name with no match leaves the model unchanged.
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

	public void propagateValues() {
 		
		// Pushes every bound model value into the view. _isPaused drives which face the startStop
		// button shows.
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
		ControlElement _Dobj, _Cobj;

		// Hidden frame with no title, added before MainFrame.
		_Dobj = addElement(new ControlFrame(), "_TOP_SECRET_"); // Invisible frame without title
		_Dobj.setProperty("waitForReset", "true");
		_Dobj.setProperty("visible", "false");
		_Dobj.setProperty("background", "green");
		_Dobj.setProperty("size", "100,100");

		_Dobj = addElement(new ControlFrame(), "MainFrame");
		_Dobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Dobj.setProperty("exit", "true");
		_Dobj.setProperty("onExit", "_model._onExit()");
		_Dobj.setProperty("waitForReset", "true");
		_Dobj.setProperty("title", _simulation.translateString("View.MainFrame.title", "Free Fall"));
		_Dobj.setProperty("layout", "border");
		_Dobj.setProperty("visible", "true");
		_Dobj.setProperty("location", "109,10");
		_Dobj.setProperty("size", _simulation.translateString("View.MainFrame.size", "345,370"));
		MainFrame = (Component) _Dobj.getObject();

		_Cobj = addElement(new ControlDrawingPanel(), "DrawingPanel");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("position", "center");
		_Cobj.setProperty("parent", "MainFrame");
		_Cobj.setProperty("autoscaleX", "false");
		_Cobj.setProperty("autoscaleY", "false");
		// World window: x from -1 to 1 and y from -0.4 to 2, so the starting height of 1.8 is in
		// view. With square set, both axes use the same scale.
		_Cobj.setProperty("minimumX", "-1.0");
		_Cobj.setProperty("maximumX", "1.0");
		_Cobj.setProperty("minimumY", "-0.4");
		_Cobj.setProperty("maximumY", "2");
		_Cobj.setProperty("square", "true");
		_Cobj.setProperty("xFormat", _simulation.translateString("View.DrawingPanel.xFormat", "null"));
		// Text between % signs is an expression that is evaluated again on each update. A plain
		// name such as "x" binds to a model variable.
		_Cobj.setProperty("BRmessage", "%_model._method_for_DrawingPanel_BRmessage()%");
		DrawingPanel = (DrawingPanel2D) _Cobj.getObject();

		_Cobj = addElement(new ControlParticle(), "ball");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "DrawingPanel");
		_Cobj.setProperty("x", "x");
		_Cobj.setProperty("y", "y");
		_Cobj.setProperty("sizex", ".2");
		_Cobj.setProperty("sizey", ".2");
		_Cobj.setProperty("enabled", "true");
		// Press pauses the run, drag clamps the position, and release resets x to 0.
		_Cobj.setProperty("pressaction", "_model._method_for_ball_pressaction()");
		_Cobj.setProperty("dragaction", "_model._method_for_ball_dragaction()");
		_Cobj.setProperty("action", "_model._method_for_ball_action()");
		ball = (InteractiveParticle) _Cobj.getObject();

		_Cobj = addElement(new ControlParticle(), "table_top");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "DrawingPanel");
		_Cobj.setProperty("x", "0");
		_Cobj.setProperty("y", "-0.2");
		_Cobj.setProperty("sizex", "1");
		_Cobj.setProperty("sizey", "0.2");
		_Cobj.setProperty("enabled", "false");
		_Cobj.setProperty("style", "RECTANGLE");
		_Cobj.setProperty("secondaryColor", "black");
		_Cobj.setProperty("color", "red");
		table_top = (InteractiveParticle) _Cobj.getObject();

		_Cobj = addElement(new ControlArrow(), "velocity");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "DrawingPanel");
		_Cobj.setProperty("x", "x");
		_Cobj.setProperty("y", "y");
		_Cobj.setProperty("sizex", "0");
		// The arrow height is recomputed from vy on every update.
		_Cobj.setProperty("sizey", "%_model._method_for_velocity_sizey()%");
		_Cobj.setProperty("enabled", "true");
		velocity = (InteractiveArrow) _Cobj.getObject();

		_Cobj = addElement(new ControlPanel(), "Panel");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("position", "south");
		_Cobj.setProperty("parent", "MainFrame");
		_Cobj.setProperty("layout", "flow:center,0,0");
		_Cobj.setProperty("borderType", "LOWERED_ETCHED");
		Panel = (JPanel) _Cobj.getObject();

		_Cobj = addElement(new ControlTwoStateButton(), "startStop");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "Panel");
		// The button face follows _isPaused: it reads "Play" while paused and "Pause" while
		// running.
		_Cobj.setProperty("variable", "_isPaused");
		_Cobj.setProperty("textOn", _simulation.translateString("View.startStop.textOn", "Play"));
		_Cobj.setProperty("actionOn", "_model._method_for_startStop_actionOn()");
		_Cobj.setProperty("textOff", _simulation.translateString("View.startStop.textOff", "Pause"));
		_Cobj.setProperty("actionOff", "_model._method_for_startStop_actionOff()");
		startStop = (JButton) _Cobj.getObject();

		_Cobj = addElement(new ControlButton(), "step");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "Panel");
		_Cobj.setProperty("text", _simulation.translateString("View.step.text", "Step"));
		_Cobj.setProperty("action", "_model._method_for_step_action()");
		step = (JButton) _Cobj.getObject();

		_Cobj = addElement(new ControlButton(), "reset");
		_Cobj.setProperty("_ejs_SecondAction_", "updateAfterModelAction()");
		_Cobj.setProperty("parent", "Panel");
		_Cobj.setProperty("text", _simulation.translateString("View.reset.text", "Reset"));
		_Cobj.setProperty("action", "_model._method_for_reset_action()");
		reset = (JButton) _Cobj.getObject();

	}

	/**
	 * Restores only the constant properties. Bound ones such as the ball's x and y come back from
	 * the model.
	 */
	public void reset() {
		ControlElement _Dobj, _Cobj;

		_Dobj = getElement("MainFrame");
		_Dobj.setProperty("title", _simulation.translateString("View.MainFrame.title", "Free Fall"));
		_Dobj.setProperty("visible", "true");

		_Cobj = getElement("DrawingPanel");
		_Cobj.setProperty("autoscaleX", "false");
		_Cobj.setProperty("autoscaleY", "false");
		_Cobj.setProperty("minimumX", "-1.0");
		_Cobj.setProperty("maximumX", "1.0");
		_Cobj.setProperty("minimumY", "-0.4");
		_Cobj.setProperty("maximumY", "2");
		_Cobj.setProperty("square", "true");
		_Cobj.setProperty("xFormat", _simulation.translateString("View.DrawingPanel.xFormat", "null"));

		_Cobj = getElement("ball");
		_Cobj.setProperty("sizex", ".2");
		_Cobj.setProperty("sizey", ".2");
		_Cobj.setProperty("enabled", "true");

		_Cobj = getElement("table_top");
		_Cobj.setProperty("x", "0");
		_Cobj.setProperty("y", "-0.2");
		_Cobj.setProperty("sizex", "1");
		_Cobj.setProperty("sizey", "0.2");
		_Cobj.setProperty("enabled", "false");
		_Cobj.setProperty("style", "RECTANGLE");
		_Cobj.setProperty("secondaryColor", "black");
		_Cobj.setProperty("color", "red");

		_Cobj = getElement("velocity");
		_Cobj.setProperty("sizex", "0");
		_Cobj.setProperty("enabled", "true");

		_Cobj = getElement("Panel");
		_Cobj.setProperty("borderType", "LOWERED_ETCHED");

		_Cobj = getElement("startStop");
		_Cobj.setProperty("textOn", _simulation.translateString("View.startStop.textOn", "Play"));
		_Cobj.setProperty("textOff", _simulation.translateString("View.startStop.textOff", "Pause"));

		_Cobj = getElement("step");
		_Cobj.setProperty("text", _simulation.translateString("View.step.text", "Step"));

		_Cobj = getElement("reset");
		_Cobj.setProperty("text", _simulation.translateString("View.reset.text", "Reset"));

		// The element defaults are set first, and the base reset runs last.
		super.reset();
	}

}
