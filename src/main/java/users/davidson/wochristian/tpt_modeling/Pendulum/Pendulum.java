package users.davidson.wochristian.tpt_modeling.Pendulum;

import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEMultistepSolver;

public class Pendulum extends org.colos.ejs.library.AbstractModel {
  public  PendulumSimulation              _simulation = null;
  public  PendulumView                    _view = null;
  public Pendulum _model = this;

  static  public String _getEjsModel() {
    return ("users/davidson/wochristian/tpt_modeling/Pendulum.xml");
  }
  static  public String _getModelDirectory() {
    return ("users/davidson/wochristian/tpt_modeling/");
  }
  static public Set<String> _getEjsResources() {
    return new HashSet<String>();
  }
  public static void main(String[] args) {
    String look = null;
    boolean deco = true;
    if (args!=null) {
      for (int i=0; i<args.length; i++) {
        if (args[i].equals("-_lookAndFeel") && i+1<args.length) {
          // The value is the next argument, and ++i makes the loop skip it; a trailing
          // -_lookAndFeel with no value is ignored.
          look = args[++i];
        } else if (args[i].equals("-_decorateWindows")) {
          deco = true;
        }  else if (args[i].equals("-_doNotDecorateWindows")) {
          deco = false;
        }
      }
    }
    if (look != null)
      org.opensourcephysics.display.OSPRuntime.setLookAndFeel(deco,look);
    org.opensourcephysics.tools.ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");
    boolean ejs = false;
    try {
      if (System.getProperty("osp_ejs")!=null) {
        org.colos.ejs.library.Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        ejs = true;
      }
    } catch(Exception _excp) {
      ejs = false;
    }
    if (!ejs)
      org.colos.ejs.library.Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    new Pendulum(args);
  }
  public Pendulum() {
    this(null,null,null,null,null,false);
  }
  public Pendulum(String[] _args) {
    this(null,null,null,null,_args,true);
  }
  public Pendulum(String _name, Frame _frame, URL _codebase, org.colos.ejs.library.LauncherApplet _applet, String[] _args, boolean _autoplay) {
    __theArguments = _args;
    __theApplet = _applet;
    NumberFormat _nf = NumberFormat.getInstance();
    if (_nf instanceof DecimalFormat)
      ((DecimalFormat) _nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    _simulation = new PendulumSimulation(this,_name,_frame,_codebase,_autoplay);
    _view = (PendulumView) _simulation.getView();
    _simulation.processArguments(_args);
  }
  public org.colos.ejs.library.View getView() {
    return _view;
  }
  public org.colos.ejs.library.Simulation getSimulation() {
    return _simulation;
  }
  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }
  public String _externalInitCommand(String _command) {
  return new StringBuffer().toString();
  }
  public synchronized void _externalSetValues(boolean _first, org.colos.ejs.library.external.ExternalApp _external) {
  }
  public synchronized void _externalGetValues(boolean _last, org.colos.ejs.library.external.ExternalApp _external) {
  }
  public double t = 0.0;
  public double dt = 0.1;
  public double theta = 0.75;
  public double omega = 0.0;
  public double g = 9.8;
  public double L = 1.0;
  /**
   * Field initializers run in declaration order, so theta and L must stay above these lines. With
   * theta = 0.75 and L = 1, x ≈ 0.682 and y ≈ -0.732.
   */
  public double x = L*Math.sin(theta) ;
  public double y = -L*Math.cos(theta) ;
  /**
   * This is the time derivative of (x, y), tangent to the circle. It is zero while omega is 0.
   */
  public double vx = omega*L*Math.cos(theta) ;
  public double vy = omega*L*Math.sin(theta) ;
  private _ODE_evolution1 _ODEi_evolution1;
  /**
   * The ODE state is {theta, omega, t}. The same order is used in resetSolver, step and getRate.
   */
  private class _ODE_evolution1 implements ODE {
    private ODEMultistepSolver __solver = null;
    private double[] __state = null;
    _ODE_evolution1() {
      initArrays();
      resetSolver();
    }
    private void initArrays() {
      __state = new double [3];
    }
    void resetSolver() {
      int __index=0;
      __state[__index++] = theta;
      __state[__index++] = omega;
      __state[__index++] = t;
      __solver = new ODEMultistepSolver (this);
      __solver.initialize(dt);
    }
    /**
     * The model fields are copied into the state before each step and read back after it, so
     * changes made between steps (a drag, a reset) reach the solver.
     */
    void step() {
      // Tolerance and step size are set only when they differ, and dt may change between steps.
      if (0.001!=__solver.getTolerance()) __solver.setTolerance(0.001);
      if (dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      int __index = 0;
      __state[__index++] = theta;
      __state[__index++] = omega;
      __state[__index++] = t;
      __solver.step();
      __index = 0;
      theta = __state[__index++];
      omega = __state[__index++];
      t = __state[__index++];
    }

/** 
* Returns the state used by the ODE solver
* @return double[]
*/
    public double[] getState() { return __state; }
    /**
     * theta' = omega, omega' = -(g/L) sin(theta), and t' = 1 so that time advances with the
     * solver. L = 0 makes the second rate infinite or NaN.
     */
    public void getRate(double[] _state_, double[] _rate_) {
      int _index_ = 0;
      double theta = _state_[_index_++];
      double omega = _state_[_index_++];
      double t = _state_[_index_++];
      _index_ = 0;
      _rate_[_index_++] = omega;
      _rate_[_index_++] = -g/L*Math.sin(theta);
      _rate_[_index_++] = 1;
    }
  }
/**
* Computes the bob's position and velocity from theta and omega
*/
  public void _constraints1() {
    x = L*Math.sin(theta) ;
    y = -L*Math.cos(theta) ;
    vx = omega*L*Math.cos(theta) ;
    vy = omega*L*Math.sin(theta) ;
  }
/**
 * Moves the bob to the dragged angle, keeping the length L, and restarts it at rest.
 */
  public void newPosition (  ) {
    // The angle is measured from straight down: (0, -1) gives 0 and (1, 0) gives π/2. x and y are
    // then put back on the circle of radius L.
    theta = Math.atan2(x, -y);
    x = L*Math.sin(theta);
    y = -L*Math.cos(theta);
    omega = 0.0;
    vx = 0.0;
    vy = 0.0;
    t = 0.0;
    // Time restarts at 0, so old trace points are cleared as well.
    _view.resetTraces();
  }
/**
 * Action of the start/stop button when switched on.
 */
  public void _method_for_startStopButton_actionOn () {
    // The loop is off while the action runs, so no step sees half-changed state.
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();
  }
/**
 * Action of the start/stop button when switched off.
 */
  public void _method_for_startStopButton_actionOff () {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }
/**
 * Action of the reset button.
 */
  public void _method_for_resetButton_action () {
    _simulation.disableLoop();
    _reset();
    _simulation.enableLoop();
  }
/**
 * Returns the minimum X of the plotting panel.
 * @return double
 */
  public double _method_for_PlottingPanel_minimumX () {
    // The panel spans ±1.2 L to leave a margin around the swing. L = 1 gives -1.2 to 1.2.
    return -L*1.2;
  }
/**
 * Returns the maximum X of the plotting panel.
 * @return double
 */
  public double _method_for_PlottingPanel_maximumX () {
    return L*1.2;
  }
/**
 * Returns the minimum Y of the plotting panel.
 * @return double
 */
  public double _method_for_PlottingPanel_minimumY () {
    return -L*1.2;
  }
/**
 * Returns the maximum Y of the plotting panel.
 * @return double
 */
  public double _method_for_PlottingPanel_maximumY () {
    return L*1.2;
  }
/**
 * Action when the bob is pressed.
 */
  public void _method_for_bob_pressaction () {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }
/**
 * Action when the bob is dragged.
 */
  public void _method_for_bob_dragaction () {
    _simulation.disableLoop();
    newPosition();
    _simulation.enableLoop();
  }
/**
* Initializes the state of the model
*/
  public synchronized void reset() {
    t = 0.0;
    dt = 0.1;
    theta = 0.75;
    omega = 0.0;
    g = 9.8;
    L = 1;
    x = L*Math.sin(theta) ;
    y = -L*Math.cos(theta) ;
    vx = omega*L*Math.cos(theta) ;
    vy = omega*L*Math.sin(theta) ;
    // The solver is built after the fields are reset, so its state starts from these initial
    // values.
    _ODEi_evolution1 = new _ODE_evolution1();
  }
/**
* Performs "initialize" actions
*/
  public synchronized void initialize() {
    _resetSolvers();
  }
/**
* Performs "step" actions
*/
  public synchronized void step() {
    _ODEi_evolution1.step();
  }
/**
* Performs "update" actions
*/
  public synchronized void update() {
    _constraints1();
  }
  public void _freeMemory() {
    // After this call, step must not run until reset builds a new solver.
    _ODEi_evolution1 = null;
    System.gc();
  }
}
