/*
 * Builds and runs the on-screen view for an oscillator model: a main window with a drawing panel
 * showing two walls, two springs and a draggable ball, a row of play/step/reset buttons, and a
 * second window plotting x against t. Data moves both ways through named view variables:
 * propagateValues copies the model's public fields and the simulation's play/pause state into the
 * view, and read(String) copies one changed variable back into the matching model field. The
 * constructor must run its steps in order: reset the model, initialize, suspend simulation
 * updates, build the elements on the Swing event thread, update, and only then re-enable updates
 * and register listeners. reset() restores each element's fixed properties before deferring to the
 * base class.
 */
package users.davidson.wochristian.tpt_modeling.SHODriven;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlBox;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlSpring;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveBox;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractiveSpring;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.DrawingPanel2D;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

/**
 * An EjsControl that also serves as the simulation's View, tying the SHODriven model's fields to
 * the widgets built in createControl.
 */
class SHODrivenView extends EjsControl implements View{
 private SHODrivenSimulation  _simulation;
 /**
  * Cast from the simulation's model, so the constructor throws ClassCastException if getModel()
  * returns anything other than a SHODriven.
  */
 private SHODriven  _model;

 /**
  * Public handles to the underlying Swing and drawing objects returned by getObject(); each stays
  * null until createControl has run.
  */
 public Component MainWindow;
  public DrawingPanel2D DrawingPanel;
    public InteractiveBox WallTop;
    public InteractiveSpring SpringTop;
    public InteractiveBox WallBottom;
    public InteractiveSpring SpringBottom;
    public InteractiveParticle Ball;
  public JPanel ButtonsPanel;
    public JButton startButton;
    public JButton stepButton;
    public JButton resetButton;
 public Component plotFrame;
  public PlottingPanel2D plottingPanel;
    public InteractiveTrace dataset;

public SHODrivenView(final SHODrivenSimulation _simulation, final String _name, final Frame _frame) {
 super(_simulation,_name,_frame);
 this._simulation = _simulation;
 this._model = (SHODriven) _simulation.getModel();

 // Registering the simulation and model under these names lets property strings such as
 // "_model._onExit()" or "%_model._method_for_SpringTop_sizey()%" be resolved against the real
 // objects.
 addTarget("_simulation",_simulation);
 addTarget("_model",_model);

 // The model is reset before the view reads anything, so the first update() sees initial values
 // rather than defaults.
 _model.reset(); // Reset model to set initial state
 initialize(); // Initialization scripts
 // While updates are off, the element creation and the two update() calls below can set view
 // values without pushing anything back into the model.
 setUpdateSimulation(false); // No updates to simulation yet
 // When the jnlp.codebase property is absent, building the URL fails; any exception here is caught
 // and ignored, so the user codebase is simply left unset.
 try { setUserCodebase(new URL(System.getProperty("jnlp.codebase")));} catch (Exception exc) {};

 // Runs before the elements exist so that the variables they bind to, such as xball, yball, t and
 // x, already hold model values when createControl reads them.
 update(); // We set the values of the vars used by the elements

			// Swing components are built on the event dispatch thread; invokeAndWait blocks the
			// caller until createControl finishes, so every field is assigned before the
			// constructor continues.
			if (SwingUtilities.isEventDispatchThread()) // Create the control elements
				 createControl();
  else {
	 try {
   // If the wait is interrupted or createControl throws, the exception is caught and ignored and
   // construction carries on.
   SwingUtilities.invokeAndWait(
				 new Runnable() { public void run() { createControl(); }});
		} catch (InvocationTargetException | InterruptedException _exc) {} // Should Not Happen
  }


 addElementsMenuEntries(); // Add special menu items

 // A second update, now that the elements exist, pushes current values into them.
 update(); // Set values of the elements

 // Finally, allow model to update
 setUpdateSimulation(true);
  // Listeners are added only after updates are re-enabled; each one runs apply with its own
  // variable name, and read(String) below is the per-name copy into the model. The two state
  // variables _isPlaying and _isPaused get no listener.
  addListener("x","apply(\"x\")");
  addListener("vx","apply(\"vx\")");
  addListener("t","apply(\"t\")");
  addListener("dt","apply(\"dt\")");
  addListener("omegaD","apply(\"omegaD\")");
  addListener("A","apply(\"A\")");
  addListener("k","apply(\"k\")");
  addListener("b","apply(\"b\")");
  addListener("m","apply(\"m\")");
  addListener("xball","apply(\"xball\")");
  addListener("yball","apply(\"yball\")");
  addListener("pe","apply(\"pe\")");
  addListener("ke","apply(\"ke\")");
}

/**
 * Intentionally empty; all copying back into the model is done one variable at a time by
 * read(String).
 */
public void read() {
}

/**
 * Each test is independent and compares against a fixed name, so an unknown name, or one of the
 * state variables, changes nothing. For example, read("k") sets only _model.k from getDouble("k").
 */
public void read(final String _n) {
 if ("x".equals(_n)) _model.x = getDouble("x");
 if ("vx".equals(_n)) _model.vx = getDouble("vx");
 if ("t".equals(_n)) _model.t = getDouble("t");
 if ("dt".equals(_n)) _model.dt = getDouble("dt");
 if ("omegaD".equals(_n)) _model.omegaD = getDouble("omegaD");
 if ("A".equals(_n)) _model.A = getDouble("A");
 if ("k".equals(_n)) _model.k = getDouble("k");
 if ("b".equals(_n)) _model.b = getDouble("b");
 if ("m".equals(_n)) _model.m = getDouble("m");
 if ("xball".equals(_n)) _model.xball = getDouble("xball");
 if ("yball".equals(_n)) _model.yball = getDouble("yball");
 if ("pe".equals(_n)) _model.pe = getDouble("pe");
 if ("ke".equals(_n)) _model.ke = getDouble("ke");
}

/**
 * Copies every model field plus the simulation's playing and paused flags into the view; _isPaused
 * is what drives the start button's state.
 */
public void propagateValues() {
    setValue("_isPlaying", _simulation.isPlaying());
    setValue("_isPaused", _simulation.isPaused());
    setValue("x",_model.x);
    setValue("vx",_model.vx);
    setValue("t",_model.t);
    setValue("dt",_model.dt);
    setValue("omegaD",_model.omegaD);
    setValue("A",_model.A);
    setValue("k",_model.k);
    setValue("b",_model.b);
    setValue("m",_model.m);
    setValue("xball",_model.xball);
    setValue("yball",_model.yball);
    setValue("pe",_model.pe);
    setValue("ke",_model.ke);

}



 /* +++++ Creation of the view elements +++++ */
 private void createControl() {

// Created first, hidden, 100 by 100, and never stored in a field. Property values throughout are
// strings: a bare name such as "xball" binds to a view variable, text wrapped in % is evaluated as
// an expression, and anything else is a literal.
addElement(new ControlFrame(),"_TOP_SECRET_") // 1
		.setProperty("waitForReset", "true") // 2
		.setProperty("visible", "false") // 3
		.setProperty("background", "green") // 4
		.setProperty("size", "100,100") // 5
  ;

// Closing this window ends the program, after running the model's _onExit. Title and size go
// through translateString, which takes a key and a default.
MainWindow = (Component)
 addElement(new ControlFrame(),"MainWindow") // 6
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 7
		.setProperty("exit", "true") // 8
		.setProperty("onExit", "_model._onExit()") // 9
		.setProperty("waitForReset", "true") // 10
		.setProperty("title", _simulation.translateString("View.MainWindow.title", "Driven Harmonic Motion")) // 11
		.setProperty("layout", "border") // 12
		.setProperty("visible", "true") // 13
		.setProperty("location", "-1279,715") // 14
		.setProperty("size", _simulation.translateString("View.MainWindow.size", "423,228")) // 15
		.getObject()
	   ;

// Autoscaling is off and both axes are fixed to the range -1 to 1 with square scaling, so the
// wall, spring and ball coordinates below are in these units.
DrawingPanel = (DrawingPanel2D)
 addElement(new ControlDrawingPanel(),"DrawingPanel") // 16
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 17
		.setProperty("position", "center") // 18
		.setProperty("parent", "MainWindow") // 19
		.setProperty("autoscaleX", "false") // 20
		.setProperty("autoscaleY", "false") // 21
		.setProperty("minimumX", "-1") // 22
		.setProperty("maximumX", "1") // 23
		.setProperty("minimumY", "-1") // 24
		.setProperty("maximumY", "1") // 25
		.setProperty("square", "true") // 26
		.setProperty("gutters", "0,0,0,0") // 27
		.setProperty("yFormat", _simulation.translateString("View.DrawingPanel.yFormat", "null")) // 28
		.setProperty("TRmessage", "%_model._method_for_DrawingPanel_TRmessage()%") // 29
		.setProperty("BRmessage", "%_model._method_for_DrawingPanel_BRmessage()%") // 30
		.getObject()
	   ;

// Disabled so the user cannot drag it; WallBottom is its mirror at y = -0.7.
WallTop = (InteractiveBox)
 addElement(new ControlBox(),"WallTop") // 31
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 32
		.setProperty("parent", "DrawingPanel") // 33
		.setProperty("x", "-0.05") // 34
		.setProperty("y", "0.3") // 35
		.setProperty("sizex", "0.1") // 36
		.setProperty("sizey", "0.4") // 37
		.setProperty("enabled", "false") // 38
		.setProperty("secondaryColor", "red") // 39
		.getObject()
	   ;

// sizex is bound to xball, so the spring's horizontal extent follows the ball; its vertical extent
// comes from a model method evaluated on each update.
SpringTop = (InteractiveSpring)
 addElement(new ControlSpring(),"SpringTop") // 40
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 41
		.setProperty("parent", "DrawingPanel") // 42
		.setProperty("x", "0") // 43
		.setProperty("y", "0.3") // 44
		.setProperty("sizex", "xball") // 45
		.setProperty("sizey", "%_model._method_for_SpringTop_sizey()%") // 46
		.setProperty("enabled", "false") // 47
		.setProperty("radius", "0.05") // 48
		.getObject()
	   ;

WallBottom = (InteractiveBox)
 addElement(new ControlBox(),"WallBottom") // 49
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 50
		.setProperty("parent", "DrawingPanel") // 51
		.setProperty("x", "-0.05") // 52
		.setProperty("y", "-0.7") // 53
		.setProperty("sizex", "0.1") // 54
		.setProperty("sizey", "0.4") // 55
		.setProperty("enabled", "false") // 56
		.setProperty("secondaryColor", "red") // 57
		.getObject()
	   ;

SpringBottom = (InteractiveSpring)
 addElement(new ControlSpring(),"SpringBottom") // 58
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 59
		.setProperty("parent", "DrawingPanel") // 60
		.setProperty("x", "0") // 61
		.setProperty("y", "-0.3") // 62
		.setProperty("sizex", "xball") // 63
		.setProperty("sizey", "%_model._method_for_SpringBottom_sizey()%") // 64
		.setProperty("enabled", "false") // 65
		.setProperty("radius", "0.05") // 66
		.getObject()
	   ;

// The only enabled interactive element: its position is bound to xball and yball, so dragging
// writes those variables, and the press, drag and release actions call into the model.
Ball = (InteractiveParticle)
 addElement(new ControlParticle(),"Ball") // 67
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 68
		.setProperty("parent", "DrawingPanel") // 69
		.setProperty("x", "xball") // 70
		.setProperty("y", "yball") // 71
		.setProperty("sizex", "0.2") // 72
		.setProperty("sizey", "0.2") // 73
		.setProperty("enabled", "true") // 74
		.setProperty("pressaction", "_model._method_for_Ball_pressaction()") // 75
		.setProperty("dragaction", "_model._method_for_Ball_dragaction()") // 76
		.setProperty("action", "_model._method_for_Ball_action()") // 77
		.setProperty("style", "ELLIPSE") // 78
		.setProperty("color", "cyan") // 79
		.getObject()
	   ;

ButtonsPanel = (JPanel)
 addElement(new ControlPanel(),"ButtonsPanel") // 80
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 81
		.setProperty("position", "south") // 82
		.setProperty("parent", "MainWindow") // 83
		.setProperty("layout", "flow:center,0,0") // 84
		.setProperty("borderType", "LOWERED_ETCHED") // 85
		.getObject()
	  ;

// A two-state button bound to _isPaused: it shows textOn and runs actionOn in one state, and
// textOff with actionOff in the other, switching as propagateValues reports the simulation's
// paused flag.
startButton = (JButton)
 addElement(new ControlTwoStateButton(),"startButton") // 86
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 87
		.setProperty("parent", "ButtonsPanel") // 88
		.setProperty("variable", "_isPaused") // 89
		.setProperty("textOn", _simulation.translateString("View.startButton.textOn", "Play")) // 90
		.setProperty("actionOn", "_model._method_for_startButton_actionOn()") // 91
		.setProperty("textOff", _simulation.translateString("View.startButton.textOff", "Pause")) // 92
		.setProperty("actionOff", "_model._method_for_startButton_actionOff()") // 93
		.getObject()
	   ;

stepButton = (JButton)
 addElement(new ControlButton(),"stepButton") // 94
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 95
		.setProperty("parent", "ButtonsPanel") // 96
		.setProperty("text", _simulation.translateString("View.stepButton.text", "Step")) // 97
		.setProperty("action", "_model._method_for_stepButton_action()") // 98
		.getObject()
	   ;

resetButton = (JButton)
 addElement(new ControlButton(),"resetButton") // 99
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 100
		.setProperty("parent", "ButtonsPanel") // 101
		.setProperty("text", _simulation.translateString("View.resetButton.text", "Reset")) // 102
		.setProperty("action", "_model._method_for_resetButton_action()") // 103
		.getObject()
	   ;

// A separate frame that holds the x-versus-t plot and, unlike MainWindow, does not end the program
// when closed.
plotFrame = (Component)
 addElement(new ControlFrame(),"plotFrame") // 104
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 105
		.setProperty("waitForReset", "true") // 106
		.setProperty("title", _simulation.translateString("View.plotFrame.title", "Driven Harmonic Oscillator")) // 107
		.setProperty("layout", "border") // 108
		.setProperty("visible", "true") // 109
		.setProperty("location", "-366,40") // 110
		.setProperty("size", _simulation.translateString("View.plotFrame.size", "300,300")) // 111
		.getObject()
	   ;

plottingPanel = (PlottingPanel2D)
 addElement(new ControlPlottingPanel(),"plottingPanel") // 112
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 113
		.setProperty("position", "center") // 114
		.setProperty("parent", "plotFrame") // 115
		.setProperty("autoscaleX", "true") // 116
		.setProperty("autoscaleY", "true") // 117
		.setProperty("yMarginPercentage", "10") // 118
		.setProperty("title", _simulation.translateString("View.plottingPanel.title", "Position vs. Time")) // 119
		.setProperty("titleX", _simulation.translateString("View.plottingPanel.titleX", "t")) // 120
		.setProperty("titleY", _simulation.translateString("View.plottingPanel.titleY", "x")) // 121
		.getObject()
	   ;

// Each update adds a point (t, x); at most 1500 points are kept, skippoints 0 records every one,
// and consecutive points are joined with lines.
dataset = (InteractiveTrace)
 addElement(new ControlTrace(),"dataset") // 122
		.setProperty("_ejs_SecondAction_", "updateAfterModelAction()") // 123
		.setProperty("parent", "plottingPanel") // 124
		.setProperty("x", "t") // 125
		.setProperty("y", "x") // 126
		.setProperty("maxpoints", "1500") // 127
		.setProperty("skippoints", "0") // 128
		.setProperty("connected", "true") // 129
		.getObject()
	   ;

 } // End of initialization method


/**
 * Reapplies only the constant properties set in createControl; bindings to variables, computed
 * expressions and action scripts are left untouched, because they follow the model on their own.
 */
public void reset() {

getElement("MainWindow") // * 6
		.setProperty("title", _simulation.translateString("View.MainWindow.title", "Driven Harmonic Motion")) // 11
		.setProperty("visible", "true") // 13
;

getElement("DrawingPanel") // * 16
		.setProperty("autoscaleX", "false") // 20
		.setProperty("autoscaleY", "false") // 21
		.setProperty("minimumX", "-1") // 22
		.setProperty("maximumX", "1") // 23
		.setProperty("minimumY", "-1") // 24
		.setProperty("maximumY", "1") // 25
		.setProperty("square", "true") // 26
		.setProperty("gutters", "0,0,0,0") // 27
		.setProperty("yFormat", _simulation.translateString("View.DrawingPanel.yFormat", "null")) // 28
;

getElement("WallTop") // * 31
		.setProperty("x", "-0.05") // 34
		.setProperty("y", "0.3") // 35
		.setProperty("sizex", "0.1") // 36
		.setProperty("sizey", "0.4") // 37
		.setProperty("enabled", "false") // 38
		.setProperty("secondaryColor", "red") // 39
;

// sizex and sizey are not listed because they are bound to xball and a model expression rather
// than fixed values.
getElement("SpringTop") // * 40
		.setProperty("x", "0") // 43
		.setProperty("y", "0.3") // 44
		.setProperty("enabled", "false") // 47
		.setProperty("radius", "0.05") // 48
;

getElement("WallBottom") // * 49
		.setProperty("x", "-0.05") // 52
		.setProperty("y", "-0.7") // 53
		.setProperty("sizex", "0.1") // 54
		.setProperty("sizey", "0.4") // 55
		.setProperty("enabled", "false") // 56
		.setProperty("secondaryColor", "red") // 57
;

getElement("SpringBottom") // * 58
		.setProperty("x", "0") // 61
		.setProperty("y", "-0.3") // 62
		.setProperty("enabled", "false") // 65
		.setProperty("radius", "0.05") // 66
;

// x, y and the three mouse actions are omitted so the ball keeps its variable bindings.
getElement("Ball") // * 67
		.setProperty("sizex", "0.2") // 72
		.setProperty("sizey", "0.2") // 73
		.setProperty("enabled", "true") // 74
		.setProperty("style", "ELLIPSE") // 78
		.setProperty("color", "cyan") // 79
;

getElement("ButtonsPanel") // * 80
		.setProperty("borderType", "LOWERED_ETCHED") // 85
;

getElement("startButton") // * 86
		.setProperty("textOn", _simulation.translateString("View.startButton.textOn", "Play")) // 90
		.setProperty("textOff", _simulation.translateString("View.startButton.textOff", "Pause")) // 92
;

getElement("stepButton") // * 94
		.setProperty("text", _simulation.translateString("View.stepButton.text", "Step")) // 97
;

getElement("resetButton") // * 99
		.setProperty("text", _simulation.translateString("View.resetButton.text", "Reset")) // 102
;

getElement("plotFrame") // * 104
		.setProperty("title", _simulation.translateString("View.plotFrame.title", "Driven Harmonic Oscillator")) // 107
		.setProperty("visible", "true") // 109
;

getElement("plottingPanel") // * 112
		.setProperty("autoscaleX", "true") // 116
		.setProperty("autoscaleY", "true") // 117
		.setProperty("yMarginPercentage", "10") // 118
		.setProperty("title", _simulation.translateString("View.plottingPanel.title", "Position vs. Time")) // 119
		.setProperty("titleX", _simulation.translateString("View.plottingPanel.titleX", "t")) // 120
		.setProperty("titleY", _simulation.translateString("View.plottingPanel.titleY", "x")) // 121
;

// The x and y bindings to t and x stay as they are; only the point limit, skipping and line style
// are restored.
getElement("dataset") // * 122
		.setProperty("maxpoints", "1500") // 127
		.setProperty("skippoints", "0") // 128
		.setProperty("connected", "true") // 129
;


 // Runs last, so the base class's reset logic sees properties that have already been restored.
 super.reset();
		}

}
