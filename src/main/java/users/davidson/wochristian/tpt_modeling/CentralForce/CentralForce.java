package users.davidson.wochristian.tpt_modeling.CentralForce;

import java.awt.Frame;
import java.net.URL;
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
 * This class is the model for Central Force
 **/
public class CentralForce extends AbstractModel {
// ---------------------------------------------
// Simulation code
// ---------------------------------------------
  public CentralForceSimulation _simulation = null;
  public CentralForceView _view = null;
  public CentralForce _model = this;


// Model variables
  public double x=3.0;
  public double y=0;
  public double vx=0;
  public double vy=0;
  public double t=0;
  public double dt=0.05;
  public double xInitial=3;
  public double vyInitial=0.5;

  /**
   * Gets the name of the XML Document that this model was made from
   * @return the string
   */
  public static String _getEjsModel() {
    return "users/davidson/wochristian/tpt_modeling/CentralForce.xml";
  }

  /**
   * Gets the path for this model
   * @return the string
   */
  public static String _getModelDirectory () {
    return "users/davidson/wochristian/tpt_modeling/";
  }

  /**
   * Gets the resources for this simulation
   * @return a set of resource paths
   */
  public static Set<String> _getEjsResources () {
    Set<String> _resources = new HashSet<>();
    _resources.add("users/davidson/wochristian/tpt_modeling/html/gravitation_eqn.gif");
    _resources.add("users/davidson/wochristian/tpt_modeling/html/component_eqn.gif");
    _resources.add("users/davidson/wochristian/tpt_modeling/html/acceleration_eqn.gif");
    return _resources;
  }

  /**
   * Main Java entry point method to execute this class in standalone mode
   *
   * @param _arguments String[] List of arguments in the command line
   */
  public static void main(String[] _arguments) {
    String _look = null;
    boolean _winAllowed = true;
    if(_arguments!=null) { // there are arguments
      for(int i=0; i<_arguments.length; i++) {
        if(_arguments[i].equals("-_lookAndFeel") && i+1<_arguments.length)      _look = _arguments[++i];
        else if(_arguments[i].equals("-_decorateWindows"))    _winAllowed = true;
        else if(_arguments[i].equals("-_doNotDecorateWindows")) _winAllowed = false;
      }
    }

    // _winAllowed only takes effect when a look and feel is given.
    if(_look!=null) OSPRuntime.setLookAndFeel(_winAllowed,_look); // look and feel

    String _path = _getModelDirectory();          // path
    ResourceLoader.addSearchPath(_path);      // add path to the search path of ResourceLoader
    boolean _under_ejs = false;
    try {
      if(System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        _under_ejs=true;
      }
    }
    catch(Exception _exc) { _under_ejs = false; }
    if(!_under_ejs) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    new CentralForce(_arguments);
  }

// -------------------------
// Constructors
// -------------------------

  /**
   * Constructor without arguments, not started in standalone mode
   */
  public CentralForce() {
    this(null,null,null,null,null,false);
  }
  /**
   * Constructor for standalone mode
   */
  public CentralForce(String[] args) {
    this(null,null,null,null,args,true);
  }
  /**
   * Constructor for the model, used by the applet and standalone mode
   */
  public CentralForce(String _preferredSimulation, Frame _parentFrame, URL _theCodebase, LauncherApplet _theApplet, String[] _theArguments,
                              boolean _autoplay) {
    __theArguments = _theArguments;
    __theApplet    = _theApplet;

    { // Sets the decimal separator to "."
      java.text.NumberFormat form = java.text.NumberFormat.getInstance();
      if(form  instanceof java.text.DecimalFormat)
              ((java.text.DecimalFormat) form).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new CentralForceSimulation(this,_preferredSimulation,_parentFrame,_theCodebase,_autoplay);
    // The simulation constructor already assigned _view; this reads it back through getView().
    _view = (CentralForceView) _simulation.getView();
    _simulation.processArguments(_theArguments);
  }



  public View getView() { return _view; }
  public Simulation getSimulation() { return _simulation; }
// ----------------------------------------
// Model solvers
// ----------------------------------------
  private _ODE_evolution1 _ODEi_evolution1;

  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }

// ----------------------------------------
// External applications
// ----------------------------------------

  public String _externalInitCommand(String _applicationFile) {
    StringBuffer _external_initCommand = new StringBuffer();
    return _external_initCommand.toString();
  }

  public synchronized void _externalSetValues(boolean _any, ExternalApp _application) {
  }

  public synchronized void _externalGetValues(boolean _any, ExternalApp _application) {
  }

// --------------------------------------------------------------------------
// Methods
// --------------------------------------------------------------------------

 /**
  * This method inits the simulation
  */
  public void _initialization1() {
    /* Post-Initialization script */
      y=0;  // y is zero at the initial time
      vx=0; // the veloctiy in the x direction is zero at the beginning
      x=xInitial; // set x to its initial value
      // With x=3 and vy=0.5 the energy is 0.5·0.25 − 1/3 ≈ −0.21 < 0, a bound orbit. A circular
      // orbit at r=3 would need vy = √(1/3) ≈ 0.577.
      vy=vyInitial; // set vy
      _view.resetTraces();
      // At dt=0.05, 20 steps advance t by 1.0 between redraws. At the 10 FPS set in the
      // simulation, that is 10 time units per second.
      _setStepsPerDisplay(20);
  }
// declare the ODEs
  private class _ODE_evolution1 implements ODE {
    private ODEMultistepSolver __solver = null;
    private double[] __state = null;

    _ODE_evolution1() {
      initArrays();
      resetSolver();
    }

    private void initArrays() {
      // One slot each for x, vx, y, vy and t, in that order. resetSolver, step and getRate must
      // all keep the same order.
      __state = new double[5];
    }

    /**
     * Loads the current field values and builds a fresh solver, which discards the multistep
     * history. Must be called after the initial values change.
     */
    void resetSolver() {
      int _index = 0;
      __state[_index++] = x;
      __state[_index++] = vx;
      __state[_index++] = y;
      __state[_index++] = vy;
      __state[_index++] = t;
      __solver = new ODEMultistepSolver(this);
      __solver.initialize(dt);
    }

    /**
     * Copies the fields into the state before each step, because the view may have changed them in
     * between, then copies the result back. The tolerance and dt are checked every step, so a new
     * dt takes effect without a reset.
     */
    void step() {
      if(1e-06!=__solver.getTolerance()) __solver.setTolerance(1e-06);
      if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      int _index = 0;
      __state[_index++] = x;
      __state[_index++] = vx;
      __state[_index++] = y;
      __state[_index++] = vy;
      __state[_index++] = t;
      __solver.step();
      _index = 0;
      x = __state[_index++];
      vx = __state[_index++];
      y = __state[_index++];
      vy = __state[_index++];
      t = __state[_index++];
    }

    public double[] getState() { return __state; }

    /**
     * The solver calls this at intermediate states, so it must read only _state; the locals shadow
     * the model fields on purpose. The rate of t is 1, so t advances with integration time.
     */
    public void getRate(double[] _state, double[] _rate) {
      int _index = 0;
      double x = _state[_index++];
      double vx = _state[_index++];
      double y = _state[_index++];
      double vy = _state[_index++];
      double t = _state[_index++];
      _index = 0;
      _rate[_index++] = vx;
      _rate[_index++] = getFx(x,y);
      _rate[_index++] = vy;
      _rate[_index++] = getFy(x,y);
      _rate[_index++] = 1;
    }

  }

  public void initMotion() {
    /* Body of initMotion */
    _initialize();
  }

  public double getFx(double x, double y) {
    /* Body of getFx */
    double radius2 = x*x + y*y; // the radius squared
    // For x=3, y=0: radius2=9 and the force is -3/3/9 = -1/9 ≈ -0.111, i.e. -x/r³, an
    // inverse-square pull toward the origin. At the origin radius2 is 0, the result is NaN (0/0),
    // and it would spread into the whole state.
    double force = (-x) / Math.sqrt(radius2) / radius2; // the force in the x direction
    return force; // return the force
  }

  public double getFy(double x, double y) {
    /* Body of getFy */
    double radius2 = x*x + y*y; // the radius squared
    double force = (-y) / Math.sqrt(radius2) / radius2; // the force in the y direction
    return force; // return the force
  }

// some buttons have methods declared here

  public String _method_for_orbitPanel_BRmessage() {
    // Shows t with two decimals in the panel's bottom-right corner.
    return "time="+_format(t, "0.00");
  }

  public void _method_for_particle_pressaction() {
    /* Body of particle_pressaction */
    _simulation.disableLoop(); // disable sim loop
    _pause(); //  PAUSE!!!
    _simulation.enableLoop(); // enable sim loop
  }

  public void _method_for_particle_action() {
    /* Body of particle_action */
    _simulation.disableLoop(); // disable sim loop
    _view.resetTraces(); // reset traces for drawing
    _simulation.enableLoop(); // re-enable sim loop
  }

  public void _method_for_startStopButton_actionOn() {
    /* Body of startStopButton_actionOn */
    _simulation.disableLoop(); // disable sim loop
    _play(); // PLAY!
    _simulation.enableLoop(); // reenable sim loop
  }

  public void _method_for_startStopButton_actionOff() {
    /* Body of startStopButton_actionOff */
    _simulation.disableLoop(); // disable sim loop
    _pause(); // PAUSE!
    _simulation.enableLoop(); // reenable sim loop
  }

  public void _method_for_resetButton_action() {
    /* Body of resetButton_action */
    _simulation.disableLoop(); // disable sim loop
    _reset(); // reset the simulation
    _simulation.enableLoop(); // re-enable sim loop
  }

  public void _method_for_x0_action() {
    /* Body of x0_action */
    _simulation.disableLoop(); // disable sim loop
    this.initMotion(); //set up initial values and clear old paths
    _simulation.enableLoop(); // re-enable sim loop
  }

  public void _method_for_vy0_action() {
    /* Body of vy0_action */
    _simulation.disableLoop(); // disable sim loop
    this.initMotion(); //set up initial values and clear old paths
    _simulation.enableLoop(); // re-enable sim loop
  }

  public synchronized void reset() {
    /* Body of resetFunction */
    x=3;
    y=0;
    vx=0;
    vy=0;
    t=0;
    dt=0.05;
    xInitial=3;
    vyInitial=0.5;
    // The ODE constructor reads x, vx, y, vy, t and dt, so it must come after they are assigned.
    _ODEi_evolution1 = new _ODE_evolution1();
  }

  public synchronized void initialize() {
    // Must come before _resetSolvers so the solver loads the new initial values.
    _initialization1();
    _resetSolvers();
  }

  public synchronized void step() {
    /* Body of _evolution1 Step */
    _ODEi_evolution1.step();
  }

  synchronized public void update() {
    /* Body of Update */
  }

  /**
   * Releases the solver and frees memory
   */
  public void _freeMemory() {
    // After this, step() and _resetSolvers() must not be called until reset() builds a new solver.
    _ODEi_evolution1 = null;
    System.gc();
  }

}
