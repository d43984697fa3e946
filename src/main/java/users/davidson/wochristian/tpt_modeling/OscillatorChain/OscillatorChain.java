package users.davidson.wochristian.tpt_modeling.OscillatorChain;

import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * OscillatorChain is the simulation model: n equal masses (the two ends fixed) joined by springs
 * of constant k, moving transversely.
 */
public class OscillatorChain extends AbstractModel {
// --------------------------
// Declarations
// --------------------------

  public OscillatorChainSimulation _simulation = null;
  public OscillatorChainView _view = null;
  public OscillatorChain _model = this;


// --------------------------
// EJS Modeling Support Methods
// --------------------------

  /** Gets the model XML file name. */
  public static String _getEjsModel() {
    return "users/davidson/jsample/tpt_modeling/OscillatorChain.xml";
  }

  /** Gets the model top directory. */
  public static String _getModelDirectory() {
    return "users/davidson/jsample/tpt_modeling/";
  }

  /** Gets the resources listed in the EJS description. */
  public static Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  /**
   * _main method.
   * @param args String[]
   */
  public static void main(final String[] args) {
    String sLookAndFeel=null;
    boolean bDecorateWindows=true;
    if (args != null) {
      for (int i=0;i<args.length;i++) {
        if (args[i].equals("-_lookAndFeel") && i+1<args.length) { sLookAndFeel=args[++i]; continue; }
        if (args[i].equals("-_decorateWindows")) { bDecorateWindows=true; continue; }
        if (args[i].equals("-_doNotDecorateWindows")) { bDecorateWindows=false; continue; }
      }
      if (sLookAndFeel!=null) OSPRuntime.setLookAndFeel(bDecorateWindows, sLookAndFeel);
    }

    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean isUnderEJS = false;
    try{
      isUnderEJS = System.getProperty("osp_ejs")!=null;
      if (isUnderEJS) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    } catch(Exception _exc) { isUnderEJS = false; }
    if (!isUnderEJS) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");

    new OscillatorChain(args);
  }

// --------------------------
// Constructors
// --------------------------

  /** Constructor Standalone without arguments  */
  public OscillatorChain() {
    this(null, null, null, null, null, false);
  }

  /** Constructor Standalone with arguments specified on the command line  */
  public OscillatorChain(final String[] _args) {
    this(null, null, null, null, _args, true);
  }

  /** Constructor */
  public OscillatorChain(final String simName, final Frame frame, final URL _codebase, final LauncherApplet applet, final String[] _args, final boolean _autoplayFirst) {
    this.__theArguments = _args;
    this.__theApplet = applet;
    final NumberFormat nFormat = NumberFormat.getInstance();
    if (nFormat instanceof DecimalFormat) {
      ((DecimalFormat)nFormat).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new OscillatorChainSimulation(this, simName, frame, _codebase, _autoplayFirst);
    _view = (OscillatorChainView)_simulation.getView();
    _simulation.processArguments(_args);
  }

// --------------------------
// Simulation Control Methods
// --------------------------

  /** Gets the View object */
  public View getView() { return _view; }

  /** Gets the Simultion object */
  public Simulation getSimulation() { return _simulation; }

  /** Resets all the solvers */
  public void _resetSolvers() {
    _external.resetIC();
  }

  /** Used by the External Manager */
  public String _externalInitCommand(final String _source) {
    return (new StringBuffer()).toString();
  }

  /** Used by the External Manager */
  public synchronized void _externalSetValues(final boolean _stepping, final ExternalApp _external) {}

  /** Used by the External Manager */
  public synchronized void _externalGetValues(final boolean _stepping, final ExternalApp _external) {}


// --------------------------
// Variable Declarations
// --------------------------

  /** Declare the variable: n (points, counting the two fixed ends) */
  public int n = 41;
  /** Declare the variable: x (fixed, x[i] = i*dx) */
  public double[] x = new double[n];
  /** Declare the variable: y */
  public double[] y = new double[n];
  /** Declare the variable: v */
  public double[] v = new double[n];
  /** Declare the variable: a */
  public double[] a = new double[n];
  /** Declare the variable: springDy (spring i joins point i to point i+1) */
  public double[] springDy = new double[n-1];
  /** Declare the variable: t */
  public double t = 0.0;
  /** Declare the variable: dt */
  public double dt = 0.01;
  /** Declare the variable: dx */
  public double dx = 0.1;
  /** Declare the variable: k (per unit mass) */
  public double k = 100.0;
  /** Declare the variable: functionString */
  public String functionString = "exp(-5*(x-1)^2)";


// --------------------------
// Methods for Equations
// --------------------------

  /** Velocity Verlet step of the chain; the two ends stay at rest. */
  public void _evolution1() {
    for (int i=1; i<n-1; i++) y[i] += v[i]*dt+0.5*a[i]*dt*dt;
    for (int i=1; i<n-1; i++) {
      double aNew = k*(y[i+1]-2*y[i]+y[i-1]);
      v[i] += 0.5*(a[i]+aNew)*dt;
      a[i] = aNew;
    }
    t = t+dt;
  }


// --------------------------
// Model Specific Methods
// --------------------------

  /** Method called to update after changing constraints */
  public void _constraints1() {
    for (int i=0; i<n-1; i++) springDy[i] = y[i+1]-y[i];
  }

  /** Places the points at x = i*dx, pins the ends, sets the chain at rest and t = 0. */
  public void restartAtRest() {
    for (int i=0; i<n; i++) { x[i] = i*dx; v[i] = 0; }
    y[0] = 0;
    y[n-1] = 0;
    a[0] = 0;
    a[n-1] = 0;
    for (int i=1; i<n-1; i++) a[i] = k*(y[i+1]-2*y[i]+y[i-1]);
    t = 0;
    _constraints1();
  }

  /** Sets y[i] = f(x[i]) from functionString for the inner points; restartAtRest() pins the ends. */
  public void setShape() {
    Expression f = new ExpressionBuilder(functionString).variable("x").build();
    for (int i=1; i<n-1; i++) y[i] = f.setVariable("x", i*dx).evaluate();
    restartAtRest();
  }

  /** Used by EjsApiUtil: plottingPanel : maximumX */
  public double _method_for_plottingPanel_maximumX() {
    return (n-1)*dx;
  }

  /** Used by EjsApiUtil: rightWall : x */
  public double _method_for_rightWall_x() {
    return (n-1)*dx+0.1;
  }

  /** Used by EjsApiUtil: springSet : elementnumber */
  public int _method_for_springSet_elementnumber() {
    return n-1;
  }

  /** Used by EjsApiUtil: BottomRight */
  public String _method_for_plottingPanel_BRmessage() {
    return "time="+_format(t,"0.00");
  }

  /** Used by EjsApiUtil: particles : pressaction */
  public void _method_for_particles_pressaction() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: particles : dragaction */
  public void _method_for_particles_dragaction() {
    _simulation.disableLoop();
    restartAtRest();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: _Button : actionOn */
  public void _method_for_startStopButton_actionOn() {
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: _Button : actionOff */
  public void _method_for_startStopButton_actionOff() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: _Button : action */
  public void _method_for_stepButton_action() {
    _simulation.disableLoop();
    this._pause();
    _step();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: _Button : action */
  public void _method_for_resetButton_action() {
    _simulation.disableLoop();
    _reset();
    _simulation.enableLoop();
  }

  /** Used by EjsApiUtil: function : action */
  public void _method_for_function_action() {
    _simulation.disableLoop();
    setShape();
    _simulation.enableLoop();
  }


// --------------------------
// Reset Methods
// --------------------------

  /** reset method */
  public synchronized void reset() {
    n = 41;
    x = new double[n];
    y = new double[n];
    v = new double[n];
    a = new double[n];
    springDy = new double[n-1];
    t = 0.0;
    dt = 0.01;
    dx = 0.1;
    k = 100.0;
    functionString = "exp(-5*(x-1)^2)";
    setShape();
  }

  /** initialize method */
  public synchronized void initialize() {
    _resetSolvers();
  }

  /** step method */
  public synchronized void step() {
    _evolution1();
  }

  /** update method */
  public synchronized void update() {
    _constraints1();
  }

  /** Free memory when stop is pressed */
  public void _freeMemory() {
    x = null;
    y = null;
    v = null;
    a = null;
    springDy = null;
    System.gc();
  }

}
