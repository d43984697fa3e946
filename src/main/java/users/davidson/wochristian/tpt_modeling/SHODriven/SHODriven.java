package users.davidson.wochristian.tpt_modeling.SHODriven;

import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEBisectionEventSolver;
import org.opensourcephysics.numerics.RK4;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * SHODriven is the simulation model.
 */
public class SHODriven extends AbstractModel {
// --------------------------
// Declarations
// --------------------------

  public SHODrivenSimulation _simulation = null;
  public SHODrivenView _view = null;
  public SHODriven _model = this;


// --------------------------
// EJS Modeling Support Methods
// --------------------------

  /** Gets the model XML file name. */
  public static String _getEjsModel() {
    return "users/davidson/jsample/tpt_modeling/SHODriven.xml";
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

    new SHODriven(args);
  }

// --------------------------
// Constructors
// --------------------------

  /** Constructor Standalone without arguments  */
  public SHODriven() {
    this(null, null, null, null, null, false);
  }

  /** Constructor Standalone with arguments specified on the command line  */
  public SHODriven(final String[] _args) {
    this(null, null, null, null, _args, true);
  }

  /** Constructor */
  public SHODriven(final String simName, final Frame frame, final URL _codebase, final LauncherApplet applet, final String[] _args, final boolean _autoplayFirst) {
    this.__theArguments = _args;
    this.__theApplet = applet;
    final NumberFormat nFormat = NumberFormat.getInstance();
    if (nFormat instanceof DecimalFormat) {
      ((DecimalFormat)nFormat).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new SHODrivenSimulation(this, simName, frame, _codebase, _autoplayFirst);
    _view = (SHODrivenView)_simulation.getView();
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
    _ODEi_evolution1.resetSolver();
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

  /** Declare the variable: x */
  public double x = 0.5;
  /** Declare the variable: vx */
  public double vx = 0.0;
  /** Declare the variable: t */
  public double t = 0.0;
  /** Declare the variable: dt */
  public double dt = 0.1;
  /** Declare the variable: omegaD    %driving frequency */
  public double omegaD = 1.5; // driving frequency
  /** Declare the variable: A    %driving amplitude */
  public double A = 0.4; // driving amplitude
  /** Declare the variable: k */
  public double k = 1.0;
  /** Declare the variable: b    %damping */
  public double b = 0.2; // damping
  /** Declare the variable: m */
  public double m = 1.0;
  /** Declare the variable: xball */
  public double xball = x;
  /** Declare the variable: yball */
  public double yball = 0.0;
  /** Declare the variable: pe */
  public double pe = 0.5*k*x*x; // PE
  /** Declare the variable: ke */
  public double ke = 0.5*m*vx*vx; // KE


// --------------------------
// Methods for Equations
// --------------------------

  private _ODE_evolution1 _ODEi_evolution1;

  /**
   * State array layout is [x, vx, t].
   */
  private class _ODE_evolution1 implements ODE {
    private ODEBisectionEventSolver __solver = null;
    private double[] __state = null;

    /** Constructor for _ODE_evolution1 */
    _ODE_evolution1() {
      initArrays();
      resetSolver();
    }

    /** Initialize the state arrays */
    private void initArrays() { __state = new double[3]; }

    /** Initialize the solver */
    void resetSolver() {
      // Initializes __state
      int __counter=0;
      __state[__counter++] = x;
      __state[__counter++] = vx;
      __state[__counter++] = t;
      // Creates the solver (no events)
      __solver = new ODEBisectionEventSolver( this,RK4.class );
      __solver.initialize(dt);
    }

    /** Performs a single step of the evolution */
    void step() {
      // Sets up the internal parameters
      if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      // Initializes __state
      int __counter=0;
      __state[__counter++] = x;
      __state[__counter++] = vx;
      __state[__counter++] = t;
      // Performs the integration
      __solver.step();
      // Updates the results
      __counter=0;
      x = __state[__counter++];
      vx = __state[__counter++];
      t = __state[__counter++];
    }

    /** Gets the state array */
    public double[] getState() { return __state; }

    /** Gets the rate array */
    public void getRate(final double[] __inState, final double[] __rate) {
      int __counter = 0;
      // gets the state
      final double x = __inState[__counter++];
      final double vx = __inState[__counter++];
      final double t = __inState[__counter++];
      // Equations
      __counter = 0;
      __rate[__counter++] = vx;
      // m x'' = -k x - b vx + A cos(omegaD t)
      __rate[__counter++] = (-k*x-b*vx+A*Math.cos(omegaD*t))/m;
      __rate[__counter++] = 1.000000;
    }

  } // end of _ODE_evolution1 class



// --------------------------
// Model Specific Methods
// --------------------------

  /** Method called to update after changing constraints */
  public void _constraints1() {

      // The springs run from the walls at x = 0 to the ball.
      xball=x;
      ke=0.5*m*vx*vx; // KinEnergy of the ball
      pe=0.5*k*x*x; // PE of the springs

   }

  /** Used by EjsApiUtil: TopRight*/
  public String _method_for_DrawingPanel_TRmessage() {

  return  "E="+_format(pe+ke,"0.000") ;

   }

  /** Used by EjsApiUtil: BottomRight*/
  public String _method_for_DrawingPanel_BRmessage() {

  return  "time="+_format(t,"0.00") ;

   }

  /** Used by EjsApiUtil: Spring1 : sizey*/
  public double _method_for_SpringTop_sizey() {

  return  yball-0.3 ;

   }

  /** Used by EjsApiUtil: Spring1 : sizey*/
  public double _method_for_SpringBottom_sizey() {

  return  yball+0.3 ;

   }

  /** Used by EjsApiUtil: Button1 : pressaction*/
  public void _method_for_Ball_pressaction() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   _pause();
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: Button1 : dragaction*/
  public void _method_for_Ball_dragaction() {
    _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   yball=0;
   x=xball;
    _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: Button1 : action*/
  public void _method_for_Ball_action() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   vx=0; // changes vel
   t=0;
   _resetView(); // reset the view (and data)
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: _Button : actionOn*/
  public void _method_for_startButton_actionOn() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   _play();
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: _Button : actionOff*/
  public void _method_for_startButton_actionOff() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   _pause();
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: _Button : action*/
  public void _method_for_stepButton_action() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   this._pause();
   _step();
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: _Button : action*/
  public void _method_for_resetButton_action() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   _reset();
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }


// --------------------------
// Reset Methods
// --------------------------

  /** reset method */
  public synchronized void reset() {
    x = 0.5;
    vx = 0.0;
    t = 0.0;
    dt = 0.1;
    omegaD = 1.5; // driving frequency
    A = 0.4; // driving amplitude
    k = 1.0;
    b = 0.2; // damping
    m = 1.0;
    xball = x;
    yball = 0.0;
    pe = 0.5*k*x*x; // PE
    ke = 0.5*m*vx*vx; // KE
     _ODEi_evolution1 = new _ODE_evolution1();
  }

  /** initialize method */
  public synchronized void initialize() {
    _resetSolvers();
  }

  /** step method */
  public synchronized void step() {
    _ODEi_evolution1.step();
  }

  /** update method */
  public synchronized void update() {
    _constraints1();
  }

  /** Free memory when stop is pressed */
  public void _freeMemory() {
    _ODEi_evolution1 = null;
    System.gc();
  }

}
