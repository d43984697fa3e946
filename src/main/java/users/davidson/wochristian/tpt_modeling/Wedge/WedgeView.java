/*
 * Builds and runs an Ejs view for the Wedge model, binding its public fields to a drawing frame, a
 * control bar and a Poincare plot. The constructor registers the simulation and model as named
 * targets, resets the model, and builds every element on the Swing event dispatch thread. It then
 * registers one listener per model variable. Data flows both ways through a shared set of variable
 * names: propagateValues copies model fields into the view, and read(String) copies one named view
 * value back into the matching model field. reset restores each element's constant properties
 * before delegating to the base class.
 */
package users.davidson.wochristian.tpt_modeling.Wedge;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlAnalyticCurve;
import org.colos.ejs.library.control.displayejs.ControlArrow;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.drawables.ControlDataRaster;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlCheckBox;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlParsedNumberField;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.display2d.DataRaster;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractivePoligon;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

/**
 * This class is the view for the Wedge simulation
 *
 */
class WedgeView extends EjsControl implements View {
	/**
	 * Kept so that propagateValues can query the play and pause state, and so that element labels
	 * and sizes can be looked up through translateString.
	 */
	private WedgeSimulation _simulation= null;
	/**
	 * The model whose public fields (x, vx, y, vy, t, dt, angle, g, points_index, high_speed) are
	 * read and written directly by this view; it is obtained from the simulation by a cast in the
	 * constructor.
	 */
	private Wedge _model= null;

	/**
	 * These public fields hold the objects returned by getObject() in createControl, so they stay
	 * null until createControl has run.
	 */
	public Component drawingFrame;
	public DrawingPanel2D drawingPanel;
	public InteractiveTrace trace;
	public InteractiveParticle particle;
	public InteractiveArrow rightWedge;
	public InteractiveArrow right;
	public InteractiveArrow leftWedge;
	public InteractiveArrow left;
	public InteractiveArrow v;
	public InteractiveParticle floor;
	public JPanel buttonsPanel;
	public JButton startStopButton;
	public JButton resetButton;
	public JLabel space;
	public JTextField angleField;
	public JCheckBox highSpeedBox;
	/**
	 * Second window, which holds the Poincare section plot; it is created in createControl after
	 * the drawing frame and its controls.
	 */
	public Component poincareFrame;
	public PlottingPanel2D poincarePanel;
	public InteractivePoligon analyticCurve;
	/**
	 * Raster that receives the Poincare section points inside poincarePanel.
	 */
	public DataRaster points;

	/**
	 * This initializes this view by establishing the links to the simulation and model objects,
	 * creating the interface and its listeners.
	 * @param _simulation the Simulation that links to this view
	 * @param _name the name of this view
	 * @param _frame the parent frame of this view
	 */
	public WedgeView( WedgeSimulation _simulation, String _name, Frame _frame) {
		// The base class gets the simulation, name and parent frame before any target or element
		// is added.
		super(_simulation, _name, _frame);
		this._simulation= _simulation;
		// The model is cast to Wedge, so a simulation whose getModel returns another type fails
		// here with a ClassCastException.
		_model= (Wedge) _simulation.getModel();
		// The names registered here match the "_model." and "_simulation" prefixes used in the
		// action and property strings of createControl.
		addTarget("_simulation",this._simulation);
		addTarget("_model",_model);
		// The model is reset before initialize and the first update, so its fields already hold
		// starting values when the view first reads them.
		_model.reset(); // starts the model
		initialize();
		setUpdateSimulation(false); // turns off updates so the creation does not modify the model
		// When the jnlp.codebase property is absent or malformed, the URL constructor throws, the
		// exception is swallowed, and the user codebase is left unchanged.
		try { setUserCodebase(new URL(System.getProperty("jnlp.codebase"))); } catch(Exception exc) { }
		update(); // to initialize variables after constructor
		// createControl builds Swing components, so it runs directly when already on the event
		// dispatch thread. Otherwise invokeAndWait blocks until it finishes, which ensures that
		// the elements exist before addElementsMenuEntries and the following update.
		if(SwingUtilities.isEventDispatchThread()) {
			createControl(); // control created in the event dispatch thread
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() { createControl(); }
				});
			} catch(InvocationTargetException e) { }
			  catch(InterruptedException ex) { }
		}
		addElementsMenuEntries(); // to add entries in the View Elements menu
		update(); // to initialize interface
		setUpdateSimulation(true); // turns on updates to the model
		// then create the listeners
		addListener("x","apply(\"x\")");
		addListener("vx","apply(\"vx\")");
		addListener("y","apply(\"y\")");
		addListener("vy","apply(\"vy\")");
		addListener("t","apply(\"t\")");
		addListener("dt","apply(\"dt\")");
		addListener("angle","apply(\"angle\")");
		addListener("g","apply(\"g\")");
		addListener("points_index","apply(\"points_index\")");
		addListener("high_speed","apply(\"high_speed\")");
	}
	/**
	 * Reading all values at once does nothing; values are read one by one.
	 */
	public void read() { }
	/**
	 * This reads an individual variable name value and alters the target.
	 * @param _n the name of the variable to read the value for
	 */
	public void read( String _n ) {
		// The tests are independent ifs, so a name matching none of them changes nothing.
		// points_index is read with getInt and high_speed with getBoolean; every other name is
		// read as a double. For example, read("angle") stores getDouble("angle") into
		// _model.angle.
		if( "x".equals(_n) ) _model.x= getDouble( "x" );
		if( "vx".equals(_n) ) _model.vx= getDouble( "vx" );
		if( "y".equals(_n) ) _model.y= getDouble( "y" );
		if( "vy".equals(_n) ) _model.vy= getDouble( "vy" );
		if( "t".equals(_n) ) _model.t= getDouble( "t" );
		if( "dt".equals(_n) ) _model.dt= getDouble( "dt" );
		if( "angle".equals(_n) ) _model.angle= getDouble( "angle" );
		if( "g".equals(_n) ) _model.g= getDouble( "g" );
		if( "points_index".equals(_n) ) _model.points_index= getInt( "points_index" );
		if( "high_speed".equals(_n) ) _model.high_speed= getBoolean( "high_speed" );
	}
	/**
	 * This propagates changed values from the simulation to the interface.
	 */
	@Override
	public void propagateValues() {
		// _isPlaying and _isPaused come from the simulation rather than the model; _isPaused is
		// the variable that startStopButton is bound to in createControl.
		setValue( "_isPlaying", _simulation.isPlaying() ); //Pass information about simulation state
		setValue( "_isPaused", _simulation.isPaused() );
		// These ten model fields are the same ones read(String) writes back, so the two methods
		// must list the same names to keep the view and model consistent.
		setValue( "x", _model.x );
		setValue( "vx", _model.vx );
		setValue( "y", _model.y );
		setValue( "vy", _model.vy );
		setValue( "t", _model.t );
		setValue( "dt", _model.dt );
		setValue( "angle", _model.angle );
		setValue( "g", _model.g );
		setValue( "points_index", _model.points_index );
		setValue( "high_speed", _model.high_speed );
	}
	/**
	 * This creates and assembles the view elements in the interface.
	 */
	private void createControl() {

		// Create the view elements
		addElement( new ControlFrame(),"_TOP_SECRET_" )  .setProperty("waitForReset","true") .setProperty("visible","false") .setProperty("background","green") .setProperty("size","100,100");
		// The main window closes the application on exit and first calls the model's _onExit. Its
		// size comes from the translation table with "386,327" as the default.
		drawingFrame = (Component)addElement(new ControlFrame(),"drawingFrame") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("exit","true") .setProperty("onExit","_model._onExit()") .setProperty("waitForReset","true") .setProperty("title",_simulation.translateString("View.drawingFrame.title", "Ball in Wedge")) .setProperty("layout","border") .setProperty("visible","true") .setProperty("location","15,5") .setProperty("size",_simulation.translateString("View.drawingFrame.size", "386,327")).getObject();
		// Autoscaling is off, so the visible world is fixed at x from -1 to 1 and y from 0 to 1.1,
		// kept square. The %...% form takes the top-right message from a model method.
		drawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"drawingPanel") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("position","center") .setProperty("parent","drawingFrame") .setProperty("autoscaleX","false") .setProperty("autoscaleY","false") .setProperty("minimumX","-1") .setProperty("maximumX","1.0") .setProperty("minimumY","0") .setProperty("maximumY","1.1") .setProperty("square","true") .setProperty("TRmessage","%_model._method_for_drawingPanel_TRmessage()%").getObject();
		// The trace follows the model's x and y and keeps at most 100 points, skipping repeated
		// points and joining the rest with lines.
		trace = (InteractiveTrace) addElement(new ControlTrace(),"trace") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","x") .setProperty("y","y") .setProperty("maxpoints","100") .setProperty("norepeat","true") .setProperty("connected","true").getObject();
		// The ball is drawn at the model's x and y; dragging it and releasing it call separate
		// model methods.
		particle = (InteractiveParticle) addElement(new ControlParticle(),"particle") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","x") .setProperty("y","y") .setProperty("enabled","true") .setProperty("dragaction","_model._method_for_particle_dragaction()") .setProperty("action","_model._method_for_particle_action()").getObject();
		// Both wedge walls are drawn as segments whose start and extent are computed by model
		// methods, so their geometry follows whatever those methods return on each update.
		rightWedge = (InteractiveArrow) addElement(new ControlArrow(),"rightWedge") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","%_model._method_for_rightWedge_x()%") .setProperty("y","%_model._method_for_rightWedge_y()%") .setProperty("sizex","%_model._method_for_rightWedge_sizex()%") .setProperty("sizey","%_model._method_for_rightWedge_sizey()%") .setProperty("enabled","true") .setProperty("style","SEGMENT").getObject();
		// The right and left arrows start at the origin, get their extent from model methods, and
		// call model drag actions. This lets the user reshape the wedge by dragging them.
		right = (InteractiveArrow) addElement(new ControlArrow(),"right") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","0") .setProperty("y","0") .setProperty("sizex","%_model._method_for_right_sizex()%") .setProperty("sizey","%_model._method_for_right_sizey()%") .setProperty("enabled","true") .setProperty("dragaction","_model._method_for_right_dragaction()") .setProperty("style","BOX") .setProperty("secondaryColor","red").getObject();
		leftWedge = (InteractiveArrow) addElement(new ControlArrow(),"leftWedge") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","%_model._method_for_leftWedge_x()%") .setProperty("y","%_model._method_for_leftWedge_y()%") .setProperty("sizex","%_model._method_for_leftWedge_sizex()%") .setProperty("sizey","%_model._method_for_leftWedge_sizey()%") .setProperty("enabled","true") .setProperty("style","SEGMENT").getObject();
		left = (InteractiveArrow) addElement(new ControlArrow(),"left") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","0") .setProperty("y","0") .setProperty("sizex","%_model._method_for_left_sizex()%") .setProperty("sizey","%_model._method_for_left_sizey()%") .setProperty("enabled","true") .setProperty("dragaction","_model._method_for_left_dragaction()") .setProperty("style","BOX") .setProperty("secondaryColor","red").getObject();
		// The velocity arrow starts at the ball and spans (vx, vy) scaled by 0.5. For example,
		// vx=1 and vy=0.4 draw an arrow 0.5 wide and 0.2 high.
		v = (InteractiveArrow) addElement(new ControlArrow(),"v") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("x","x") .setProperty("y","y") .setProperty("sizex","vx") .setProperty("sizey","vy") .setProperty("scalex","0.5") .setProperty("scaley","0.5") .setProperty("enabled","true") .setProperty("secondaryColor","green").getObject();
		// The floor is a fixed pink rectangle at y=-0.05, 1 wide and 0.1 high, with no binding to
		// the model.
		floor = (InteractiveParticle) addElement(new ControlParticle(),"floor") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","drawingPanel") .setProperty("y","-0.05") .setProperty("sizex","1") .setProperty("sizey",".1") .setProperty("enabled","true") .setProperty("style","RECTANGLE") .setProperty("color","pink").getObject();
		// The control bar sits at the south of the drawing frame and lays out its children in a
		// centered flow with no gaps.
		buttonsPanel = (JPanel) addElement(new ControlPanel(),"buttonsPanel") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("position","south") .setProperty("parent","drawingFrame") .setProperty("layout","flow:center,0,0") .setProperty("border","0,0,0,0") .setProperty("borderType","LOWERED_ETCHED").getObject();
		// The button's state is _isPaused, which propagateValues sets from the simulation. The two
		// states show "Play" or "Pause" and call different model actions.
		startStopButton = (JButton) addElement(new ControlTwoStateButton(),"startStopButton") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","buttonsPanel") .setProperty("variable","_isPaused") .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn", "Play")) .setProperty("actionOn","_model._method_for_startStopButton_actionOn()") .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff", "Pause")) .setProperty("actionOff","_model._method_for_startStopButton_actionOff()").getObject();
		resetButton = (JButton) addElement(new ControlButton(),"resetButton") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","buttonsPanel") .setProperty("text",_simulation.translateString("View.resetButton.text", "Reset")) .setProperty("action","_model._method_for_resetButton_action()").getObject();
		space = (JLabel) addElement(new ControlLabel(),"space") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","buttonsPanel") .setProperty("text",_simulation.translateString("View.space.text", "   angle=")).getObject();
		// The field is bound to angle and starts at 0.3. An edit changes the angle variable, whose
		// listener passes it to read("angle"), and the field's own action then calls a model
		// method.
		angleField = (JTextField) addElement(new ControlParsedNumberField(),"angleField") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","buttonsPanel") .setProperty("variable","angle") .setProperty("value","0.3") .setProperty("action","_model._method_for_angleField_action()") .setProperty("size",_simulation.translateString("View.angleField.size", "60,22")).getObject();
		// The check box is bound to high_speed, so toggling it reaches the model through
		// read("high_speed") as well as calling its own model action.
		highSpeedBox = (JCheckBox) addElement(new ControlCheckBox(),"highSpeedBox") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","buttonsPanel") .setProperty("variable","high_speed") .setProperty("text",_simulation.translateString("View.highSpeedBox.text", "high speed")) .setProperty("action","_model._method_for_highSpeedBox_action()").getObject();
		// The Poincare window is placed below the drawing frame. That frame starts at y=5 with a
		// default height of 327, ending near y=332, so a top at y=337 leaves a small gap between
		// the two windows.
		poincareFrame = (Component)addElement(new ControlFrame(),"poincareFrame") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("waitForReset","true") .setProperty("title",_simulation.translateString("View.poincareFrame.title", "Poincare Section")) .setProperty("layout","border") .setProperty("visible","true") .setProperty("location","14,337") .setProperty("size",_simulation.translateString("View.poincareFrame.size", "386,302")).getObject();
		// The plot shows v_r from -1 to 1 against v_n^2 from 0 to 1.1 with autoscaling and major
		// ticks off; clicking the panel calls a model action.
		poincarePanel = (PlottingPanel2D) addElement(new ControlPlottingPanel(),"poincarePanel") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("position","center") .setProperty("parent","poincareFrame") .setProperty("autoscaleX","false") .setProperty("autoscaleY","false") .setProperty("minimumX","-1") .setProperty("maximumX","1") .setProperty("minimumY","0") .setProperty("maximumY","1.1") .setProperty("action","_model._method_for_poincarePanel_action()") .setProperty("titleX",_simulation.translateString("View.poincarePanel.titleX", "v_r")) .setProperty("majorTicksX","false") .setProperty("titleY",_simulation.translateString("View.poincarePanel.titleY", "v_n^2")) .setProperty("majorTicksY","false").getObject();
		// The curve y=1-x*x is sampled at 200 points over x from -1 to 1, peaking at 1 when x=0
		// and giving 0.75 at x=0.5. It is created disabled.
		analyticCurve = (InteractivePoligon) addElement(new ControlAnalyticCurve(),"analyticCurve") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","poincarePanel") .setProperty("points","200") .setProperty("min","-1") .setProperty("max","1") .setProperty("variable","x") .setProperty("functionx","x") .setProperty("functiony","1-x*x") .setProperty("enabled","false").getObject();
		// The raster's data range is set independently of the plotting panel's axes, at -1 to 1 in
		// both directions.
		points = (DataRaster) addElement(new ControlDataRaster(),"points") .setProperty("_ejs_SecondAction_","updateAfterModelAction()") .setProperty("parent","poincarePanel") .setProperty("minimumX","-1.0") .setProperty("maximumX","1.0") .setProperty("minimumY","-1.0") .setProperty("maximumY","1.0").getObject();
	}
	/**
	 * This establishes the elements whose properties are reset in a simulation reset.
	 */
	@Override
	public void reset() {
		// Only the constant properties given in createControl are restored here; bindings to model
		// variables and action strings are left as they are. A constant changed in createControl
		// must be changed here too, or a reset will revert it.
		getElement("drawingFrame") .setProperty("title",_simulation.translateString("View.drawingFrame.title", "Ball in Wedge")) .setProperty("visible","true");
		getElement("drawingPanel") .setProperty("autoscaleX","false") .setProperty("autoscaleY","false") .setProperty("minimumX","-1") .setProperty("maximumX","1.0") .setProperty("minimumY","0") .setProperty("maximumY","1.1") .setProperty("square","true");
		getElement("trace") .setProperty("maxpoints","100") .setProperty("norepeat","true") .setProperty("connected","true");
		getElement("particle") .setProperty("enabled","true");
		getElement("rightWedge") .setProperty("enabled","true") .setProperty("style","SEGMENT");
		getElement("right") .setProperty("x","0") .setProperty("y","0") .setProperty("enabled","true") .setProperty("style","BOX") .setProperty("secondaryColor","red");
		getElement("leftWedge") .setProperty("enabled","true") .setProperty("style","SEGMENT");
		getElement("left") .setProperty("x","0") .setProperty("y","0") .setProperty("enabled","true") .setProperty("style","BOX") .setProperty("secondaryColor","red");
		getElement("v") .setProperty("scalex","0.5") .setProperty("scaley","0.5") .setProperty("enabled","true") .setProperty("secondaryColor","green");
		getElement("floor") .setProperty("y","-0.05") .setProperty("sizex","1") .setProperty("sizey",".1") .setProperty("enabled","true") .setProperty("style","RECTANGLE") .setProperty("color","pink");
		getElement("buttonsPanel") .setProperty("border","0,0,0,0") .setProperty("borderType","LOWERED_ETCHED");
		getElement("startStopButton") .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn", "Play")) .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff", "Pause"));
		getElement("resetButton") .setProperty("text",_simulation.translateString("View.resetButton.text", "Reset"));
		getElement("space") .setProperty("text",_simulation.translateString("View.space.text", "   angle="));
		getElement("angleField") .setProperty("value","0.3") .setProperty("size",_simulation.translateString("View.angleField.size", "60,22"));
		getElement("highSpeedBox") .setProperty("text",_simulation.translateString("View.highSpeedBox.text", "high speed"));
		getElement("poincareFrame") .setProperty("title",_simulation.translateString("View.poincareFrame.title", "Poincare Section")) .setProperty("visible","true");
		getElement("poincarePanel") .setProperty("autoscaleX","false") .setProperty("autoscaleY","false") .setProperty("minimumX","-1") .setProperty("maximumX","1") .setProperty("minimumY","0") .setProperty("maximumY","1.1") .setProperty("titleX",_simulation.translateString("View.poincarePanel.titleX", "v_r")) .setProperty("majorTicksX","false") .setProperty("titleY",_simulation.translateString("View.poincarePanel.titleY", "v_n^2")) .setProperty("majorTicksY","false");
		getElement("analyticCurve") .setProperty("points","200") .setProperty("min","-1") .setProperty("max","1") .setProperty("functiony","1-x*x") .setProperty("enabled","false");
		getElement("points") .setProperty("minimumX","-1.0") .setProperty("maximumX","1.0") .setProperty("minimumY","-1.0") .setProperty("maximumY","1.0");

		// The base reset runs only after every element's properties have been restored.
		super.reset();
	}
}
