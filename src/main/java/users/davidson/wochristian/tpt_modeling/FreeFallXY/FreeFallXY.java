package users.davidson.wochristian.tpt_modeling.FreeFallXY;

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
 * Ball of radius ball_radius moving in x,y under gravity g and bouncing on a floor whose top is
 * y=0 and which spans x from -floor_size/2 to floor_size/2; each bounce keeps the fraction
 * coef_of_restitution of the normal speed.
 */
public class FreeFallXY extends AbstractModel {
  public FreeFallXYSimulation _simulation = null;
  public FreeFallXYView _view = null;
  public FreeFallXY _model = this;

  /** The XML name for this _model*/
  public static String _getEjsModel()    { return "users/davidson/wochristian/tpt_modeling/FreeFallXY.xml";             }
  public static String _getModelDirectory() { return "users/davidson/wochristian/tpt_modeling/";                                  }
  public static java.util.Set<String> _getEjsResources()  { return new java.util.HashSet<String>();                           }

  /**
   * The main method
   */
  public static void main(String[] args) {
    String _look = null;
    boolean _deco = true;
    if (args!=null) {
      int _i = 0;
      while (_i<args.length) {
        // The look-and-feel option takes the next argument as its value, so the index advances
        // twice.
        if (args[_i].equals("-_lookAndFeel") && _i+1<args.length) _look = args[++_i];
        else if (args[_i].equals("-_decorateWindows")) {
          _deco = true;
        } else if (args[_i].equals("-_doNotDecorateWindows")) {
          _deco = false;
        } 
        _i++;
      }
    }
    // The window decoration options only take effect when a look and feel was given.
    if(_look!=null) OSPRuntime.setLookAndFeel(_deco,_look);
    // It is good practice to add the search path for the _model
    ResourceLoader.addSearchPath(_getModelDirectory());

    // Check osp_ejs system property (by default does not exist)
    int ejsFlag = 0;
    try { // Do it in a try-catch because Security Manager may not allow access to properties
      if(System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        ejsFlag = 1;
      }
    } catch (Exception exc) { ejsFlag = 0; }


    if (ejsFlag==0) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");

    new FreeFallXY(args);
  } 

  /** FreeFallXY constructor */
  public FreeFallXY() { this(null,null,null,null,null,false);    }

  /** FreeFallXY constructor */
  public FreeFallXY(String[] _args) { this(null,null,null,null,_args,true);    }

  /** FreeFallXY constructor */
  public FreeFallXY(
      String _name, java.awt.Frame _frame, java.net.URL _codebase, LauncherApplet _applet, String[] _arguments, boolean _autoplay
  ) {
    __theArguments = _arguments;               // Initialize the arguments
    __theApplet = _applet;               // Store the applet reference
    java.text.NumberFormat _formatter = java.text.NumberFormat.getInstance(); // Set the US number format
    if (_formatter instanceof java.text.DecimalFormat) ((java.text.DecimalFormat) _formatter).getDecimalFormatSymbols().setDecimalSeparator('.');

    _simulation = new FreeFallXYSimulation(this,_name,_frame,_codebase,_autoplay); // Build the simulation
    _view = (FreeFallXYView) _simulation.getView();

    _simulation.processArguments(_arguments); // apply the arguments
  }

  /** Method required by the AbstractModel class regarding the model view */
  public View getView() { return _view; }

  /** Method required by the AbstractModel class regarding the model simulation */
  public Simulation getSimulation() { return _simulation; }

  /**
   * Rebuilds the solver from the current field values; call it after any field is changed outside
   * step().
   */
  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }
  
  /** Method required by the AbstractModel class regarding external apps */
  public String _externalInitCommand(String _appName) { return new StringBuffer().toString(); }

  /** Method required by the AbstractModel class regarding external apps */
  public synchronized void _externalGetValues(boolean _close, ExternalApp _app) { }

  /** Method required by the AbstractModel class regarding external apps */
  public synchronized void _externalSetValues(boolean _close, ExternalApp _app) { }

  // -------------------------------------------
  // Variables
  // -------------------------------------------

  public double  t  = 0;
  public double  x  = -0.5;
  public double  y  = 1.8;
  public double  vx = 0.4;
  public double  vy = 0;
  public double  g  = 9.8;
  public double  floor_size = 1;
  public double  ball_radius = 0.1;
  public double  coef_of_restitution = 0.9;
  /**
   * The ODE state holds x, y, vy, t in that order; vx is not integrated and is changed only by the
   * edge-bounce action.
   */
  private _ODE_evolution1 _ODEi_evolution1;

  private class _ODE_evolution1 implements ODE {

    private ODEBisectionEventSolver __solver = null;
    private double[] __state = null;

    _ODE_evolution1() {
      initArrays();
      resetSolver();
    }

    private void initArrays() {
      __state = new double[4];
    }

    /**
     * This index order must match step(), getRate() and both events.
     */
    void resetSolver() {
      int i = 0;
      __state[i++] = x;
      __state[i++] = y;
      __state[i++] = vy;
      __state[i++] = t;
      // A fresh solver is created on every reset, so both events must be added again.
      __solver = new ODEBisectionEventSolver(this,EulerRichardson.class);

      __solver.addEvent(new _ODE_evolution1_Event1());
      __solver.addEvent(new _ODE_evolution1_Event2());

      __solver.initialize(0.01);
    }

    void step() {
      // Forces the fixed 0.01 step even if the step size was changed elsewhere.
      if (0.01!=__solver.getStepSize()) 
        __solver.setStepSize(0.01);
      int i = 0;
      // Copies the fields in before stepping so that values edited in the view, such as a dragged
      // y, are used.
      __state[i++] = x;
      __state[i++] = y;
      __state[i++] = vy;
      __state[i++] = t;
      __solver.step();
      // Copies the result back, including any bounce an event applied during the step.
      i = 0;
      x = __state[i++];
      y = __state[i++];
      vy = __state[i++];
      t = __state[i++];
    }

    public double [] getState() { return __state; }

    /**
     * Constant horizontal speed and uniform gravity: dx/dt=vx, dy/dt=vy, dvy/dt=-g, dt/dt=1.
     */
    public void getRate(double [] _state, double [] _rate) {
      int i = 0;
      double x = _state[i++];
      double y = _state[i++];
      double vy = _state[i++];
      double t = _state[i++];
      i = 0;
      _rate[i++] = vx;
      _rate[i++] = vy;
      _rate[i++] = -g;
      _rate[i++] = 1;
    }

    private class _ODE_evolution1_Event1 implements StateEvent {

      public String toString() { return "Event"; }

      public double getTolerance() { return 0.001; }

      /**
       * Positive unless the ball is descending over the floor; then it is the height of the ball's
       * bottom, which reaches zero when y equals ball_radius (0.1 by default).
       */
      public double evaluate(double [] _state) {
        int i = 0;
        double x = _state[i++];
        double y = _state[i++];
        double vy = _state[i++];
        double t = _state[i++];
        // Find events relative to floor for balls flying away from the floor
        if (vy>=0) return 1;
        if (Math.abs(x)>floor_size/2) return 1;
        return y-ball_radius;
      }
      /**
       * Fields are loaded from the solver state, changed, then written back so the solver
       * continues from the bounced velocity; returning false keeps the run going.
       */
      public boolean action() {

        int i = 0;
        x = __state[i++]; // update external variables
        y = __state[i++]; // update external variables
        vy = __state[i++]; // update external variables
        t = __state[i++]; // update external variables
        boolean terminate = userDefinedAction();
        i = 0;
        __state[i++] = x; // copy back to allow different updating methods
        __state[i++] = y; // copy back to allow different updating methods
        __state[i++] = vy; // copy back to allow different updating methods
        __state[i++] = t; // copy back to allow different updating methods
        return terminate;
      }

      private boolean userDefinedAction() {
        // Implement bounce over floor == flip sign of vy,reduce using coef_of_restitution
        vy = Math.abs(vy)*coef_of_restitution;
        return false;
      }

    }

    private class _ODE_evolution1_Event2 implements StateEvent {

      public String toString() { return "Event 2"; }

      public double getTolerance() { return 0.001; }

      /**
       * Covers a descending ball whose centre lies beyond a floor edge by b, with 0<b<ball_radius,
       * where it can touch the edge corner; together with Event1's range this covers every contact
       * with the floor.
       */
      public double evaluate(double [] _state) {
        int i = 0;
        double x = _state[i++];
        double y = _state[i++];
        double vy = _state[i++];
        double t = _state[i++];
        // Find balls kicking an edge of the floor

        if (vy>=0) return 1;
        double b = Math.abs(x)-floor_size/2;
        if (b<=0) return 1;
        if (b-ball_radius>=0) return 1;

        // Zero when the centre is ball_radius from the corner: with radius 0.1 and b=0.06, contact
        // is at y=0.08.
        return y-Math.sqrt(ball_radius*ball_radius-b*b);

      }

      public boolean action() {
        int i = 0;
        x = __state[i++]; // update external variables
        y = __state[i++]; // update external variables
        vy = __state[i++]; // update external variables
        t = __state[i++]; // update external variables
        boolean terminate = userDefinedAction();
        i = 0;
        __state[i++] = x; // copy back to allow different updating methods
        __state[i++] = y; // copy back to allow different updating methods
        __state[i++] = vy; // copy back to allow different updating methods
        __state[i++] = t; // copy back to allow different updating methods
        return terminate;
      }

      private boolean userDefinedAction() {
        // transform to normal/tangential coordinate system
        double kn = y/ball_radius;
        // The nearer edge is chosen by the sign of x.
        double kt = x<0 ? (x+floor_size/2)/ball_radius : (x-floor_size/2)/ball_radius;
        double vt = kn*vx-kt*vy;
        // The absolute value makes the normal speed point away from the corner; only this
        // component is scaled by coef_of_restitution, and the tangential speed vt is kept.
        double vn = Math.abs(kt*vx+kn*vy)*coef_of_restitution;

        // transform back to x,y coordinate system
        vx = kn*vt+kt*vn;
        // Rotates back to x,y; unlike Event1, this also changes vx.
        vy = -kt*vt+kn*vn;
        return false;
      }

    }

  }

  // -------------------------------------------
  // Methods
  // -------------------------------------------

  /** 
   * Returns the value for the expression "'time=' + format(t)" 
   */
  public String _method_for_DrawingPanel_BRmessage() {
    // Shows t with two decimals, for example time=1.23.
    return "time="+_format(t, "0.00");
  }

  /** 
   * Returns the value for the expression "ball_radius * 2" 
   */
  public double _method_for_ball_sizex() {
    // The ball is drawn with its diameter, 0.2 for the default radius.
    return ball_radius * 2;
  }

  /** 
   * Returns the value for the expression "ball_radius * 2" 
   */
  public double _method_for_ball_sizey() {
    return ball_radius * 2;
  }

  /** 
   * Sets the value for the variable "'ball'.pressaction " 
   */
  public void _method_for_ball_pressaction() {
    // Each view handler runs its action between disableLoop and enableLoop.
    _simulation.disableLoop();
      _pause();
    _simulation.enableLoop();
  }

  /** 
   * Sets the value for the variable "'ball'.dragaction " 
   */
  public void _method_for_ball_dragaction() {
    _simulation.disableLoop();
      // Keeps the dragged ball's bottom at or above the floor surface y=0.
      y = Math.max(ball_radius, y);
    _simulation.enableLoop();
  }

  /** 
   * Sets the value for the variable "'ball'.action " 
   */
  public void _method_for_ball_action() {
    _simulation.disableLoop();
      _view.resetTraces();
    _simulation.enableLoop();
  }

  /** 
   * Returns the value for the expression "vx * 0.1" 
   */
  public double _method_for_velocity_sizex() {
    // The velocity arrow is drawn at one tenth scale: vx=0.4 gives 0.04.
    return vx * 0.1;
  }

  /** 
   * Returns the value for the expression "vy * 0.1" 
   */
  public double _method_for_velocity_sizey() {
    return vy * 0.1;
  }

  /** 
   * Sets the value for the variable "'startStop'.actionOn " 
   */
  public void _method_for_startStop_actionOn() {
    _simulation.disableLoop();
      _play();
    _simulation.enableLoop();
  }

  /** 
   * Sets the value for the variable "'startStop'.actionOff " 
   */
  public void _method_for_startStop_actionOff() {
    _simulation.disableLoop();
      _pause();
    _simulation.enableLoop();
  }

  /** 
   * Sets the value for the variable "'step'.action " 
   */
  public void _method_for_step_action() {
    _simulation.disableLoop();
      _step();
    _simulation.enableLoop();
  }

  /** 
   * Sets the value for the variable "'reset'.action " 
   */
  public void _method_for_reset_action() {
    _simulation.disableLoop();
      _reset();
    _simulation.enableLoop();
  }


  /**
   * Resets the model variables to their initial values
   */
  public synchronized void reset() {
    
    // Simulation control variables 
    t=0;
    
    // Model variables (user settable in the variable table)
    x=-0.5;
    // These fields must be set before the ODE below is built, since its constructor copies them
    // into the state.
    y=1.8;
    vx=0.4;
    vy=0;
    g=9.8;
    floor_size=1;
    ball_radius=0.1;
    coef_of_restitution=0.9;
    // Model variables (not settable in the variable table)
    _ODEi_evolution1 = new _ODE_evolution1();
  }

  /**
   * Implemented for AbstractModel interface
   */
  public synchronized void initialize() {
    // Re-seeds the solver from the current fields without restoring the initial values.
    _resetSolvers();
    
  }

  /**
   * Advances the ODE one step
   */
  public synchronized void step() {
    _ODEi_evolution1.step();
  }

  /**
   * Implemented for AbstractModel interface
   */
  public synchronized void update() {
  }

  /**
   * Releases the ODE solver
   */
  public void _freeMemory() {
    // ODE _ODEi_evolution1
    _ODEi_evolution1 = null;

    // reset() must run before step() or _resetSolvers() are used again.
    System.gc();
  }

} // End of class
