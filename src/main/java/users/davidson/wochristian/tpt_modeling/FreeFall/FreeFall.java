/*
 * Simulates a ball dropped from a height of 1.8 onto a surface at y = 0, where it bounces back
 * with its speed multiplied by coef_of_restitution. The public fields t, x, y, vy,
 * coef_of_restitution and g are the state shared with the view, which reads and writes them by
 * name. Each step copies y, vy and t into the inner ODE's state array and lets a bisection event
 * solver advance that state by 0.02 with the EulerRichardson method. It then copies the result
 * back, and a state event handles the bounce. Button and mouse handlers, called by name from the
 * view, start, pause, step, reset or reposition the ball.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall;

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

public class FreeFall extends AbstractModel{

public FreeFallSimulation _simulation = null;
public FreeFallView _view = null;
public FreeFall _model = this;

public static String _getEjsModel() { return "users/davidson/wochristian/tpt_modeling/FreeFall.xml"; }
public static String _getModelDirectory() { return "users/davidson/wochristian/tpt_modeling/"; }

public static Set<String> _getEjsResources() { return new HashSet<String>(); }

public static void main(String[] _s) {
  String _look = null;
  boolean _dec = true;
  if(_s!=null) {
    for(int _i=0;_i<_s.length;_i++) {
      // Takes the value after -_lookAndFeel only when one exists, and advances the index past it
      // so the value is not read as another flag.
      if(_s[_i].equals("-_lookAndFeel") && _i+1<_s.length) _look = _s[++_i];
      else if(_s[_i].equals("-_decorateWindows")) _dec = true;
       else if(_s[_i].equals("-_doNotDecorateWindows")) _dec = false;
    }
  }
  if(_look!=null) OSPRuntime.setLookAndFeel(_dec,_look);
  ResourceLoader.addSearchPath(_getModelDirectory());
  boolean _ejs = false;
  try {
    if(System.getProperty("osp_ejs")!=null) {
      Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
      _ejs = true;
    }
  } catch(Exception _exc) {}
  if(!_ejs) Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
  new FreeFall(_s);
}


public FreeFall() { this(null,null,null,null,null,false); }
public FreeFall(String[] _s) { this(null,null,null,null,_s,true); }
/**
 * Every constructor ends here, and the view built inside FreeFallSimulation calls reset(). The
 * fields and the solver therefore exist before processArguments runs.
 */
public FreeFall(String _name, Frame _frame, URL _url, LauncherApplet _applet, String[] _args, boolean _autoplay) {
  __theArguments = _args;
  __theApplet = _applet;
  NumberFormat _nf = NumberFormat.getInstance();
    if(_nf instanceof DecimalFormat) {
      ((DecimalFormat) _nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
  _simulation = new FreeFallSimulation(this,_name,_frame,_url,_autoplay);
  _view = (FreeFallView) _simulation.getView();
  _simulation.processArguments(_args);
}

public View getView() { return _view; }
public Simulation getSimulation() { return _simulation; }

/**
 * Re-seeds the ODE solver from the current field values; initialize() calls this.
 */
public void _resetSolvers() {
  _ODEi_evolution1.resetSolver();
  _external.resetIC();
}

public String _externalInitCommand(String _command) {
  StringBuffer _buffer = new StringBuffer();
  
  return _buffer.toString();
}

@SuppressWarnings("deprecation")
public synchronized void _externalSetValues(boolean _firstTime, ExternalApp _app) {}
@SuppressWarnings("deprecation")
public synchronized void _externalGetValues(boolean _firstTime, ExternalApp _app) {}

public double t = 0.0;
public double x = 0.0;
public double y = 1.8;
public double vy = 0.0;
public double coef_of_restitution = 0.9;
public double g = 9.8;
private _ODE_evolution1 _ODEi_evolution1;
/**
 * Integrates the state (y, vy, t) with the rates (vy, -g, 1), so height changes under constant
 * gravity and time advances at unit rate.
 */
private class _ODE_evolution1 implements ODE {
  private ODEBisectionEventSolver __solver = null;
  private double[] __state = null;
  
  _ODE_evolution1() {
    initArrays();
    resetSolver();
  }
  private void initArrays() {
    __state = new double[3];
  }
  /**
   * Builds a fresh solver on each call rather than keeping the old one. The order y, vy, t in the
   * array must match step, getRate and the event.
   */
  void resetSolver() {
    int _i = 0;
    __state[_i++] = y;
    __state[_i++] = vy;
    __state[_i++] = t;
    __solver = new ODEBisectionEventSolver(this,EulerRichardson.class);
    __solver.addEvent(new _ODE_evolution1_Event1());
    __solver.initialize(0.02);
  }
  void step() {
    if(0.02!=__solver.getStepSize())
      __solver.setStepSize(0.02);
    // Fields are copied into the state first, so values changed from the view, such as a dragged
    // height, are used by this step.
    int _i = 0;
    __state[_i++] = y;
    __state[_i++] = vy;
    __state[_i++] = t;
    __solver.step();
    _i = 0;
    y = __state[_i++];
    vy = __state[_i++];
    t = __state[_i++];
  }

  public double[] getState() { return __state; }
  @SuppressWarnings("deprecation")
  public void getRate(double[] _state, double[] _rate) {
    int _i = 0;
    final double y = _state[_i++];
    final double vy = _state[_i++];
    final double t = _state[_i++];
    /* state dynamics */
    _i = 0;
    _rate[_i++] = vy;
    _rate[_i++] = -g;
    _rate[_i++] = 1;
  }
  private class _ODE_evolution1_Event1 implements StateEvent {
    public String toString() { return "Event"; }
    public double getTolerance() { return 0.001; }
    public double evaluate(double[] _state)  {
      int _i = 0;
      final double y = _state[_i++];
      final double vy = _state[_i++];
      final double t = _state[_i++];
      // Returns 1 while rising and the height otherwise, so the function crosses zero only when a
      // falling ball reaches y = 0. Just after a bounce vy is positive, which keeps the same
      // contact from firing again.
      return vy>0?1:y;
    }
    /**
     * The user action works on the fields, so the solver state is copied into them first and
     * written back afterwards.
     */
    public boolean action() {
      int _i = 0;
      y = __state[_i++];
      vy = __state[_i++];
      t = __state[_i++];
      boolean _rtv = userDefinedAction();
      _i = 0;
      __state[_i++] = y;
      __state[_i++] = vy;
      __state[_i++] = t;
      return _rtv;
    }
    private boolean userDefinedAction() {
      // Turns the downward velocity upward and scales it: a ball dropped from 1.8 arrives at about
      // -5.94 and leaves at about 5.35 with the 0.9 coefficient.
      vy=Math.abs(vy)*coef_of_restitution;
      return true;
    }
  }
}



public String _method_for_DrawingPanel_BRmessage() {
  return "time=" + _format(t,"0.00");
}
public void _method_for_ball_pressaction() {
  // Pausing on press stops the solver from moving the ball while it is being dragged.
  _simulation.disableLoop();
  _pause();
  _simulation.enableLoop();
}
public void _method_for_ball_dragaction() {
  _simulation.disableLoop();
  // Keeps the dragged ball on the vertical line x = 0 and not below the bounce surface at y = 0.
  x=0;y=Math.max(0,y);
  _simulation.enableLoop();
}
public void _method_for_ball_action() {
  _simulation.disableLoop();
  x=0;
  _simulation.enableLoop();
}
public double _method_for_velocity_sizey() {
  // Scales velocity to arrow length, so vy = -5 draws an arrow 0.5 long pointing down.
  return vy*.1;
}
public void _method_for_startStop_actionOn() {
  _simulation.disableLoop();
  _play();
  _simulation.enableLoop();
}
public void _method_for_startStop_actionOff() {
  _simulation.disableLoop();
  _pause();
  _simulation.enableLoop();
}
public void _method_for_step_action() {
  _simulation.disableLoop();
  _step();
  _simulation.enableLoop();
}
public void _method_for_reset_action() {
  _simulation.disableLoop();
  _reset();
  _simulation.enableLoop();
}

/**
 * The field assignments must come first, because the new ODE object's constructor seeds its solver
 * from these fields.
 */
public synchronized void reset() {
  t = 0.00;
  x = 0.0;
  y = 1.8;
  vy = 0.0;
  coef_of_restitution = 0.9;
  g = 9.8;

  _ODEi_evolution1 = new _ODE_evolution1();
}

public synchronized void initialize() {
  _resetSolvers();
}

public synchronized void step() {
  _ODEi_evolution1.step();
}

public synchronized void update() {

}

public void _freeMemory() {
  _ODEi_evolution1 = null;
  System.gc();
}

}
