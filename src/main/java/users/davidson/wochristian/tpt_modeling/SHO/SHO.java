package users.davidson.wochristian.tpt_modeling.SHO;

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
import org.opensourcephysics.numerics.StateEvent;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * SHO is the simulation model.
 */
public class SHO extends AbstractModel {
// --------------------------
// Declarations
// --------------------------

  public SHOSimulation _simulation = null;
  public SHOView _view = null;
  public SHO _model = this;


// --------------------------
// EJS Modeling Support Methods
// --------------------------

  /** Gets the model XML file name. */
  public static String _getEjsModel() {
    return "users/davidson/jsample/tpt_modeling/SHO.xml";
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
        // The flag consumes the next argument as the look-and-feel name, so it must be followed by
        // a value.
        if (args[i].equals("-_lookAndFeel") && i+1<args.length) { sLookAndFeel=args[++i]; continue; }
        if (args[i].equals("-_decorateWindows")) { bDecorateWindows=true; continue; }
        if (args[i].equals("-_doNotDecorateWindows")) { bDecorateWindows=false; continue; }
      }
      // The look and feel is changed only when a name was given; the decoration flags alone do
      // nothing.
      if (sLookAndFeel!=null) OSPRuntime.setLookAndFeel(bDecorateWindows, sLookAndFeel);
    }

    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean isUnderEJS = false;
    try{
      isUnderEJS = System.getProperty("osp_ejs")!=null;
      if (isUnderEJS) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    } catch(Exception _exc) { isUnderEJS = false; }
    if (!isUnderEJS) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");

    new SHO(args);
  }

// --------------------------
// Constructors
// --------------------------

  /** Constructor Standalone without arguments  */
  public SHO() {
    this(null, null, null, null, null, false);
  }

  /** Constructor Standalone with arguments specified on the command line  */
  public SHO(final String[] _args) {
    this(null, null, null, null, _args, true);
  }

  /** Constructor */
  public SHO(final String simName, final Frame frame, final URL _codebase, final LauncherApplet applet, final String[] _args, final boolean _autoplayFirst) {
    this.__theArguments = _args;
    this.__theApplet = applet;
    final NumberFormat nFormat = NumberFormat.getInstance();
    if (nFormat instanceof DecimalFormat) {
      ((DecimalFormat)nFormat).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new SHOSimulation(this, simName, frame, _codebase, _autoplayFirst);
    _view = (SHOView)_simulation.getView();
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
  /** Declare the variable: L    %Eq_length */
  public double L = 1.0; // Eq_length
  /** Declare the variable: k */
  public double k = 1.0;
  /** Declare the variable: m */
  public double m = 1.0;
  /** Declare the variable: xball */
  public double xball = x+L;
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
      // Order must stay x, vx, t to match getRate, evaluate and the copies in step and action.
      __state[__counter++] = x;
      __state[__counter++] = vx;
      __state[__counter++] = t;
      // Creates the solver
      __solver = new ODEBisectionEventSolver( this,RK4.class );
      __solver.addEvent( new _ODE_evolution1_Event1() );
      // The solver's step size starts at dt; step() resyncs it whenever dt changes.
      __solver.initialize(dt);
    }

    /** Performs a single step of the evolution */
    void step() {
      // Sets up the internal parameters
      if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      // Initializes __state
      int __counter=0;
      // The fields are copied in before every step so values changed by dragging or buttons take
      // effect on the next step.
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
      // Spring acceleration -k/m*x; with k = m = 1 and x = 0.5 this is -0.5. m of zero gives an
      // infinite rate.
      __rate[__counter++] = -k/m*x;
      // Time has derivative 1, so t advances by dt each step with the other variables.
      __rate[__counter++] = 1.000000;
    }

    private class _ODE_evolution1_Event1 implements StateEvent {

        /** toString method */
        public String toString() { return "Wall Collision"; } // description

        /** getTolerance Method */
        public double getTolerance() { return 0.001; } // tolerance

      /** evaluate method */
      public double evaluate(final double[] state) {
        // decodes the state
        int index = 0;
        final double x = state[index++];
        final double vx = state[index++];
        final double t = state[index++];
        // Event condition
        if(vx>0.2) return 1;
        // Returns 1 while vx exceeds 0.2, so a crossing is found only when moving left or slowly;
        // otherwise zero at L+x = 0.2, e.g. x = -0.8 with L = 1.
        return (L+x)-0.2; // condition to trigger
      }

      /** _action method */
      public boolean action() {
        // update values from the state
        int index = 0;
        // Copy the solver's state at the event into the fields so the action sees the collision
        // values, then write them back below so the solver resumes from the changed velocity.
        x = __state[index++];
        vx = __state[index++];
        t = __state[index++];
        // Event actions
        final boolean res = userDefinedAction();
        // update the state
        index = 0;
        __state[index++] = x;
        __state[index++] = vx;
        __state[index++] = t;
        return res; // stop or not stop after action
      }

      /** Event actions */
      private boolean userDefinedAction() {
          // Bounce off the wall by making the velocity point away from it; returning false lets
          // the solver carry on past the event.
          vx=Math.abs(vx);
        return false;
      }

    } // end of _ODE_evolution1_Event1 class

  } // end of _ODE_evolution1 class



// --------------------------
// Model Specific Methods
// --------------------------

  /** Method called to update after changing constraints */
  public void _constraints1() {

      // Ball position is displacement plus equilibrium length; x = 0.5, L = 1 gives 1.5.
      xball=x+L; // positions of the balls
      ke=0.5*m*vx*vx; // KinEnergy of the ball
      pe=0.5*k*x*x; // PE of the spring

   }

  /** Used by EjsApiUtil: TopLeft*/
  public String _method_for_DrawingPanel_TLmessage() {

  return  "pe="+ _format(pe,"0.00") ;

   }

  /** Used by EjsApiUtil: TopRight*/
  public String _method_for_DrawingPanel_TRmessage() {

  return  "ke="+_format(ke,"0.00") ;

   }

  /** Used by EjsApiUtil: BottomRight*/
  public String _method_for_DrawingPanel_BRmessage() {

  return  "time="+_format(t,"0.00") ;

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
   // Keeps the ball at least 0.3 from the wall; with L = 1 that is x >= -0.7, short of the -0.8
   // where the collision event triggers.
   xball=Math.max(xball,0.3);
   // x is derived from the dragged ball position; with L = 1, xball = 1.5 gives x = 0.5.
   x=xball-L;
    _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: Button1 : action*/
  public void _method_for_Ball_action() {
   _simulation.disableLoop(); // inibe cualquier intento de correr la simulacion
   // The dragged ball is released from rest and the clock restarts at zero.
   vx=0; // changes vel
   t=0;
   _resetView(); // reset the view (and data)
   _simulation.enableLoop(); // reanuda inibe cualquier intento de correr la simulacion
   }

  /** Used by EjsApiUtil: Arrow1 : sizex*/
  public double _method_for_ForceVec_sizex() {

  // Arrow length is 0.75 times the spring force -k*x; x = 0.5 gives -0.375.
  return  -k*x*0.75 ;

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
    L = 1.0; // Eq_length
    k = 1.0;
    m = 1.0;
    xball = x+L;
    yball = 0.0;
    pe = 0.5*k*x*x; // PE
    ke = 0.5*m*vx*vx; // KE
     // Created after the fields are set, since the solver's state is copied from x, vx and t at
     // construction.
     _ODEi_evolution1 = new _ODE_evolution1();
  }

  /** initialize method */
  public synchronized void initialize() {
    // Recopies the current fields into the solver state and rebuilds the solver.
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

    // After this, reset() must run before step(), since step() uses this object.
    _ODEi_evolution1 = null;
    System.gc();
  }

}
