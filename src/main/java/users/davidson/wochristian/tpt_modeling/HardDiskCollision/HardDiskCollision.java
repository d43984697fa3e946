package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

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
import org.opensourcephysics.numerics.Euler;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEBisectionEventSolver;
import org.opensourcephysics.numerics.StateEvent;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * Two-disk collision model. The disks move in straight lines at constant velocity, and their
 * velocities change only when the solver detects contact. It needs x, y, vx and vy to have at
 * least two entries, because indices 0 and 1 are hard-coded.
 */
public class HardDiskCollision extends AbstractModel { 
  public HardDiskCollisionSimulation _simulation = null;
  /** Reference to the simulation view */
  public HardDiskCollisionView _view = null;
  /** Convenience reference to the model */
  public HardDiskCollision _model = this;

  /** The x and y coordinates of the particles */
  public double x[], y[];
  /** The x and y components of the particles' velocities */
  public double vx[], vy[];
  
  
  // __________________________ static methods ______________
   
  /**
   * Gets the ejs file that created this simulation, or null if there isn't one.
   * @return the name of the xml file
   */
  public static String _getEjsModel() {
    return "users/davidson/wochristian/tpt_modeling/HardDiskCollision.xml"; //$NON-NLS-1$
  }
  
  /**
   * Gets the model source directory, or null if there isn't one.
   * @return the directory
   */
  public static String _getModelDirectory() {
    return "users/davidson/wochristian/tpt_modeling/"; //$NON-NLS-1$
  }

  /**
   * Gets additional resources for this model.
   * @return the set of resources
   */
  public static Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  /** All Ejs simulations should be able to run in standalone mode */
  public static void main(String[] _paramsValues) {
    String _lookAndFeel = null;
    boolean _decorated = true;
    
    /** process arguments */
    if(_paramsValues != null) {
      for (int _i = 0; _i < _paramsValues.length; _i++) {
        // First look for laf and decorated flags
        if(_paramsValues[_i].equals("-_lookAndFeel") && _i+1<_paramsValues.length) { //$NON-NLS-1$
          // The look-and-feel value is the argument right after the flag, so that argument is
          // consumed here.
          _lookAndFeel = _paramsValues[++_i];
        } else if(_paramsValues[_i].equals("-_decorateWindows")) { //$NON-NLS-1$
          _decorated = true;
        } else if(_paramsValues[_i].equals("-_doNotDecorateWindows")) { //$NON-NLS-1$
          _decorated = false;
        }
      }
    }
    
    /** Define the laf and the window decorations */
    if(_lookAndFeel != null) OSPRuntime.setLookAndFeel(_decorated, _lookAndFeel); 
    
    /**
     * Add paths so the model can load files inside the jar,
     * both when it ran standalone or in EjsS.
     */
    ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/"); //$NON-NLS-1$
    
    int _ejs_mode = 0;
    try {
      // Any non-null osp_ejs property counts as running inside EjsS here. A failure reading the
      // property falls back to standalone mode.
      if(System.getProperty("osp_ejs")!=null) { //$NON-NLS-1$
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/"); //$NON-NLS-1$
        _ejs_mode = 1;
      }
    } catch (Exception exc) {
      _ejs_mode = 0;
    }
    if(_ejs_mode==0) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/"); //$NON-NLS-1$

    new HardDiskCollision(_paramsValues); // constructor with variable arguments
  }
  
  /**
   * Default Constructor
   */
  public HardDiskCollision() {
    this(null,null,null,null,null,false);
  }
  
  /**
   * Constructor with variable arguments (used by main when run as a standalone)
   */
  public HardDiskCollision(String[] _paramsValues) {
    this(null,null,null,null,_paramsValues,true);
  }

  /** The constructor that actually does the job. Every other constructor should call this one.*/
  public HardDiskCollision(String _viewName, Frame _frame, URL _codebase, LauncherApplet _applet,
                          String[] _paramsValues, boolean _autoplay) {
    super();
    
    /** Keep the arguments and the applet */
    __theArguments = _paramsValues;
    __theApplet = _applet;
        
    // Avoid possible errors when reading the initialization string values (which should always be with a dot and not a comma)
    NumberFormat _nf = NumberFormat.getInstance();
    if(_nf instanceof DecimalFormat) {
      ((DecimalFormat)_nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    }

    /** Create the simulation that glues the view and the model */
    _simulation = new HardDiskCollisionSimulation(this,_viewName, _frame, _codebase, _autoplay);
    _view = (HardDiskCollisionView) _simulation.getView();
    _simulation.processArguments(_paramsValues);
  }

  public View getView() {
    return _view;
  }

  public Simulation getSimulation() {
    return _simulation;
  }
  
 /**
  * Rebuilds the ODE state from the current field values. It must run after the fields are set, or
  * the solver keeps the old positions and time.
  */
 public void _resetSolvers() {
  _ODEi_evolution1.resetSolver();
  _external.resetIC();
 }
  
  /** Generates the commands sent to external applications */
  public String _externalInitCommand(String _fieldName) {
    StringBuffer theBuffer = new StringBuffer();
    return theBuffer.toString();
  }

  /** Separate method to set the values of all fields and interface */
  public synchronized void _externalSetValues(boolean first, ExternalApp _external) {
    /** empty method */
  }

  /** Separate method to collect new values */
  public synchronized void _externalGetValues(boolean first, ExternalApp _external) {
    /** empty method */
  }
  //______________________________________ user defined variables and methods _________________________________________
  public double t = 0.0;  
  public double dt = 0.005;  
  public double TOLERANCE = 0.0001;  
  public double diameter = 0.2;  
  public double impact_parameter = 0.05;  
  public double xCM = 0;  
  public double yCM = 0;  
  
  //------------------------------
  
  // Variable declarations for an equation
  private _ODE_evolution1 _ODEi_evolution1;

  //------------------------------

  private class _ODE_evolution1 implements ODE {
    private ODEBisectionEventSolver __solver = null;
    private double[] __state = null;
    
    /**
     * Scratch copies for unpacking trial states. Solver intermediate states then never overwrite
     * the model's x and y.
     */
    private double _x[], _y[];
    
    _ODE_evolution1 () {
      initArrays();      
      resetSolver();
    }

    private void initArrays() {
      // State layout is all x values, then all y values, then time. With two disks this is 5
      // entries: x0, x1, y0, y1, t.
      __state = new double[1 + x.length + y.length];
      _x = new double[x.length];
      _y = new double[y.length];
    }

    /**
     * Only lengths are compared. Replaced arrays of the same length reuse the state buffer, which
     * is safe because values are recopied every step.
     */
    private boolean arraysChanged() {
      if(x.length != _x.length) return true;
      if(y.length != _y.length) return true;
      return false;
    }
    
    void resetSolver() {
      if(arraysChanged()) initArrays();
      int __p = 0; 
      System.arraycopy(x, 0, __state, __p, x.length);
      __p += x.length;
      System.arraycopy(y, 0, __state, __p, y.length);
      __p += y.length;
      __state[__p++] = t;
      
      // A fresh Euler-based event solver is built on every reset, and the collision event is
      // registered again.
      __solver = new ODEBisectionEventSolver(this,Euler.class);
      __solver.addEvent(new _ODE_evolution1_Event1());
      __solver.initialize(dt);
    }

    void step() {
      if( arraysChanged() ) resetSolver();
      // Picks up any change to dt made between steps.
      if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);
      int __p = 0; 
      // Fields are copied into the state before each step, so edits made elsewhere to x, y or t
      // take effect on the next step.
      System.arraycopy(x, 0, __state, __p, x.length);
      __p += x.length;
      System.arraycopy(y, 0, __state, __p, y.length);
      __p += y.length;
      __state[__p++] = t;
  
      __solver.step();
      
      __p = 0; 
      // Copies the advanced state back into the fields in the same layout order.
      System.arraycopy(__state, __p, x, 0, x.length);
      __p += x.length;
      System.arraycopy(__state, __p, y, 0, y.length);
      __p += y.length;
      t = __state[__p++];
    }

    public double[] getState() { return __state; }

    public void getRate(double[] _state, double[] _rate) {
      int __p = 0;
      System.arraycopy(_state, __p, _x, 0, _x.length);
      __p += _x.length;
      System.arraycopy(_state, __p, _y, 0, _y.length);
      __p += _y.length;
      double t = _state[__p++];
      __p = 0;
      // Position rates are the current velocities. Velocities are not integrated, so they stay
      // constant between collisions.
      for (int __i = 0, __n = _x.length; __i<__n; __i++) _rate[__p++] = vx[__i];
      for (int __i = 0, __n = _y.length; __i<__n; __i++) _rate[__p++] = vy[__i];
      // Rate 1 for the last slot advances time with the solver.
      _rate[__p++] = 1;
    }
    
    private class _ODE_evolution1_Event1 implements StateEvent {

      public String toString() {
        return "collision";
      }
      
      public double getTolerance() {
        return TOLERANCE;
      }
      
      /**
       * Must follow the same layout as the state array.
       */
      public double evaluate(double[] _state) {
        int __p = 0;
        System.arraycopy(_state, __p, _x, 0, _x.length);
        __p += _x.length;
        System.arraycopy(_state, __p, _y, 0, _y.length);
        __p += _y.length;
        double t = _state[__p++];
        double dX = _x[1] - _x[0];
        double dY = _y[1] - _y[0];
        double dVx = vx[1]-vx[0];
        double dVy = vy[1]-vy[0];
        // Gap between the disk edges. It is zero at contact and negative when the disks overlap.
        double distance = Math.sqrt(dX*dX + dY*dY)-diameter;
        // Only approaching disks can collide
        return dX*dVx + dY*dVy < 0 ? distance : TOLERANCE;
      }
      
      public boolean action() {
        // Assign the computed values back to the variables
        int __p = 0;
        // The user action works on the model fields, so the state at the event is copied out
        // first.
        System.arraycopy(__state, __p, x, 0, x.length);
        __p += x.length;
        System.arraycopy(__state, __p, y, 0, y.length);
        __p += y.length;
        t = __state[__p++];
        // Execute the user defined action
        boolean userDefinedAction = userDefinedAction();
        // Assign the values back to the state
        __p = 0; 
        // Writes back any changes to position or time made by the action, so the solver continues
        // from them.
        System.arraycopy(x, 0, __state, __p, x.length);
        __p += x.length;
        System.arraycopy(y, 0, __state, __p, y.length);
        __p += y.length;
        __state[__p++] = t;
        return userDefinedAction;
      }
      
      private boolean userDefinedAction() {
        
                  // Plain average of the two velocities, which is the centre-of-mass velocity for
                  // equal masses. For vx = 1 and 0, comVX = 0.5.
                  double comVX = (vx[1]+vx[0])/2.0;
                  double comVY = (vy[1]+vy[0])/2.0;
                  
                  double dX = x[1] - x[0];
                  double dY = y[1] - y[0];
                  double distance = Math.sqrt(dX*dX + dY*dY);
                  // Unit vector along the line of centres, from disk 0 to disk 1. At contact,
                  // distance is about equal to the diameter.
                  double uX = dX/distance;
                  double uY = dY/distance;
                  
                  // Moving into the centre-of-mass frame makes an elastic bounce a pure reflection
                  // of each velocity.
                  vx[0] -= comVX;
                  vy[0] -= comVY;
                  vx[1] -= comVX;
                  vy[1] -= comVY;
                  
                  double vxProjectionAlongu = vx[0]*uX + vy[0]*uY;
                  // Reflects only the component along u: v -= 2(v·u)u. For a head-on hit, u =
                  // (1,0) and vx0 goes from 0.5 to -0.5. After the shift back to the lab frame
                  // below, vx0 = 0 and vx1 = 1, so the disks swap velocities.
                  vx[0] -= 2*vxProjectionAlongu*uX;
                  vy[0] -= 2*vxProjectionAlongu*uY;
                  vxProjectionAlongu = vx[1]*uX + vy[1]*uY;
                  vx[1] -= 2*vxProjectionAlongu*uX;
                  vy[1] -= 2*vxProjectionAlongu*uY;
                  
                  vx[0] += comVX;
                  vy[0] += comVY;
                  vx[1] += comVX;
                  vy[1] += comVY;
                  
        return false;
      }
      
    }
  
  }

  public void _constraints1() {
                
          // Midpoint of the two disks, which is the centre of mass when both disks have the same
          // weight.
          xCM = (x[0] + x[1]) / 2.0;
          yCM = (y[0] + y[1]) / 2.0;
          
  }

  //----------------------------------------------------------------------
  
  public void _method_for_startStopButton_actionOn() { 
    // The loop is held off while the run state changes, so no step runs midway.
    _simulation.disableLoop();
        _play();
    _simulation.enableLoop();
  }

  //----------------------------------------------------------------------
  
  public void _method_for_startStopButton_actionOff() { 
    _simulation.disableLoop();
        _pause();
    _simulation.enableLoop();
  }

  //----------------------------------------------------------------------
  
  public void _method_for_resetButton_action() { 
    _simulation.disableLoop();
        _reset();  
    _simulation.enableLoop();
  }

  //----------------------------------------------------------------------
  
  public void _method_for_impactParameterField_action() { 
    _simulation.disableLoop();
        _pause();
    // Re-places the disks using the new impact parameter.
    _initialize();
    _view.resetTraces();
    // step() reloads t from this field, so zeroing it after _initialize still takes effect.
    t = 0.0;
    _simulation.enableLoop();
  }

  // ___________________________ the reset method ____________________
  public synchronized void reset() {
    /** user defined code */
    x = new double[2];
    for(int __i=0; __i<2; __i++) x[__i] = 0.0;
    y = new double[2];
    for(int __i=0; __i<2; __i++) y[__i] = 0.0;
    vx = new double[2];
    for(int __i=0; __i<2; __i++) vx[__i] = 0.0;
    vy = new double[2];
    for(int __i=0; __i<2; __i++) vy[__i] = 0.0;
    t = 0.0;
    dt = 0.005;
    TOLERANCE = 0.0001;
    diameter = 0.2;
    impact_parameter = 0.05;
    xCM = 0.0;
    yCM = 0.0;
    // Created last, because its constructor sizes the state from the newly allocated x and y
    // arrays.
    _ODEi_evolution1 = new _ODE_evolution1();
  }
      
  // ___________________________ the initialization method ____________________
  public synchronized void initialize() {
    /** first section of initializationCode */
    _initialization1();
    _resetSolvers();
  }
  
  // _____________________ the code associated to the each initialize() method _______________

  public void _initialization1() {
        
          // Disk 0 starts one unit to the left, moving at speed 1 in +x and offset vertically by
          // b. Disk 1 is at rest at the origin. They touch only if |b| < diameter. With b = 0.05
          // and d = 0.2, contact comes at dx = sqrt(0.04 - 0.0025) ≈ 0.194, so t ≈ 0.806.
          x[0] = -1.0;
          y[0] = impact_parameter;
          vx[0] = 1.0;
          vy[0] = 0.0;
          x[1] = 0.0;
          y[1] = 0.0;
          vx[1] = 0.0;
          vy[1] = 0.0;
          
          xCM = (x[0] + x[1]) / 2.0;
          yCM = (y[0] + y[1]) / 2.0;
          
    // Ten solver steps per redraw, so each redraw advances time by 10·dt = 0.05 at the default dt.
    _setStepsPerDisplay(10);    
  }

  // _______________________  the step() method ____________________
  public synchronized void step() {
    // Delegates to the ODE wrapper, which syncs fields to state, integrates, and checks for
    // collisions.
    _ODEi_evolution1.step();
    }
  
  // _______________________  the update() method ____________________
  public synchronized void update() {
    /** user defined update code */
    _constraints1();
  }
  
  // __________________________ free memory ______________
  public void _freeMemory() {
    // After this the model cannot step until reset() allocates the arrays again.
    x = y = vx = vy = null;
    _ODEi_evolution1 = null;
    System.gc();
  }
 
}
