/*
 * Connects an oscillator chain model to an EJS view. The constructor resets the model, builds a
 * frame holding a plotting panel, a spring set, draggable particles, two wall rectangles, play,
 * step and reset buttons and a function field, then registers one listener per shared variable.
 * Data moves both ways: propagateValues copies model fields into named view variables, and
 * read(String) copies one changed view variable back into the matching model field. Element
 * properties written between percent signs are bound to model methods, while bare names such as
 * "x" or "dx" bind to view variables. reset restores the fixed properties before handing over to
 * the library's own reset.
 */
package users.davidson.wochristian.tpt_modeling.OscillatorChain;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlParticleSet;
import org.colos.ejs.library.control.displayejs.ControlSpringSet;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlFunction;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.colos.ejs.library.control.swing.FunctionTextField;
import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

class OscillatorChainView extends EjsControl implements View {
	/**
	 * Kept so propagateValues can read the play and pause state and the widgets can translate
	 * their labels.
	 */
	private OscillatorChainSimulation _simulation;
	/**
	 * Obtained by casting simulation.getModel(), so the constructor throws ClassCastException if
	 * the simulation holds another model type; read and propagateValues work directly on this
	 * object's public fields.
	 */
	private OscillatorChain _model;

	/**
	 * The component fields are filled by createControl from each element's getObject, so they stay
	 * null until the constructor has built the controls.
	 */
	public Component plottingFrame;
	public PlottingPanel2D plottingPanel;
	public ElementSet springSet;
	public ElementSet particles;
	public InteractiveParticle leftWall;
	public InteractiveParticle rightWall;
	public JPanel controlPanel;
	public JPanel buttonsPanel;
	public JButton startStopButton;
	public JButton stepButton;
	public JButton resetButton;
	public JPanel functionPanel;
	public JLabel fxLabel;
	public FunctionTextField function;

	public OscillatorChainView(OscillatorChainSimulation simulation, String name, Frame frame) {
		super(simulation, name, frame);
		_simulation = simulation;
		_model = (OscillatorChain) simulation.getModel();
		// Registering targets under these names lets action strings such as
		// "_model._method_for_stepButton_action()" reach the model and the simulation.
		addTarget("_simulation", _simulation);
		addTarget("_model", _model);
		// The model is reset before initialization and the first update, so the first values the
		// view shows come from a fresh state.
		_model.reset();
		initialize();
		// Simulation updates stay off while elements are created and are switched back on only
		// after the second update, so the model is not driven by controls that are still being
		// built.
		setUpdateSimulation(false);
		try {
			// If the jnlp.codebase property is absent, new URL(null) throws MalformedURLException,
			// which is caught and ignored, leaving the codebase unset.
			setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
		} catch (Exception exc) {}
		this.update();
		// Swing components must be created on the event dispatch thread; from any other thread,
		// invokeAndWait blocks until createControl has finished there, and any exception it raises
		// is dropped.
		if (SwingUtilities.isEventDispatchThread())
			createControl();
		else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						createControl();
					}
				});
			} catch (InvocationTargetException exc) {} catch (InterruptedException exc) {}
		}
		addElementsMenuEntries();
		this.update();
		setUpdateSimulation(true);
		// Each listener names one shared variable and runs apply with that same name; read(String)
		// below has a branch for each of these eleven names.
		addListener("n", "apply(\"n\")");
		addListener("x", "apply(\"x\")");
		addListener("y", "apply(\"y\")");
		addListener("v", "apply(\"v\")");
		addListener("a", "apply(\"a\")");
		addListener("t", "apply(\"t\")");
		addListener("dt", "apply(\"dt\")");
		addListener("dx", "apply(\"dx\")");
		addListener("k", "apply(\"k\")");
		addListener("functionString", "apply(\"functionString\")");
		addListener("springDy", "apply(\"springDy\")");
	}

	@Override
	public void read() {}

	@Override
	public void read(String name) {
		if ("n".equals(name)) {
			_model.n = getInt("n");
		}
		if ("x".equals(name)) {
			double[] object = (double[]) getValue("x").getObject();
			int length = object.length;
			// Copies only the overlap: with a view array of 12 values and a _model.x of 10,
			// indices 0 to 9 are copied and the extra 2 are ignored; a shorter view array leaves
			// the model's tail unchanged.
			if (length > _model.x.length) length = _model.x.length;
			for (int i = 0; i < length; i++) {
				_model.x[i] = object[i];
			}
		}
		if ("y".equals(name)) {
			double[] object = (double[]) getValue("y").getObject();
			int length = object.length;
			if (length > _model.y.length) length = _model.y.length;
			for (int i = 0; i < length; i++) {
				_model.y[i] = object[i];
			}
		}
		if ("v".equals(name)) {
			double[] object = (double[]) getValue("v").getObject();
			int length = object.length;
			if (length > _model.v.length) length = _model.v.length;
			for (int i = 0; i < length; i++) {
				_model.v[i] = object[i];
			}
		}
		if ("a".equals(name)) {
			double[] object = (double[]) getValue("a").getObject();
			int length = object.length;
			if (length > _model.a.length) length = _model.a.length;
			for (int i = 0; i < length; i++) {
				_model.a[i] = object[i];
			}
		}
		if ("t".equals(name)) {
			_model.t = getDouble("t");
		}
		if ("dt".equals(name)) {
			_model.dt = getDouble("dt");
		}
		if ("dx".equals(name)) {
			_model.dx = getDouble("dx");
		}
		if ("k".equals(name)) {
			_model.k = getDouble("k");
		}
		if ("functionString".equals(name)) {
			_model.functionString = getString("functionString");
		}
		// springDy uses the same clipped copy as x, y, v and a.
		if ("springDy".equals(name)) {
			double[] object = (double[]) getValue("springDy").getObject();
			int length = object.length;
			if (length > _model.springDy.length) length = _model.springDy.length;
			for (int i = 0; i < length; i++) {
				_model.springDy[i] = object[i];
			}
		}
	}

	@Override
	public void propagateValues() {
		// The play and pause flags are published too, so the two-state startStopButton, bound to
		// _isPaused, reflects the simulation's current state.
		setValue("_isPlaying", _simulation.isPlaying());
		setValue("_isPaused", _simulation.isPaused());
		setValue("n", _model.n);
		// The model's array references are passed as they are; read(String) later writes values
		// back into these same arrays.
		setValue("x", _model.x);
		setValue("y", _model.y);
		setValue("v", _model.v);
		setValue("a", _model.a);
		setValue("t", _model.t);
		setValue("dt", _model.dt);
		setValue("dx", _model.dx);
		setValue("k", _model.k);
		setValue("functionString", _model.functionString);
		setValue("springDy", _model.springDy);
	}

	private void createControl() {
		// Hidden 100 by 100 frame named "_TOP_SECRET_", which this class never makes visible.
		addElement(new ControlFrame(), "_TOP_SECRET_")
			.setProperty("waitForReset", "true")
			.setProperty("visible", "false")
			.setProperty("background", "green")
			.setProperty("size", "100,100");
		// Main window; closing it exits and runs _model._onExit(). Its title and size are looked
		// up through translateString by key, with the English text and "718,260" given as the
		// fallback.
		plottingFrame = (Component) addElement(new ControlFrame(), "plottingFrame")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("exit", "true")
			.setProperty("onExit", "_model._onExit()")
			.setProperty("waitForReset", "true")
			.setProperty("title", _simulation.translateString("View.plottingFrame.title", "Coupled Oscillators"))
			.setProperty("layout", "border")
			.setProperty("visible", "true")
			.setProperty("location", "24,82")
			.setProperty("size", _simulation.translateString("View.plottingFrame.size", "718,260"))
			.getObject();
		// X starts at 0 and its maximum comes from a model method, while Y is set to -1.1 through
		// 1.1 with autoscaling on; the bottom-right message is also computed by the model.
		plottingPanel = (PlottingPanel2D) addElement(new ControlPlottingPanel(), "plottingPanel")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "center")
			.setProperty("parent", "plottingFrame")
			.setProperty("autoscaleX", "true")
			.setProperty("autoscaleY", "true")
			.setProperty("minimumX", "0")
			.setProperty("maximumX", "%_model._method_for_plottingPanel_maximumX()%")
			.setProperty("minimumY", "-1.1")
			.setProperty("maximumY", "1.1")
			.setProperty("title", _simulation.translateString("View.plottingPanel.title", "Chain of Oscillators"))
			.setProperty("BRmessage", "%_model._method_for_plottingPanel_BRmessage()%")
			.getObject();
		// The element count comes from a model method. Each spring is placed at x and y, spans dx
		// horizontally and takes its vertical extent from springDy. It is disabled, so the user
		// cannot drag it.
		springSet = (ElementSet) addElement(new ControlSpringSet(), "springSet")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "plottingPanel")
			.setProperty("elementnumber", "%_model._method_for_springSet_elementnumber()%")
			.setProperty("x", "x")
			.setProperty("y", "y")
			.setProperty("sizex", "dx")
			.setProperty("sizey", "springDy")
			.setProperty("enabled", "false")
			.setProperty("radius", "0.05")
			.getObject();
		// Draws n particles at x and y, each 10 pixels across regardless of zoom because pixelSize
		// is true; pressing or dragging one calls the model's handlers.
		particles = (ElementSet) addElement(new ControlParticleSet(), "particles")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "plottingPanel")
			.setProperty("elementnumber", "n")
			.setProperty("x", "x")
			.setProperty("y", "y")
			.setProperty("sizex", "10")
			.setProperty("sizey", "10")
			.setProperty("pixelSize", "true")
			.setProperty("enabled", "true")
			.setProperty("pressaction", "_model._method_for_particles_pressaction()")
			.setProperty("dragaction", "_model._method_for_particles_dragaction()")
			.getObject();
		// Fixed red rectangle at x = -0.1, while the right wall's x is computed by a model method.
		leftWall = (InteractiveParticle) addElement(new ControlParticle(), "leftWall")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "plottingPanel")
			.setProperty("x", "-0.1")
			.setProperty("sizex", "0.2")
			.setProperty("sizey", "1")
			.setProperty("enabled", "false")
			.setProperty("style", "RECTANGLE")
			.setProperty("color", "red")
			.getObject();
		rightWall = (InteractiveParticle) addElement(new ControlParticle(), "rightWall")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "plottingPanel")
			.setProperty("x", "%_model._method_for_rightWall_x()%")
			.setProperty("sizex", "0.2")
			.setProperty("sizey", "1")
			.setProperty("enabled", "false")
			.setProperty("style", "RECTANGLE")
			.setProperty("color", "red")
			.getObject();
		// Bottom strip of the frame, holding the buttons on the west and the function entry in the
		// center.
		controlPanel = (JPanel) addElement(new ControlPanel(), "controlPanel")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "south")
			.setProperty("parent", "plottingFrame")
			.setProperty("layout", "border:0,0")
			.setProperty("borderType", "LOWERED_ETCHED")
			.getObject();
		// A single row of three grid cells holds the start/stop, step and reset buttons in that
		// order.
		buttonsPanel = (JPanel) addElement(new ControlPanel(), "buttonsPanel")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "west")
			.setProperty("parent", "controlPanel")
			.setProperty("layout", "grid:1,3,0,0")
			.setProperty("size", _simulation.translateString("View.buttonsPanel.size", "250,0"))
			.setProperty("border", "0,0,0,0")
			.getObject();
		// Switches between its two texts and actions according to _isPaused, which propagateValues
		// refreshes from the simulation.
		startStopButton = (JButton) addElement(new ControlTwoStateButton(), "startStopButton")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "buttonsPanel")
			.setProperty("variable", "_isPaused")
			.setProperty("textOn", _simulation.translateString("View.startStopButton.textOn", "Play"))
			.setProperty("actionOn", "_model._method_for_startStopButton_actionOn()")
			.setProperty("textOff", _simulation.translateString("View.startStopButton.textOff", "Pause"))
			.setProperty("actionOff", "_model._method_for_startStopButton_actionOff()")
			.getObject();
		stepButton = (JButton) addElement(new ControlButton(), "stepButton")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "buttonsPanel")
			.setProperty("text", _simulation.translateString("View.stepButton.text", "Step"))
			.setProperty("action", "_model._method_for_stepButton_action()")
			.getObject();
		resetButton = (JButton) addElement(new ControlButton(), "resetButton")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("parent", "buttonsPanel")
			.setProperty("text", _simulation.translateString("View.resetButton.text", "Reset"))
			.setProperty("action", "_model._method_for_resetButton_action()")
			.getObject();
		functionPanel = (JPanel) addElement(new ControlPanel(), "functionPanel")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "center")
			.setProperty("parent", "controlPanel")
			.setProperty("layout", "border:0,0")
			.getObject();
		fxLabel = (JLabel) addElement(new ControlLabel(), "fxLabel")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "west")
			.setProperty("parent", "functionPanel")
			.setProperty("text", _simulation.translateString("View.fxLabel.text", "f(x)="))
			.setProperty("alignment", "RIGHT")
			.getObject();
		// Text field bound to functionString, with x as the independent variable and non-Java
		// syntax; its action calls the model after an edit.
		function = (FunctionTextField) addElement(new ControlFunction(), "function")
			.setProperty("_ejs_SecondAction_", "updateAfterModelAction()")
			.setProperty("position", "center")
			.setProperty("parent", "functionPanel")
			.setProperty("variable", "%functionString%")
			.setProperty("independent", "x")
			.setProperty("javaSyntax", "false")
			.setProperty("action", "_model._method_for_function_action()")
			.getObject();
	}

	@Override
	public void reset() {
		getElement("plottingFrame")
			.setProperty("title", _simulation.translateString("View.plottingFrame.title", "Coupled Oscillators"))
			.setProperty("visible", "true");
		getElement("plottingPanel")
			.setProperty("autoscaleX", "true")
			.setProperty("autoscaleY", "true")
			.setProperty("minimumX", "0")
			.setProperty("minimumY", "-1.1")
			.setProperty("maximumY", "1.1")
			.setProperty("title", _simulation.translateString("View.plottingPanel.title", "Chain of Oscillators"));
		getElement("springSet")
			.setProperty("enabled", "false")
			.setProperty("radius", "0.05");
		getElement("particles")
			.setProperty("sizex", "10")
			.setProperty("sizey", "10")
			.setProperty("pixelSize", "true")
			.setProperty("enabled", "true");
		getElement("leftWall")
			.setProperty("x", "-0.1")
			.setProperty("sizex", "0.2")
			.setProperty("sizey", "1")
			.setProperty("enabled", "false")
			.setProperty("style", "RECTANGLE")
			.setProperty("color", "red");
		getElement("rightWall")
			.setProperty("sizex", "0.2")
			.setProperty("sizey", "1")
			.setProperty("enabled", "false")
			.setProperty("style", "RECTANGLE")
			.setProperty("color", "red");
		getElement("controlPanel")
			.setProperty("borderType", "LOWERED_ETCHED");
		getElement("buttonsPanel")
			.setProperty("size", _simulation.translateString("View.buttonsPanel.size", "250,0"))
			.setProperty("border", "0,0,0,0");
		getElement("startStopButton")
			.setProperty("textOn", _simulation.translateString("View.startStopButton.textOn", "Play"))
			.setProperty("textOff", _simulation.translateString("View.startStopButton.textOff", "Pause"));
		getElement("stepButton")
			.setProperty("text", _simulation.translateString("View.stepButton.text", "Step"));
		getElement("resetButton")
			.setProperty("text", _simulation.translateString("View.resetButton.text", "Reset"));
		getElement("functionPanel");
		getElement("fxLabel")
			.setProperty("text", _simulation.translateString("View.fxLabel.text", "f(x)="))
			.setProperty("alignment", "RIGHT");
		getElement("function")
			.setProperty("javaSyntax", "false");
		// The library reset runs after the properties above have been restored.
		super.reset();
	}

}
