/*
 * Moves one particle in a straight line at constant velocity by advancing x, y and time t with an
 * explicit Euler step on each step() call. The constructor builds a FirstLawSimulation, which
 * creates the FirstLawView and calls back into this model, and then hands the command-line
 * arguments to it. The public fields are shared with the view, which copies them to and from its
 * widgets by name. Each button handler brackets play, pause or reset between disableLoop and
 * enableLoop calls on the simulation.
 */
package users.davidson.wochristian.tpt_modeling.FirstLaw;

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
import org.opensourcephysics.tools.ResourceLoader;

public class FirstLaw extends AbstractModel {

  public FirstLawSimulation _simulation=null;
  public FirstLawView _view=null;
  public FirstLaw _model=this;

  static public String _getEjsModel() { return "users/davidson/wochristian/tpt_modeling/FirstLaw.xml"; }

  static public String _getModelDirectory() { return "users/davidson/wochristian/tpt_modeling/"; }

  static public Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  static public void main (String[] _args) {
    String lookAndFeel = null;
    boolean decorateWindows = true;
    if (_args!=null) for (int i=0; i<_args.length; i++) {
      // The flag takes the next argument as its value; if it is the last argument it is ignored
      // and the look and feel stays unset.
      if      (_args[i].equals("-_lookAndFeel") && i+1<_args.length)          lookAndFeel = _args[++i];
      else if (_args[i].equals("-_decorateWindows"))      decorateWindows = true;
      else if (_args[i].equals("-_doNotDecorateWindows")) decorateWindows = false;
    }
    // The decorate-windows flag only takes effect here, so it does nothing unless a look and feel
    // was also given.
    if (lookAndFeel!=null) OSPRuntime.setLookAndFeel(decorateWindows,lookAndFeel);
    ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");
    boolean pathSet = false;
    try {
      // Both branches set the same library path; the try only guards System.getProperty, which can
      // throw a SecurityException when property access is denied.
      if (System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
        pathSet = true;
      }
    }
    catch (Exception exc) { pathSet = false; }
    if (!pathSet) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
    new FirstLaw(_args);
  }

  /**
   * Passes null arguments and turns autoplay off; the String[] constructor below turns it on.
   */
  public FirstLaw () { this (null, null, null, null, null, false); }

  public FirstLaw (String[] _args) { this (null, null, null, null, _args, true); }

  public FirstLaw (String _replaceName, Frame _replaceOwnerFrame, URL _codebase, LauncherApplet _anApplet, String[] _args, boolean _allowAutoplay) {
    __theArguments = _args;
    __theApplet = _anApplet;
    NumberFormat _format = NumberFormat.getInstance();
    if (_format instanceof DecimalFormat) {
      ((DecimalFormat) _format).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    // The simulation constructor already assigns _simulation and _view on this model, and the next
    // line reads the view back from the simulation.
    _simulation = new FirstLawSimulation (this,_replaceName,_replaceOwnerFrame,_codebase,_allowAutoplay);
    _view = (FirstLawView) _simulation.getView();
    _simulation.processArguments(_args);
  }

  public View getView() { return _view; }

  public Simulation getSimulation() { return _simulation; }

  public void _resetSolvers() {
    _external.resetIC();
  }

  public String _externalInitCommand(String _applicationFile) {
    StringBuffer _external_initCommand = new StringBuffer();
    return _external_initCommand.toString();
  }

  synchronized public void _externalSetValues(boolean _any, ExternalApp _application) {
  }

  synchronized public void _externalGetValues(boolean _any, ExternalApp _application) {
  }

//<JAVA_MODEL_BODY_EJS>
    public double x = 0.0;
    public double vx = 0.2;
    public double y = 0.0;
    public double vy = 0.3;
    public double t = 0.0;
    public double dt = 0.1;
    /**
     * From the reset values (x=0, vx=0.2, y=0, vy=0.3, dt=0.1), one step gives x=0.02, y=0.03,
     * t=0.1, and ten steps give x=0.2, y=0.3, with t near 1.0 but subject to floating-point
     * rounding.
     */
    public void _evolution1() {
      //Evolution (continuous) 
        x = x+vx*dt;    // unknown x: Math_Expression x' = vx 
        y = y+vy*dt;    // unknown y: Math_Expression y' = vy 
        t = t+dt;    // unknown t: Math_Expression t' = 1 
    }
//</JAVA_MODEL_BODY_EJS>

    /** Method for simulation */
    public void _method_for_StartStopButton_actionOn() {
        _simulation.disableLoop();
        _play();
        _simulation.enableLoop();
    }

    /** Method for simulation */
    public void _method_for_StartStopButton_actionOff() {
        _simulation.disableLoop();
        _pause();
        _simulation.enableLoop();
    }

    /** Method for simulation */
    public void _method_for_ResetButton_action() {
        _simulation.disableLoop();
        _reset();
        _simulation.enableLoop();
    }

    /** Resets to the initial state.
    */
    synchronized public void reset() {
        // These values match the field initializers above; keep both sets in step so a reset
        // reproduces the starting state.
        x = 0;  // unknown x: Math_Expression x' = vx 
        vx = 0.2;    // constant
        y = 0;  // unknown y: Math_Expression y' = vy 
        vy = 0.3;    // constant
        t = 0;  // unknown t: Math_Expression t' = 1 
        dt = 0.1;    // constant
    }

    synchronized public void initialize() {
        _resetSolvers();
    }
    /**
     * Each call makes exactly one Euler step of size dt.
     */
    synchronized public void step() {
        _evolution1();
    }  // end of step

    /** Updates information (if it is needed) before reading/propagating information.
    */
    synchronized public void update() {
    } // end of update


  /** Deallocate memory
  */
  public void _freeMemory() {
    // Only asks the JVM to run garbage collection; no fields are cleared.
    System.gc();}

} // end of public class FirstLaw
