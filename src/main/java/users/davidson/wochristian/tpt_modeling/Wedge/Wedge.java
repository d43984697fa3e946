package users.davidson.wochristian.tpt_modeling.Wedge;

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
 * Wedge is the simulation model: a ball under gravity bouncing elastically inside a symmetric
 * wedge whose arms make the half-angle angle with the vertical.
 */
public class Wedge extends AbstractModel {
// --------------------------
// Declarations
// --------------------------

public WedgeSimulation _simulation = null;
public WedgeView _view = null;
public Wedge _model = this;

public static String _getEjsModel() { return "users/davidson/jsample/tpt_modeling/Wedge.xml"; }
public static String _getModelDirectory() { return "users/davidson/jsample/tpt_modeling/"; }

public static Set<String> _getEjsResources() { return new HashSet<String>(); }

public static void main(String[] _s) {
  String _look = null;
  boolean _dec = true;
  if(_s!=null) {
    for(int _i=0;_i<_s.length;_i++) {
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
  new Wedge(_s);
}

public Wedge() { this(null,null,null,null,null,false); }
public Wedge(String[] _s) { this(null,null,null,null,_s,true); }
public Wedge(String _name, Frame _frame, URL _url, LauncherApplet _applet, String[] _args, boolean _autoplay) {
  __theArguments = _args;
  __theApplet = _applet;
  NumberFormat _nf = NumberFormat.getInstance();
  if(_nf instanceof DecimalFormat) {
    java.text.DecimalFormatSymbols _symbols = ((DecimalFormat) _nf).getDecimalFormatSymbols();
    _symbols.setDecimalSeparator('.');
  }
  _simulation = new WedgeSimulation(this,_name,_frame,_url,_autoplay);
  _view = (WedgeView) _simulation.getView();
  _simulation.processArguments(_args);
}

public View getView() { return _view; }
public Simulation getSimulation() { return _simulation; }

public void _resetSolvers() {
  _ODEi_evolution1.resetSolver();
  _external.resetIC();
}

public String _externalInitCommand(String _command) { return new StringBuffer().toString(); }

@SuppressWarnings("deprecation")
public synchronized void _externalSetValues(boolean _firstTime, ExternalApp _app) {}
@SuppressWarnings("deprecation")
public synchronized void _externalGetValues(boolean _firstTime, ExternalApp _app) {}

// --------------------------
// Variables
// --------------------------

public double x = 0.155;
public double vx = 0.0;
public double y = 1.0;
public double vy = 0.0;
public double t = 0.0;
public double dt = 0.025;
public double angle = 0.3;
public double g = 1.0;
public int points_index = 0;
public boolean high_speed = false;
// Length of the draggable arms right and left, measured from the vertex.
public double handle = 0.8;

// --------------------------
// Equations
// --------------------------

private _ODE_evolution1 _ODEi_evolution1;
/**
 * Ball motion as an ODE with state x, vx, y, vy, t. Event1 is the right arm, Event2 the left arm.
 */
private class _ODE_evolution1 implements ODE {
  private ODEBisectionEventSolver __solver = null;
  private double[] __state = null;

  _ODE_evolution1() {
    initArrays();
    resetSolver();
  }
  private void initArrays() {
    __state = new double[5];
  }
  void resetSolver() {
    int _i = 0;
    __state[_i++] = x;
    __state[_i++] = vx;
    __state[_i++] = y;
    __state[_i++] = vy;
    __state[_i++] = t;
    __solver = new ODEBisectionEventSolver(this,EulerRichardson.class);
    __solver.addEvent(new _ODE_evolution1_Event1());
    __solver.addEvent(new _ODE_evolution1_Event2());
    __solver.initialize(dt);
  }
  void step() {
    if(dt!=__solver.getStepSize())
      __solver.setStepSize(dt);
    int _i = 0;
    __state[_i++] = x;
    __state[_i++] = vx;
    __state[_i++] = y;
    __state[_i++] = vy;
    __state[_i++] = t;
    __solver.step();
    _i = 0;
    x = __state[_i++];
    vx = __state[_i++];
    y = __state[_i++];
    vy = __state[_i++];
    t = __state[_i++];
  }

  public double[] getState() { return __state; }
  public void getRate(double[] _state, double[] _rate) {
    int _i = 0;
    final double x = _state[_i++];
    final double vx = _state[_i++];
    final double y = _state[_i++];
    final double vy = _state[_i++];
    final double t = _state[_i++];
    _i = 0;
    _rate[_i++] = vx;
    _rate[_i++] = 0;
    _rate[_i++] = vy;
    _rate[_i++] = -g;
    _rate[_i++] = 1;
  }
  /**
   * Right arm along (sin a, cos a) with inward normal (-cos a, sin a). Only a ball moving outward
   * can cross the arm, so the event is 1 otherwise, and the distance to the arm while moving out.
   */
  private class _ODE_evolution1_Event1 implements StateEvent {
    public String toString() { return "Right arm"; }
    public double getTolerance() { return 1.0e-8; }
    public double evaluate(double[] _state) {
      int _i = 0;
      final double x = _state[_i++];
      final double vx = _state[_i++];
      final double y = _state[_i++];
      final double vy = _state[_i++];
      final double t = _state[_i++];
      double c = Math.cos(angle), s = Math.sin(angle);
      if(-vx*c+vy*s>=0) return 1;
      return -x*c+y*s;
    }
    public boolean action() {
      int _i = 0;
      x = __state[_i++];
      vx = __state[_i++];
      y = __state[_i++];
      vy = __state[_i++];
      t = __state[_i++];
      boolean _rtv = userDefinedAction();
      _i = 0;
      __state[_i++] = x;
      __state[_i++] = vx;
      __state[_i++] = y;
      __state[_i++] = vy;
      __state[_i++] = t;
      return _rtv;
    }
    private boolean userDefinedAction() {
      bounce(1);
      return false;
    }
  }
  /** Left arm along (-sin a, cos a) with inward normal (cos a, sin a). */
  private class _ODE_evolution1_Event2 implements StateEvent {
    public String toString() { return "Left arm"; }
    public double getTolerance() { return 1.0e-8; }
    public double evaluate(double[] _state) {
      int _i = 0;
      final double x = _state[_i++];
      final double vx = _state[_i++];
      final double y = _state[_i++];
      final double vy = _state[_i++];
      final double t = _state[_i++];
      double c = Math.cos(angle), s = Math.sin(angle);
      if(vx*c+vy*s>=0) return 1;
      return x*c+y*s;
    }
    public boolean action() {
      int _i = 0;
      x = __state[_i++];
      vx = __state[_i++];
      y = __state[_i++];
      vy = __state[_i++];
      t = __state[_i++];
      boolean _rtv = userDefinedAction();
      _i = 0;
      __state[_i++] = x;
      __state[_i++] = vx;
      __state[_i++] = y;
      __state[_i++] = vy;
      __state[_i++] = t;
      return _rtv;
    }
    private boolean userDefinedAction() {
      bounce(-1);
      return false;
    }
  }
}

// --------------------------
// Model Specific Methods
// --------------------------

/** Energy per unit mass. */
public double energy() {
  return (vx*vx+vy*vy)/2+g*y;
}

/**
 * Elastic bounce off the right (side=1) or left (side=-1) arm: adds (v_r/sqrt(2E), v_n^2/2E) to
 * the section, then reverses the normal velocity.
 */
public void bounce(int side) {
  double c = Math.cos(angle), s = Math.sin(angle);
  double twoE = 2*energy();
  double vr = side*vx*s+vy*c;
  double vn = -side*vx*c+vy*s;
  _view.points.append(points_index,vr/Math.sqrt(twoE),vn*vn/twoE);
  vx += 2*vn*side*c;
  vy -= 2*vn*s;
}

/**
 * Restarts the ball at rest inside the wedge, low enough that |x| <= y tan(angle) keeps it in the
 * panel, and empties the section and the trace.
 */
public void restart() {
  angle = Math.max(0.05,Math.min(1.5,angle));
  y = Math.min(1.0,0.95/Math.tan(angle));
  x = 0.5*y*Math.tan(angle);
  vx = 0;
  vy = 0;
  t = 0;
  points_index = 0;
  _view.points.clear();
  _view.resetTraces();
}

/** Distance along an arm from the vertex to the edge of the panel (-1..1 by 0..1.1). */
public double armLength() {
  return Math.min(1/Math.sin(angle),1.1/Math.cos(angle));
}

public String _method_for_drawingPanel_TRmessage() {
  return "time="+_format(t,"0.00");
}
public void _method_for_particle_dragaction() {
  _simulation.disableLoop();
  // Inside the wedge, and low enough (as in restart()) that the orbit stays in the panel.
  y = Math.max(0.05,Math.min(Math.min(1.1,0.95/Math.tan(angle)),y));
  double xmax = 0.98*y*Math.tan(angle);
  x = Math.max(-xmax,Math.min(xmax,x));
  vx = 0;
  vy = 0;
  _simulation.enableLoop();
}
public void _method_for_particle_action() {
  _simulation.disableLoop();
  vx = 0;
  vy = 0;
  t = 0;
  points_index++;
  _view.getElement("trace").clearData(); // only the trace: the section keeps the earlier orbits
  _simulation.enableLoop();
}
public double _method_for_rightWedge_x() { return handle*Math.sin(angle); }
public double _method_for_rightWedge_y() { return handle*Math.cos(angle); }
public double _method_for_rightWedge_sizex() { return (armLength()-handle)*Math.sin(angle); }
public double _method_for_rightWedge_sizey() { return (armLength()-handle)*Math.cos(angle); }
public double _method_for_right_sizex() { return handle*Math.sin(angle); }
public double _method_for_right_sizey() { return handle*Math.cos(angle); }
public void _method_for_right_dragaction() {
  _simulation.disableLoop();
  angle = Math.atan2(Math.abs(_view.right.getX()+_view.right.getSizeX()),_view.right.getY()+_view.right.getSizeY());
  restart();
  _simulation.enableLoop();
}
public double _method_for_leftWedge_x() { return -handle*Math.sin(angle); }
public double _method_for_leftWedge_y() { return handle*Math.cos(angle); }
public double _method_for_leftWedge_sizex() { return -(armLength()-handle)*Math.sin(angle); }
public double _method_for_leftWedge_sizey() { return (armLength()-handle)*Math.cos(angle); }
public double _method_for_left_sizex() { return -handle*Math.sin(angle); }
public double _method_for_left_sizey() { return handle*Math.cos(angle); }
public void _method_for_left_dragaction() {
  _simulation.disableLoop();
  angle = Math.atan2(Math.abs(_view.left.getX()+_view.left.getSizeX()),_view.left.getY()+_view.left.getSizeY());
  restart();
  _simulation.enableLoop();
}
public void _method_for_startStopButton_actionOn() {
  _simulation.disableLoop();
  _play();
  _simulation.enableLoop();
}
public void _method_for_startStopButton_actionOff() {
  _simulation.disableLoop();
  _pause();
  _simulation.enableLoop();
}
public void _method_for_resetButton_action() {
  _simulation.disableLoop();
  _reset();
  _view.points.clear();
  _simulation.enableLoop();
}
public void _method_for_angleField_action() {
  _simulation.disableLoop();
  restart();
  _simulation.enableLoop();
}
public void _method_for_highSpeedBox_action() {
  _simulation.disableLoop();
  _setStepsPerDisplay(high_speed ? 20 : 2);
  _simulation.enableLoop();
}
/**
 * A click at (X, Y) with 0 <= Y < 1 - X^2 starts, at the same energy E, from the right arm at the
 * distance r where X^2 + Y = 1 - g r cos(angle)/E, with v_r = X sqrt(2E) and v_n = sqrt(2E Y).
 */
public void _method_for_poincarePanel_action() {
  _simulation.disableLoop();
  double px = _view.poincarePanel.getMouseX(), py = _view.poincarePanel.getMouseY();
  if(py>=0 && py<1-px*px) {
    double c = Math.cos(angle), s = Math.sin(angle);
    double e = energy(), r = e*(1-px*px-py)/(g*c);
    double vr = px*Math.sqrt(2*e), vn = Math.sqrt(2*e*py);
    x = r*s;
    y = r*c;
    vx = vr*s-vn*c;
    vy = vr*c+vn*s;
    t = 0;
    points_index++;
    _view.points.append(points_index,px,py);
    _view.getElement("trace").clearData();
  }
  _simulation.enableLoop();
}

// --------------------------
// Reset Methods
// --------------------------

public synchronized void reset() {
  angle = 0.3;
  y = 1.0;
  // Half way between the axis and the right arm, as restart() places it.
  x = 0.5*y*Math.tan(angle);
  vx = 0.0;
  vy = 0.0;
  t = 0.0;
  dt = 0.025;
  g = 1.0;
  points_index = 0;
  high_speed = false;
  handle = 0.8;
  _ODEi_evolution1 = new _ODE_evolution1();
}

public synchronized void initialize() {
  _setStepsPerDisplay(high_speed ? 20 : 2);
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
