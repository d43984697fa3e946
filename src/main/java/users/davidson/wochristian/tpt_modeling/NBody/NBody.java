package users.davidson.wochristian.tpt_modeling.NBody;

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
import org.opensourcephysics.numerics.ODEMultistepSolver;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * This class is the model for Choreographies of N bodies
 **/
public class NBody extends AbstractModel {
// --------------------------
// Declarations
// --------------------------

  public NBodySimulation _simulation = null;
  public NBodyView _view = null;
  public NBody _model = this;

// --------------------------
// EJS Modeling Support Methods
// --------------------------

  /** Gets the model XML file name. */
  public static String _getEjsModel() {
    return "users/davidson/wochristian/tpt_modeling/NBody.xml";
  }

  /** Gets the model top directory. */
  public static String _getModelDirectory() {
    return "users/davidson/wochristian/tpt_modeling/";
  }

  /** Gets the resources listed in the EJS description. */
  public static Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  /**
   * Main Java entry point method to execute this class in standalone mode
   * @param _arguments String[] List of arguments in the command line
   */
  public static void main(String[] _arguments) {
    String _look = null;
    boolean _winAllowed = true;
    if(_arguments!=null) {
      for(int i=0; i<_arguments.length; i++) {
        if(_arguments[i].equals("-_lookAndFeel") && i+1<_arguments.length) _look = _arguments[++i];
        else if(_arguments[i].equals("-_decorateWindows")) _winAllowed = true;
        else if(_arguments[i].equals("-_doNotDecorateWindows")) _winAllowed = false;
      }
    }
    if(_look!=null) OSPRuntime.setLookAndFeel(_winAllowed,_look);
    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean _under_ejs = false;
    try {
      if(System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        _under_ejs = true;
      }
    }
    catch(Exception _exc) { _under_ejs = false; }
    if(!_under_ejs) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    new NBody(_arguments);
  }

// --------------------------
// Constructors
// --------------------------

  /** Constructor without arguments, not started in standalone mode */
  public NBody() {
    this(null,null,null,null,null,false);
  }

  /** Constructor for standalone mode */
  public NBody(String[] _args) {
    this(null,null,null,null,_args,true);
  }

  /** Constructor for the model, used by the applet and standalone mode */
  public NBody(String _preferredSimulation, Frame _parentFrame, URL _theCodebase, LauncherApplet _theApplet, String[] _theArguments, boolean _autoplay) {
    __theArguments = _theArguments;
    __theApplet = _theApplet;
    NumberFormat _nf = NumberFormat.getInstance();
    if(_nf instanceof DecimalFormat) ((DecimalFormat) _nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    _simulation = new NBodySimulation(this,_preferredSimulation,_parentFrame,_theCodebase,_autoplay);
    _view = (NBodyView) _simulation.getView();
    _simulation.processArguments(_theArguments);
  }

// --------------------------
// Simulation Control Methods
// --------------------------

  public View getView() { return _view; }
  public Simulation getSimulation() { return _simulation; }

  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }

  public String _externalInitCommand(String _applicationFile) {
    return new StringBuffer().toString();
  }

  public synchronized void _externalSetValues(boolean _any, ExternalApp _application) {}

  public synchronized void _externalGetValues(boolean _any, ExternalApp _application) {}

// --------------------------
// Variable Declarations
// --------------------------

  public int nBodies = 3;
  public double t = 0.0;
  public double dt = 0.02;
  public double tol = 1.0e-9;
  /** Per body i: state[4i..4i+3] = x, vx, y, vy. */
  public double[] state = new double[4*nBodies];
  /** Per body i: force[2i], force[2i+1] = Fx, Fy (G = m = 1). */
  public double[] force = new double[2*nBodies];
  /** Copied into force to clear it before the pair sums. */
  public double[] zeros = new double[2*nBodies];
  /** Time derivative of state, same layout. */
  public double[] rate = new double[4*nBodies];
  /** Initial state of the chosen choreography, same layout as state. */
  public double[] problem = new double[4*nBodies];
  public double[] x = new double[nBodies];
  public double[] y = new double[nBodies];
  public String options = "Figure eight;3 on a circle;4 on a circle;5 on a circle";
  public String initData = "Figure eight";

// --------------------------
// Methods for Equations
// --------------------------

  private _ODE_evolution1 _ODEi_evolution1;

  /**
   * State array layout is [state[0..4n-1], t].
   */
  private class _ODE_evolution1 implements ODE {
    private ODEMultistepSolver __solver = null;
    private double[] __state = null;

    _ODE_evolution1() {
      initArrays();
      resetSolver();
    }

    private void initArrays() { __state = new double[state.length+1]; }

    void resetSolver() {
      if(__state.length!=state.length+1) initArrays();
      System.arraycopy(state,0,__state,0,state.length);
      __state[state.length] = t;
      __solver = new ODEMultistepSolver(this);
      __solver.initialize(dt);
    }

    void step() {
      if(tol!=__solver.getTolerance()) __solver.setTolerance(tol);
      if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      System.arraycopy(state,0,__state,0,state.length);
      __state[state.length] = t;
      __solver.step();
      System.arraycopy(__state,0,state,0,state.length);
      t = __state[state.length];
    }

    public double[] getState() { return __state; }

    public void getRate(double[] _state, double[] _rate) {
      int n = _state.length-1;
      System.arraycopy(computeRate(_state),0,_rate,0,n);
      _rate[n] = 1;
    }
  }

// --------------------------
// Model Specific Methods
// --------------------------

  /** Positions shown by the view come from the state. */
  public void _constraints1() {
    for(int i=0; i<nBodies; i++) {
      x[i] = state[4*i];
      y[i] = state[4*i+2];
    }
  }

  /** Sums the pair forces for the positions in s into force. */
  public void computeForce(double[] s) {
    System.arraycopy(zeros,0,force,0,2*nBodies);
    for(int i=0; i<nBodies; i++) {
      for(int j=i+1; j<nBodies; j++) {
        double dx = s[4*j]-s[4*i], dy = s[4*j+2]-s[4*i+2];
        double r2 = dx*dx+dy*dy;
        double f = 1/(r2*Math.sqrt(r2));
        force[2*i] += f*dx;
        force[2*i+1] += f*dy;
        force[2*j] -= f*dx;
        force[2*j+1] -= f*dy;
      }
    }
  }

  /** Fills rate with the derivative of the state s. */
  public double[] computeRate(double[] s) {
    computeForce(s);
    for(int i=0; i<nBodies; i++) {
      rate[4*i] = s[4*i+1];
      rate[4*i+1] = force[2*i];
      rate[4*i+2] = s[4*i+3];
      rate[4*i+3] = force[2*i+1];
    }
    return rate;
  }

  /** Sizes the arrays for n bodies. */
  public void setBodies(int n) {
    nBodies = n;
    state = new double[4*n];
    force = new double[2*n];
    zeros = new double[2*n];
    rate = new double[4*n];
    problem = new double[4*n];
    x = new double[n];
    y = new double[n];
  }

  /** Chenciner-Montgomery figure eight: three bodies, period about 6.3259. */
  public void figureEight() {
    setBodies(3);
    double x1 = 0.97000436, y1 = -0.24308753, vx3 = -0.93240737, vy3 = -0.86473146;
    double[] p = { x1, -vx3/2, y1, -vy3/2,  -x1, -vx3/2, -y1, -vy3/2,  0, vx3, 0, vy3 };
    System.arraycopy(p,0,problem,0,12);
  }

  /** n bodies equally spaced on the unit circle, speed from the inward force on each. */
  public void circle(int n) {
    setBodies(n);
    for(int i=0; i<n; i++) {
      double a = 2*Math.PI*i/n;
      problem[4*i] = Math.cos(a);
      problem[4*i+2] = Math.sin(a);
    }
    computeForce(problem);
    double v = Math.sqrt(-(force[0]*problem[0]+force[1]*problem[2]));
    for(int i=0; i<n; i++) {
      problem[4*i+1] = -v*problem[4*i+2];
      problem[4*i+3] = v*problem[4*i];
    }
  }

  /** Builds the choreography named by initData and puts the bodies at its start. */
  public void initProblem() {
    if(initData.startsWith("Figure")) figureEight();
    else circle(Integer.parseInt(initData.trim().split(" ")[0]));
    System.arraycopy(problem,0,state,0,problem.length);
    t = 0;
    _constraints1();
  }

  public void _initialization1() {
    initProblem();
    _view.resetTraces();
  }

  public void _method_for_initSelector_action() {
    _simulation.disableLoop();
    _initialize();
    _simulation.enableLoop();
  }

  public void _method_for_initBtn_action() {
    _simulation.disableLoop();
    _initialize();
    _simulation.enableLoop();
  }

  public void _method_for_bodies_pressaction() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }

  public void _method_for_bodies_dragaction() {
    _simulation.disableLoop();
    for(int i=0; i<nBodies; i++) {
      state[4*i] = x[i];
      state[4*i+2] = y[i];
    }
    _simulation.enableLoop();
  }

  public void _method_for_bodies_action() {
    _simulation.disableLoop();
    _ODEi_evolution1.resetSolver();
    _view.resetTraces();
    _simulation.enableLoop();
  }

  public void _method_for_startBtn_actionOn() {
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();
  }

  public void _method_for_startBtn_actionOff() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }

  public void _method_for_stepBtn_action() {
    _simulation.disableLoop();
    _step();
    _simulation.enableLoop();
  }

// --------------------------
// Reset Methods
// --------------------------

  public synchronized void reset() {
    t = 0.0;
    dt = 0.02;
    tol = 1.0e-9;
    options = "Figure eight;3 on a circle;4 on a circle;5 on a circle";
    initData = "Figure eight";
    initProblem();
    _ODEi_evolution1 = new _ODE_evolution1();
  }

  public synchronized void initialize() {
    _initialization1();
    _resetSolvers();
  }

  public synchronized void step() {
    _ODEi_evolution1.step();
  }

  public synchronized void update() {
    _constraints1();
  }

  public void _freeMemory() {
    _ODEi_evolution1 = null;
    System.gc();
  }

}
