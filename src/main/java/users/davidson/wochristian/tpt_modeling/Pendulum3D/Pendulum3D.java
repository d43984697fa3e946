/*
 * Models a spherical pendulum: a bob on a string of fixed length swings under gravity, and a
 * multistep ODE solver advances its polar angle theta and its azimuth phi. Lz is fixed from the
 * starting theta and phiDot and takes the place of phiDot in the rates, so the solver state holds
 * only theta, thetaDot, phi and t. Each step copies these fields into the solver, advances one dt
 * and copies them back. update then turns the angles into x, y, z for the view, and reset restores
 * every field and builds a fresh solver.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum3D;

import java.util.HashSet;
import java.util.Set;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEMultistepSolver;
import org.opensourcephysics.tools.ResourceLoader;

public class Pendulum3D extends AbstractModel {
  public Pendulum3DSimulation _simulation = null;
  public Pendulum3DView _view = null;
  public Pendulum3D _model = this;

  public static String _getEjsModel() {
    return "users/davidson/wochristian/tpt_modeling/Pendulum3D.xml";
  }

  public static String _getModelDirectory() {
    return "users/davidson/wochristian/tpt_modeling/";
  }

  public static Set<String> _getEjsResources() {
    return new HashSet<String>();
  }


  /**
   * Reads -_lookAndFeel with the next argument as its value, and -_decorateWindows or
   * -_doNotDecorateWindows. A -_lookAndFeel with no value after it is ignored, and the look and
   * feel is set only when a value was given.
   */
  public static void main(String[] _arguments) {
    String _lookAndFeel = null;
    boolean _decorateFrames = true;
    if (_arguments != null) {
      for (int i=0; i<_arguments.length; i++) {
        if (_arguments[i].equals("-_lookAndFeel") && i+1<_arguments.length) _lookAndFeel = _arguments[++i];
        else if (_arguments[i].equals("-_decorateWindows")) _decorateFrames = true;
        else if (_arguments[i].equals("-_doNotDecorateWindows")) _decorateFrames = false;
      }
    }
    if (_lookAndFeel!=null) {
      org.opensourcephysics.display.OSPRuntime.setLookAndFeel(_decorateFrames,_lookAndFeel);
    }
    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean _underEjs = false;
    try {
      if (System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        _underEjs=true;
      }
    } catch (Exception exc) {}
    if (!_underEjs) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    new Pendulum3D(_arguments);
  }

  public Pendulum3D() {
    this(null,null,null,null,null,false);
  }

  public Pendulum3D(String[] _arguments) {
    this(null,null,null,null,_arguments,true);
  }

  /**
   * The simulation builds the view and resets the model while it is being constructed; only after
   * that is the view taken from it and the arguments processed.
   */
  public Pendulum3D( String _viewName,java.awt.Frame _parentFrame, java.net.URL _codeBase, LauncherApplet _applet, String[] _theArguments, boolean _autoplay) {
    __theArguments = _theArguments;
    __theApplet = _applet;
    java.text.NumberFormat _currentFormat = java.text.NumberFormat.getInstance();
    if (_currentFormat instanceof java.text.DecimalFormat) {
      ((java.text.DecimalFormat) _currentFormat).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new Pendulum3DSimulation(this,_viewName,_parentFrame,_codeBase,_autoplay);
    _view = (Pendulum3DView) _simulation.getView();
    _simulation.processArguments(_theArguments);
  }

  @Override
  public View getView() {
    return _view;
  }

  @Override
  public Simulation getSimulation() {
    return _simulation;
  }

  public double t = 0.0d;
  public double dt = 0.1d;
  public double theta = Math.PI/4;
  public double thetaDot = 0.0d;
  public double phi = 0.0d;
  public double phiDot = 0.1*Math.PI;
  /**
   * Fields initialize in textual order, so theta and phiDot are already set here; with theta = π/4
   * and phiDot = 0.1π, Lz = 0.5 × 0.314 ≈ 0.157.
   */
  public double Lz = getLz(theta, phiDot);
  public double g = 9.8d;
  public double length = 18;


  public double x = 0.0d;
  public double y = 0.0d;
  public double z = 0.0d;

  // **** variable declarations ****
    private 	_ODE_evolution1 _ODEi_evolution1;

  // **** Variable for solver evolution ****
  private class _ODE_evolution1 implements ODE
   {
     private ODEMultistepSolver __solver = null;
     /**
      * Holds theta, thetaDot, phi and t in that order; resetSolver, step and getRate all index it
      * in this same order.
      */
     private double[] __state        = null;
     _ODE_evolution1()
     {
       initArrays();
       resetSolver();
     }

     private void initArrays() { __state = new double [4]; }

     void resetSolver()
     {
       int i = 0;
       __state[i++] = theta;
       __state[i++] = thetaDot;
       __state[i++] = phi;
       __state[i++] = t;
       // A new solver is built and initialized with the current dt, so each reset starts from
       // whatever the fields hold at that moment.
       __solver = new ODEMultistepSolver(this);
       __solver.initialize(dt);
     } // resetSolver

     void step()
     {
       // Tolerance and step size are set again only when they differ, so a dt changed between
       // steps is used on the next step.
       if (0.001d != __solver.getTolerance())
         __solver.setTolerance(0.001d);
         if (dt != __solver.getStepSize())
           __solver.setStepSize(dt);
         int i = 0;
       // The fields are copied in before every step, so any value changed outside the solver since
       // the last step is what gets advanced.
       __state[i++] = theta;
       __state[i++] = thetaDot;
       __state[i++] = phi;
       __state[i++] = t;
       __solver.step();     // advance ODE one step
       i = 0;
       theta = __state[i++];
       thetaDot = __state[i++];
       phi = __state[i++];
       t = __state[i++];
     } // step

     public double[] getState() { return __state; }

     /**
      * The rates follow the state order: theta' is thetaDot, thetaDot' comes from getThetaDot,
      * phi' comes from getPhiDot using the fixed Lz, and t' is 1, so t grows by exactly the step
      * taken.
      */
     public void getRate(double[] _state, double[] _rate){
       int i = 0;
       double theta = _state[i++];
       double thetaDot = _state[i++];
       double phi = _state[i++];
       double t = _state[i++];
       i = 0;
       _rate[i++] = thetaDot;
       _rate[i++] = getThetaDot(theta);
       _rate[i++] = getPhiDot(theta);
       _rate[i++] = 1;
     } // getRate
   } //_evolutionSolver ODE class

   /**
    * z is the height above the lowest point, 0 at theta = 0; at theta = π/4, z = 18 × 0.293 ≈
    * 5.27.
    */
   public void _constraints1() {
       x = length*Math.sin(theta)*Math.cos(phi);
       y = length*Math.sin(theta)*Math.sin(phi);
       z = length*(1-Math.cos(theta));
   } // end of _constraints1

   /**
    * Returns the second derivative of theta: gravity pulls back by g·sinθ/length and
    * Lz²·cosθ/sin³θ pushes out. At the start this is -0.385 + 0.049 ≈ -0.336, so theta first
    * falls. When sinθ is exactly 0 it returns 0 instead of dividing by zero.
    */
   double getThetaDot(double theta)
   {
        double sinT = Math.sin(theta);
        if ( sinT == 0.0 ) return 0.0;
        return -g*Math.sin(theta)/length + Lz*Lz*Math.cos(theta)/sinT/sinT/sinT;
   } // end getThetaDot()

      /**
       * Solves Lz = sin²θ·phiDot for phiDot; at θ = π/4 this gives 0.157 / 0.5 ≈ 0.314, the
       * starting rate. It returns 0 when sinθ is exactly 0.
       */
      double getPhiDot(double theta)
      {
         double sinT = Math.sin(theta);
         if ( sinT == 0.0 ) return 0.0;
         return Lz/sinT/sinT;
      }

      double getLz(double theta, double phiDot)
      {
         return Math.sin(theta)*Math.sin(theta)*phiDot;
      }


  /**
   * Gives the string element its z extent as z minus length, so at θ = π/4 it is 5.27 − 18 ≈
   * −12.73.
   */
  public double _method_for_string_sizeZ() {
    return -length+z;
  } // end of _method_for_string_sizeZ


  /**
   * Each button handler runs play, pause or reset with the simulation loop disabled, then enables
   * the loop again.
   */
  public void _method_for_startStopButton_actionOn() {
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();
  } // end of _method_for_startStopButton_actionOn

  public void _method_for_startStopButton_actionOff() {
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();
  } // end of _method_for_startStopButton_actionOff

  public void _method_for_resetButton_action() {
    _simulation.disableLoop();
    _reset();
    _simulation.enableLoop();
  } // end of _method_for_resetButton_action

  /**
   * x and y stay within ±length, so both plot axes start at -length.
   */
  public double _method_for_plottingPanel_minimumX() {
    return -length;
  } // end of _method_for_plottingPanel_minimumX

  public double _method_for_plottingPanel_minimumY() {
    return -length;
  } // end of _method_for_plottingPanel_minimumY



  @Override
  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();

    _external.resetIC();
  } // _resetSolvers

  @Override
  public String _externalInitCommand(String externalName) {
    StringBuffer tmp = new StringBuffer();

    return tmp.toString();
  } // _externalInitCommand

  @Override
  public synchronized void _externalSetValues(boolean enabled, ExternalApp _theApp) {

  }

  @Override
  public synchronized void _externalGetValues(boolean enabled, ExternalApp _theApp) {

  }

  /**
   * Restores the start values and recomputes Lz from them. The new solver copies these fields into
   * its state when built, so it must be created after them.
   */
  public synchronized void reset() { // user-defined reset calculations
    t                           = 0.0d;
    dt                          = 0.1d;
    theta                       = Math.PI/4;
    thetaDot                    = 0.0d;
    phi                         = 0.0d;
    phiDot                      = 0.1*Math.PI;
    Lz                          = getLz(theta, phiDot);
    g                           = 9.8d;
    length                      = 18.0d;
    x                           = 0.0d;
    y                           = 0.0d;
    z                           = 0.0d;

    _ODEi_evolution1 = new _ODE_evolution1();

  } // end of reset

  /**
   * Rebuilds the solver from the current field values, not the start values.
   */
  public synchronized void initialize() {
    _resetSolvers();

  } // end of initialize

  public synchronized void step() {
    _ODEi_evolution1.step();
  } // end of step

  /**
   * x, y and z follow the angles only after update runs; step alone leaves them stale.
   */
  public synchronized void update() {

    _constraints1();

  } // end of update

  /**
   * The solver is dropped here, so reset must run again before step can be used.
   */
  public void _freeMemory() {
    _ODEi_evolution1 = null;

    System.gc();
  } // end of _freeMemory

}
