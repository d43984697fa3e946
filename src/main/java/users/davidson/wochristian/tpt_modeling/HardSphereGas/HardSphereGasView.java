/*
 * Builds the particle and histogram windows for the hard sphere gas and keeps them in step with
 * the model's public fields. Values pass both ways by variable name: propagateValues pushes model
 * fields into the view, and read(String) copies a named view value back into the model. The
 * constructor fixes the order: reset the model, initialize, update, build the controls on the
 * event thread, update again, then register change listeners. reset restores the fixed display
 * properties of each element before the superclass reset runs.
 */
package users.davidson.wochristian.tpt_modeling.HardSphereGas;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.display3d.ControlCircleSet3D;
import org.colos.ejs.library.control.display3d.ControlDrawingPanel3D;
import org.colos.ejs.library.control.drawables.ControlHistogram;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlCheckBox;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;

//------------------------------------------------------------------------------
//View part of the simulation.
//------------------------------------------------------------------------------
class HardSphereGasView extends EjsControl implements View {

	private HardSphereGasSimulation _simulation = null;
	private HardSphereGas _model = null;

	/* Frame: framePendulum */
	public java.awt.Component framePendulum;
	/* DrawingPanel3d: 3D Particle panel */
	public org.opensourcephysics.display3d.core.DrawingPanel3D display3DPanel;
	/* CircleSet3D: particles */
	public org.opensourcephysics.display3d.core.Group particles;
	/* Panel: controlPanel */
	public javax.swing.JPanel controlPanel;
	/* Button: startStopButton */
	public javax.swing.JButton startStopButton;
	/*Button: stepButton */
	public javax.swing.JButton stepButton;
	/* Button: resetButton */
	public javax.swing.JButton resetButton;
	/* CheckBox: accumulateBox */
	public javax.swing.JCheckBox accumulateBox;
	/* Frame: histogramFrame */
	public java.awt.Component histogramFrame;
	/* PlottingPanel2d: histogramPanel */
	public org.opensourcephysics.drawing.drawing2d.PlottingPanel2D histogramPanel;
	/* Histogram: speedHistogram */
	public org.opensourcephysics.display.Histogram speedHistogram;


	/**
	 * Model updates are switched off while the controls are built and first filled, then switched
	 * back on before listeners are added, so construction does not write partial view values into
	 * the model.
	 */
	public HardSphereGasView(final HardSphereGasSimulation _simulation,final String _name,final java.awt.Frame _frame) {
		super(_simulation,_name,_frame);
		this._simulation = _simulation;
		_model = (HardSphereGas)_simulation.getModel();
		addTarget("_simulation",this._simulation);
		addTarget("_model",this._model);
		// The model is reset before the first update, so the values propagated into the new
		// controls come from its reset state.
		_model.reset();
		initialize();
		setUpdateSimulation(false);
		// If jnlp.codebase is unset or is not a valid URL, the exception is ignored and no user
		// codebase is set.
		try{
			setUserCodebase(new java.net.URL(System.getProperty("jnlp.codebase")));
		} catch (Exception ex){ }
		update();
		// Swing components must be built on the event dispatch thread; invokeAndWait blocks until
		// createControl finishes there. Its exceptions are swallowed, so a failed build leaves the
		// element fields null.
		if (javax.swing.SwingUtilities.isEventDispatchThread()) createControl();
		else {
			try{
				javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() { createControl(); } });
			} catch(java.lang.reflect.InvocationTargetException exc1) { } catch(java.lang.InterruptedException exc2) { }
		}
		addElementsMenuEntries();
		// The second update fills the newly created elements with the current model values.
		update();
		setUpdateSimulation(true);
		// Each bound variable name gets a listener, so a change to that variable in the view
		// triggers an apply for the same name.
		addListener("n","apply(\"n\")");
		addListener("x","apply(\"x\")");
		addListener("y","apply(\"y\")");
		addListener("z","apply(\"z\")");
		addListener("vx","apply(\"vx\")");
		addListener("vy","apply(\"vy\")");
		addListener("vz","apply(\"vz\")");
		addListener("t","apply(\"t\")");
		addListener("dt","apply(\"dt\")");
		addListener("TOLERANCE","apply(\"TOLERANCE\")");
		addListener("accumulateData","apply(\"accumulateData\")");
		addListener("diameter","apply(\"diameter\")");
		addListener("cellSize","apply(\"cellSize\")");
		addListener("collision1","apply(\"collision1\")");
		addListener("collision2","apply(\"collision2\")");
		addListener("speed","apply(\"speed\")");
	}

	/**
	 * Left empty; model fields are updated one variable at a time through read(String).
	 */
	public void read() {
		
	}

	/**
	 * Copies one named view value into the matching model field. Arrays are copied element by
	 * element up to the shorter length: a 10-element view array into an 8-element model array
	 * copies 8 values, and a shorter view array leaves the model's remaining entries unchanged.
	 * The model arrays are never replaced or resized here.
	 */
	@SuppressWarnings("all")
	public void read(final String _variableName) {
		if ("n".equals(_variableName)) _model.n = getInt("n");
		if ("x".equals(_variableName)) {
			double [] value = ((double[])getValue("x").getObject());
			int len = value.length;
			if(len > _model.x.length) len = _model.x.length;
			for(int i=0; i<len; i++) _model.x[i] = value[i];
		}
		if ("y".equals(_variableName)) {
			double [] value = ((double[])getValue("y").getObject());
			int len = value.length;
			if(len > _model.y.length) len = _model.y.length;
			for(int i=0; i<len; i++) _model.y[i] = value[i];
		}
		if ("z".equals(_variableName)) {
			double [] value = ((double[])getValue("z").getObject());
			int len = value.length;
			if(len > _model.z.length) len = _model.z.length;
			for(int i=0; i<len; i++) _model.z[i] = value[i];
		}
		if ("vx".equals(_variableName)) {
			double [] value = ((double[])getValue("vx").getObject());
			int len = value.length;
			if(len > _model.vx.length) len = _model.vx.length;
			for(int i=0; i<len; i++) _model.vx[i] = value[i];
		}
		if ("vy".equals(_variableName)) {
			double [] value = ((double[])getValue("vy").getObject());
			int len = value.length;
			if(len > _model.vy.length) len = _model.vy.length;
			for(int i=0; i<len; i++) _model.vy[i] = value[i];
		}
		if ("vz".equals(_variableName)) {
			double [] value = ((double[])getValue("vz").getObject());
			int len = value.length;
			if(len > _model.vz.length) len = _model.vz.length;
			for(int i=0; i<len; i++) _model.vz[i] = value[i];
		}
		if ("t".equals(_variableName)) _model.t = getDouble("t");
		if ("dt".equals(_variableName)) _model.dt = getDouble("dt");
		if ("TOLERANCE".equals(_variableName)) _model.TOLERANCE = getDouble("TOLERANCE");
		if ("accumulateData".equals(_variableName)) _model.accumulateData = getBoolean("accumulateData");
		if ("diameter".equals(_variableName)) _model.diameter = getDouble("diameter");
		if ("cellSize".equals(_variableName)) _model.cellSize = getDouble("cellSize");
		if ("collision1".equals(_variableName)) _model.collision1 = getInt("collision1");
		if ("collision2".equals(_variableName)) _model.collision2 = getInt("collision2");
		// The speed array follows the same shorter-length copy rule as the position and velocity
		// arrays.
		if ("speed".equals(_variableName)) {
			double [] value = ((double[])getValue("speed").getObject());
			int len = value.length;
			if(len > _model.speed.length) len = _model.speed.length;
			for(int i=0; i<len; i++) _model.speed[i] = value[i];
		}
	}

	/**
	 * Pushes every bound model field into the view under the same names that read(String) uses.
	 * The playing and paused flags are sent too, so the start/stop button, bound to _isPaused,
	 * shows the current run state.
	 */
	public void propagateValues() {
		setValue("_isPlaying",_simulation.isPlaying());
		setValue("_isPaused",_simulation.isPaused());
		setValue("n",_model.n);
		setValue("x",_model.x);
		setValue("y",_model.y);
		setValue("z",_model.z);
		setValue("vx",_model.vx);
		setValue("vy",_model.vy);
		setValue("vz",_model.vz);
		setValue("t",_model.t);
		setValue("dt",_model.dt);
		setValue("TOLERANCE",_model.TOLERANCE);
		setValue("accumulateData",_model.accumulateData);
		setValue("diameter",_model.diameter);
		setValue("cellSize",_model.cellSize);
		setValue("collision1",_model.collision1);
		setValue("collision2",_model.collision2);
		setValue("speed",_model.speed);
	}

	/**
	 * Elements refer to their parent by name, so each parent must be added before its children.
	 * String property values such as n, x, cellSize or speed are names of bound variables, not
	 * literal text.
	 */
	private void createControl() {
		// Adds a hidden 100 by 100 frame that waits for reset; no other element names it as a
		// parent.
		addElement(new ControlFrame(),"_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");
		// Closing this frame ends the program and runs the model's _onExit() method.
		framePendulum = (java.awt.Component) addElement(new ControlFrame(),"framePendulum")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("exit","true")
				.setProperty("onExit","_model._onExit()")
				.setProperty("waitForReset","true")
				.setProperty("title",_simulation.translateString("View.framePendulum.title","Particles"))
				.setProperty("layout","border:0,0")
				.setProperty("visible","true")
				.setProperty("location","86,30")
				.setProperty("size",_simulation.translateString("View.framePendulum.size","367,363"))
				.getObject();
		// All three axes run from 0 to the bound cellSize, so the drawn box follows that model
		// value without a projection.
		display3DPanel = (org.opensourcephysics.display3d.core.DrawingPanel3D) addElement(new ControlDrawingPanel3D(),"display3DPanel")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("position","center")
				.setProperty("parent","framePendulum")
				.setProperty("minimumX","0")
				.setProperty("maximumX","cellSize")
				.setProperty("minimumY","0")
				.setProperty("maximumY","cellSize")
				.setProperty("minimumZ","0")
				.setProperty("maximumZ","cellSize")
				.setProperty("projectionMode","NO_PERSPECTIVE")
				.setProperty("cameraAzimuth","0.7000000000000002")
				.setProperty("cameraAltitude","0.35500000000000015")
				.setProperty("cameraFocusX","0.5")
				.setProperty("cameraFocusY","0.5")
				.setProperty("cameraFocusZ","0.5")
				.setProperty("cameraRotation","0.0")
				.setProperty("cameraDistanceToScreen","2.5")
				.getObject();
		// The number of circles follows n, and their coordinates come from the x, y and z arrays.
		particles = (org.opensourcephysics.display3d.core.Group) addElement(new ControlCircleSet3D(),"particles")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("parent","display3DPanel")
				.setProperty("numberOfElements","n")
				.setProperty("x","x")
				.setProperty("y","y")
				.setProperty("z","z")
				.getObject();
		controlPanel = (javax.swing.JPanel) addElement(new ControlPanel(),"controlPanel")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("position","south")
				.setProperty("parent","framePendulum")
				.setProperty("layout","flow:center,0,0")
				.setProperty("border","8,2,2,2")
				.setProperty("borderType","LOWERED_ETCHED")
				.getObject();
		// The button state is bound to _isPaused; pressing it runs one of two model methods,
		// depending on which state it is in.
		startStopButton = (javax.swing.JButton) addElement(new ControlTwoStateButton(),"startStopButton")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("position","center")
				.setProperty("parent","controlPanel")
				.setProperty("variable","_isPaused")
				.setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
				.setProperty("actionOn","_model._method_for_startStopButton_actionOn()")
				.setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"))
				.setProperty("actionOff","_model._method_for_startStopButton_actionOff()")
				.getObject();
		stepButton = (javax.swing.JButton) addElement(new ControlButton(),"stepButton")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("parent","controlPanel")
				.setProperty("text",_simulation.translateString("View.stepButton.text","Step"))
				.setProperty("action","_model._method_for_stepButton_action()")
				.getObject();
		resetButton = (javax.swing.JButton) addElement(new ControlButton(),"resetButton")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("parent","controlPanel")
				.setProperty("text",_simulation.translateString("View.resetButton.text","Reset"))
				.setProperty("action","_model._method_for_resetButton_action()")
				.getObject();
		// The checkbox is bound to accumulateData, which read(String) writes back into the model
		// when the box changes.
		accumulateBox = (javax.swing.JCheckBox) addElement(new ControlCheckBox(),"accumulateBox")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("parent","controlPanel")
				.setProperty("variable","accumulateData")
				.setProperty("text",_simulation.translateString("View.accumulateBox.text","Accumulate Data"))
				.getObject();
		histogramFrame = (java.awt.Component) addElement(new ControlFrame(),"histogramFrame")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("waitForReset","true")
				.setProperty("title",_simulation.translateString("View.histogramFrame.title","histogramFrame"))
				.setProperty("layout","border")
				.setProperty("visible","true")
				.setProperty("location","53,464")
				.setProperty("size",_simulation.translateString("View.histogramFrame.size","300,300"))
				.getObject();
		// Autoscaling is on for both axes, so the given 0 to 1.5 and 0 to 0.1 limits are only
		// starting bounds, with a 10 percent margin.
		histogramPanel = (org.opensourcephysics.drawing.drawing2d.PlottingPanel2D) addElement(new ControlPlottingPanel(),"histogramPanel")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("position","center")
				.setProperty("parent","histogramFrame")
				.setProperty("autoscaleX","true")
				.setProperty("autoscaleY","true")
				.setProperty("minimumX","0")
				.setProperty("maximumX","1.5")
				.setProperty("minimumY","0")
				.setProperty("maximumY","0.1")
				.setProperty("xMarginPercentage","10")
				.setProperty("yMarginPercentage","10")
				.setProperty("titleX",_simulation.translateString("View.histogramPanel.titleX","speed"))
				.setProperty("titleY",_simulation.translateString("View.histogramPanel.titleY","Probability"))
				.getObject();
		// The histogram reads the model's speed array, normalized, with bins of width 0.02; the
		// initial 0 to 1.5 x range spans 75 bins.
		speedHistogram = (org.opensourcephysics.display.Histogram) addElement(new ControlHistogram(),"speedHistogram")
				.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
				.setProperty("parent","histogramPanel")
				.setProperty("input","speed")
				.setProperty("discrete","false")
				.setProperty("normalized","true")
				.setProperty("binWidth","0.02")
				.setProperty("binStyle","BIN")
				.getObject();
		
		
	}

	/**
	 * Re-applies only the constant and translated properties; properties bound to variables, such
	 * as display3DPanel's maximum bounds tied to cellSize, are left out. The superclass reset runs
	 * last, after the element properties are restored.
	 */
	public void reset() {
		getElement("framePendulum").setProperty("title",_simulation.translateString("View.framePendulum.title","Particles")).setProperty("visible","true");
		getElement("display3DPanel").setProperty("minimumX","0").setProperty("minimumY","0").setProperty("minimumZ","0").setProperty("projectionMode","NO_PERSPECTIVE").setProperty("cameraAzimuth","0.7000000000000002").setProperty("cameraAltitude","0.35500000000000015").setProperty("cameraFocusX","0.5").setProperty("cameraFocusY","0.5").setProperty("cameraFocusZ","0.5").setProperty("cameraRotation","0.0").setProperty("cameraDistanceToScreen","2.5");
		getElement("particles");
		getElement("controlPanel").setProperty("border","8,2,2,2").setProperty("borderType","LOWERED_ETCHED");
		getElement("startStopButton").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play")).setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"));
		getElement("stepButton").setProperty("text",_simulation.translateString("View.stepButton.text","Step"));
		getElement("resetButton").setProperty("text",_simulation.translateString("View.resetButton.text","Reset"));
		getElement("accumulateBox").setProperty("text",_simulation.translateString("View.accumulateBox.text","Accumulate Data"));
		getElement("histogramFrame").setProperty("title",_simulation.translateString("View.histogramFrame.title","histogramFrame")).setProperty("visible","true");
		getElement("histogramPanel").setProperty("autoscaleX","true").setProperty("autoscaleY","true").setProperty("minimumX","0").setProperty("maximumX","1.5").setProperty("minimumY","0").setProperty("maximumY","0.1").setProperty("xMarginPercentage","10").setProperty("yMarginPercentage","10").setProperty("titleX",_simulation.translateString("View.histogramPanel.titleX","speed")).setProperty("titleY",_simulation.translateString("View.histogramPanel.titleY","Probability"));
		getElement("speedHistogram").setProperty("discrete","false").setProperty("normalized","true").setProperty("binWidth","0.02").setProperty("binStyle","BIN");
		super.reset();
	}

}
