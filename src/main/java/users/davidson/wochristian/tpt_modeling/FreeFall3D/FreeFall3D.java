package users.davidson.wochristian.tpt_modeling.FreeFall3D;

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
import org.opensourcephysics.numerics.EulerRichardson;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEBisectionEventSolver;
import org.opensourcephysics.numerics.StateEvent;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * FreeFall3D is a model.
 */
public class FreeFall3D extends AbstractModel {
  /**
   * Assigned again by the FreeFall3DSimulation constructor, before this constructor's own
   * assignment runs.
   */
  public FreeFall3DSimulation _simulation = null;
  public FreeFall3DView _view = null;
  public FreeFall3D _model = this;

  public static String _getEjsModel() {
    return "users/davidson/wochristian/tpt_modeling/FreeFall3D.xml"; //$NON-NLS-1$
  }

  public static String _getModelDirectory() {
    return "users/davidson/wochristian/tpt_modeling/"; //$NON-NLS-1$
  }

  public static Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  public static void main (String[] args) {
    String _lookAndFeel = null;
    boolean decorate = true;
    if (args!=null)
      for (int i = 0; i<args.length; i++) {
        // This flag consumes the argument after it as the look-and-feel path and skips over it.
        if (args[i].equals("-_lookAndFeel") && i+1<args.length) // look and feel
          _lookAndFeel = args[++i];
        else if (args[i].equals("-_decorateWindows"))
          decorate = true;
        else if (args[i].equals("-_doNotDecorateWindows"))
          decorate = false;
      }
    // The decorate flag has effect only when a look-and-feel name was given.
    if (_lookAndFeel!=null) OSPRuntime.setLookAndFeel(decorate,_lookAndFeel);
    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean _underEjs=false;
    try {
      // Reading the system property can throw, for example under a security manager. In that case
      // this is treated as not running under EJS.
      if (System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        _underEjs = true;
      }
    } catch (Exception _ex) { _underEjs = false; }
    if (!_underEjs) {
     Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    }
    new FreeFall3D(args);
 }

  /**
   * Constructor
   */
  public FreeFall3D () {
    this(null,null,null,null,null,false);
  }

  public FreeFall3D (String[] _args) {
    this(null,null,null,null,_args,true);
  }

  public FreeFall3D (String _viewName, Frame _parentFrame, URL _codebase, LauncherApplet _theapplet, String[] _args, boolean _autoplay) {
    // Initialize variables
    __theArguments = _args;
    __theApplet = _theapplet;
    // Request "." as the decimal separator
    NumberFormat _nf = java.text.NumberFormat.getInstance();
    if (_nf instanceof DecimalFormat) {
      ((DecimalFormat) _nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    // Initialize
    _simulation = new FreeFall3DSimulation(this,_viewName,_parentFrame,_codebase,_autoplay);
    // The simulation constructor has already built the view, so the view can be fetched here.
    _view = (FreeFall3DView) _simulation.getView();
    // Arguments are processed only after the model, simulation and view all exist.
    _simulation.processArguments(_args);
  }

  /**
   * Gets the view
   */
  public View getView () {
    return _view;
  }

  /**
   * Gets the simulation
   */
  public Simulation getSimulation () {
    return _simulation;
  }

  /**
   * Resets the ODE solvers
   */
  public void _resetSolvers() {
    // A new solver is not built here. Its state is reloaded from the current z, vz and t, so
    // values edited in the view become the new initial conditions.
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }

  /**
   * Returns an empty initialization command
   */
  public String _externalInitCommand(String _command) {
    StringBuffer _str = new StringBuffer();
    return _str.toString();
  }

  /**
   * Sets no values; this model has no external application variables
   */
  public synchronized void _externalSetValues(boolean _forceUpdate,ExternalApp _externalApp) {
  }

  /**
   * Gets no values; this model has no external application variables
   */
  public synchronized void _externalGetValues(boolean _forceUpdate,ExternalApp _externalApp) {
  }

  // Variable declarations

  /**
   * t
   */
  public double t = 0;

  /**
   * x
   */
  public double x = 0;

  /**
   * y
   */
  public double y = 0;

  /**
   * z
   */
  public double z = 2;

  /**
   * vz
   */
  public double vz = 0;

  /**
   * coef of restitution
   */
  public double coef_of_restitution = 0.9;

  /**
   * g
   */
  public double g = 9.8;

  // ODE solver implementation

  /**
   * Solver that implements ODE interface
   */
  private _ODE_evolution1 _ODEi_evolution1;

  /**
   * Inner class that implements ODE interface
   */
  private class _ODE_evolution1 implements ODE  {
    private ODEBisectionEventSolver __solver = null;
    private double[] __state = null;

    /**
     * Constructor : initialize state and attributes
     */
    _ODE_evolution1 () {
      initArrays ();
      resetSolver ();
    }

    // Called from constructor
    private void initArrays () {
      // State layout is [z, vz, t]. resetSolver, step, getRate, evaluate and action all rely on
      // this order.
      __state = new double[3];
    }

    /**
     * Resets solver creating a new instance and adding event with its properties
     */
    void resetSolver() {
      int _i = 0;
      __state[_i++] = z;
      __state[_i++] = vz;
      __state[_i++] = t;
      // Each reset creates a new solver and adds the bounce event to it again. Without that, the
      // old event would stay attached to the old solver.
      __solver = new ODEBisectionEventSolver(this,EulerRichardson.class);
      __solver.addEvent(new _ODE_evolution1_Event1());
      __solver.initialize(0.02);
    }

    /**
     * Performs one solver step, copying the model variables into the state and back.
     * Bisection is used to locate the event precisely.
     */
    void step() {
      // The step is forced back to 0.02 before every step, whatever the solver's step size was
      // left at.
      if (0.02!=__solver.getStepSize()) __solver.setStepSize(0.02);
      int _i = 0;
      // Model variables are copied in before each step, so changes made through the view between
      // steps take effect.
      __state[_i++] = z;
      __state[_i++] = vz;
      __state[_i++] = t;
      __solver.step();
      _i = 0;
      z = __state[_i++];
      vz = __state[_i++];
      t = __state[_i++];
    }

    /**
     * Gets State
     */
    public double[] getState () {
      return __state;
    }

    /**
     * Gets Rate
     */
    public void getRate(double[] _state, double[] _rate) {
      int _i = 0;
      double z = _state[_i++];
      double vz = _state[_i++];
      double t = _state[_i++];
      _i = 0;
      _rate[_i++] = vz; // Derivative of z
      // This is constant acceleration, and x and y are never integrated. Example: from z=2, vz=0
      // and g=9.8, the ball reaches z=0 after sqrt(2·2/9.8) ≈ 0.64 s, about 32 steps of 0.02.
      _rate[_i++] = -g; // Derivative of vz
      _rate[_i++] = 1.0; // Derivative of t
    }

  // Event Evaluation Class
    private class _ODE_evolution1_Event1 implements StateEvent {

      /**
       * Name of the event
       */
      public String toString() {
        return "Event";
      }

      /**
       * Gets the desired tolerance of this event
       */
      public double getTolerance() {
        // The bisection locates the crossing of z=0 to within 0.001.
        return 0.001;
      }

      /**
       * Returns the height while falling, so the event fires when the ball reaches the table
       */
      public double evaluate(double[] _state) {
        int _i = 0;
        double z = _state[_i++];
        double vz = _state[_i++];
        double t = _state[_i++];
        // While rising, the function stays at 1.0. After a bounce z can be at or just below 0, and
        // this keeps the event from firing again before the ball climbs.
        if (vz>0) return 1.0;
        return z;
      }

     /**
       * Copies the state into z, vz and t, runs userDefinedAction and copies them back
       */
      public boolean action() {
        int _i = 0; // Count for state
        // The solver's state array (the one getState returns) holds the state at the located
        // event, so it is read from that array and not from the model fields.
        z = __state[_i++];
        vz = __state[_i++];
        t = __state[_i++];
        boolean done = userDefinedAction();
        _i = 0; // Count for state
        __state[_i++] = z;
        __state[_i++] = vz;
        __state[_i++] = t;
        return done;
      }

      /**
       * Bounce: vz points upward again, scaled by the coefficient of restitution
       */
      private boolean userDefinedAction() {
        // The abs makes the velocity point upward whatever its sign at the event. Example: falling
        // from 2 m, vz ≈ -6.26 becomes 5.64, and the next peak is 0.9² · 2 = 1.62 m.
        vz = Math.abs(vz)*coef_of_restitution; // cambiar el valor de vz
        return true; // indicar si continua
      }
    }
  }

  /**
   * Drag action of the ball
   */
  public void _method_for_ball_dragAction() {
    // The loop is disabled so no step runs while the drag changes positions.
    _simulation.disableLoop();
    // Only the height survives a drag; the ball is pinned back onto the vertical axis.
    x = 0;
    y =  0;
    _simulation.enableLoop();
  }

  /**
   * Z size of the velocity arrow
   */
  public double _method_for_velocity_sizeZ() {
    // The arrow is scaled down by 5. Example: vz = -6.26 gives an arrow -1.25 long, pointing down.
    return (vz/5);
  }

  /**
   * Action of the startStop button when switched on
   */
  public void _method_for_startStop_actionOn() {
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();
  }

  /**
   * Action of the startStop button when switched off
   */
  public void _method_for_startStop_actionOff() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  }

  /**
   * Action of the step button
   */
  public void _method_for_step_action() {
    _simulation.disableLoop();
    _step();
    _simulation.enableLoop();
  }

  /**
   * Action of the reset button
   */
  public void _method_for_reset_action() {
    _simulation.disableLoop();
    _reset();
    _simulation.enableLoop();
  }

  // Evolution methods

  /**
   * Resets the simulation
   */
  public synchronized void reset() {
    t = 0;
    x = 0;
    y = 0;
    z = 2;
    vz = 0;
    coef_of_restitution = 0.9;
    g = 9.8;
    // This must follow the assignments above, because the new solver copies z, vz and t in its
    // constructor.
    _ODEi_evolution1 = new _ODE_evolution1();
  }

  /**
   * Initializes the simulation
   */
  public synchronized void initialize() {
    _resetSolvers();
  }

  /**
   * Advances the computation
   */
  public synchronized void step() {
    _ODEi_evolution1.step();
  }

  /**
   * Called after each step; does nothing
   */
  public synchronized void update() {
  }

  /**
   * Releases the ODE solver and requests garbage collection
   */
  public void _freeMemory() {
    // After this call, step and _resetSolvers need reset to run again first, because they use this
    // solver.
    _ODEi_evolution1 = null;
    System.gc();
  }
}
