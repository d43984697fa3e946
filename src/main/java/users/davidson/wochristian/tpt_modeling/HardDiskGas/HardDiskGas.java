/*
 * Simulates a two-dimensional gas of equal hard disks moving in a square cell with periodic edges.
 * reset allocates the position, velocity and speed arrays with defaults and builds the
 * event-solver wrapper, which reads x, y, t and dt, so reset must come before initialize.
 * initialize lays the disks on a grid with random directions and reloads the solver from those
 * positions. step moves every disk in a straight line with an Euler integrator; a bisection event
 * solver stops at the closest approaching pair and swaps their normal velocity components. update
 * wraps positions back into the cell, recomputes speeds and clears the histogram unless data is
 * accumulating.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskGas;

import java.awt.Frame;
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

public class HardDiskGas extends AbstractModel {

	/**
	 * Also assigned by the HardDiskGasSimulation constructor, which sets both fields on this model
	 * before it calls reset, so they are set before any model code runs.
	 */
	public HardDiskGasSimulation _simulation = null;
	public HardDiskGasView _view = null;
	public HardDiskGas _model = this;
	public static String _getEjsModel() { return "users/sample/jdoe/tpt_modeling/HardDiskGas.xml"; }
	public static String _getModelDirectory() { return "users/sample/jdoe/tpt_modeling/"; }
	/**
	 * Returns a new empty set on each call.
	 */
	public static Set<String> _getEjsResources() {
		return new HashSet<String>();
	}

	/**
	 * Flags are checked in order, so when both decorate flags appear the later one wins.
	 */
	public static void main (String[] args) {
	String theLookAndFeel = null;
	boolean decorateFrames = true;
	if (args != null) {
		for (int i = 0; i < args.length; i++) {
		// The pre-increment consumes the value so it is not read again as a flag; a trailing
		// -_lookAndFeel with no value is ignored.
		if (args[i].equals("-_lookAndFeel") && i+1<args.length) { theLookAndFeel = args[++i]; }
		else if (args[i].equals("-_decorateWindows")) { decorateFrames =true; }
		else if (args[i].equals("-_doNotDecorateWindows")) { decorateFrames = false; }
		}
	}
	// The decorate choice only takes effect together with a look and feel.
	if (theLookAndFeel!=null) OSPRuntime.setLookAndFeel(decorateFrames, theLookAndFeel);
	ResourceLoader.addSearchPath("users/sample/jdoe/tpt_modeling/");
	boolean loadingEJS = false;
	// getProperty can throw a SecurityException, which is caught; either way the same library path
	// is set.
	try { if (System.getProperty("osp_ejs")!=null) { Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/"); loadingEJS = true; } } catch (Exception exc) { loadingEJS = false; }
	if (!loadingEJS) { Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/"); }
	new HardDiskGas(args);
	}


		/**
		 * The no-argument form starts paused (autoplay false), while the String[] form used by
		 * main starts with autoplay true.
		 */
		public HardDiskGas () { this(null,null,null,null,null,false); }
		public HardDiskGas (String[] args) { this(null,null,null,null,args,true); }
		public HardDiskGas (String _simName,Frame  _parentFrame,java.net.URL  _codeBase,LauncherApplet  _applet,String[]  args,boolean  _autoplay) {
			__theArguments = args;
			__theApplet = _applet;
			java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
			if (nf instanceof java.text.DecimalFormat) {
			((java.text.DecimalFormat)nf).getDecimalFormatSymbols().setDecimalSeparator('.');
			}

			// The Simulation constructor attaches itself and a new view to this model and calls
			// reset, so the arrays exist once this line returns.
			_simulation = new HardDiskGasSimulation(this, _simName, _parentFrame, _codeBase, _autoplay);
			_view = (HardDiskGasView) _simulation.getView();

			_simulation.processArguments(args);
			}

		public View getView() { return _view; }
		public Simulation getSimulation() { return _simulation; }
	/**
	 * Builds a fresh solver from the current x, y and t, so it must run after any code that moves
	 * disks outside step.
	 */
	public void _resetSolvers()
	{
		_ODEi_evolution1.resetSolver();

	_external.resetIC();
	}
	/**
	 * Always returns an empty string.
	 */
	public String _externalInitCommand(String command) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}
	public synchronized void _externalSetValues(boolean checkAutoStop, ExternalApp _application) {
	}
	public synchronized void _externalGetValues(boolean checkAutoStop, ExternalApp _application) {
	}

  //Definition of the model variables
	/** Number of disks
	* @default 30
	*/
	public int n = 30;
	/** The x coordinates
	* @default empty
	*/
	public double[] x;
	/** The y coordinates
	* @default empty
	*/
	public double[] y;
	/** Velocity x
	* @default empty
	*/
	public double[] vx;
	/** Velocity y
	* @default empty
	*/
	public double[] vy;
	/** Time
	*/
	public double t= 0.0;
	/** Time step
	* @default 0.05
	*/
	public double dt = 0.05;
	/** Tolerance for event detection
	* @default 0.001
	*/
	public double TOLERANCE = 0.001;
	/** Accumulate Data
	* @default false
	*/
	public boolean accumulateData = false;
	/** Disk diameter
	* @default 0.1
	*/
	public double diameter = 0.1;
	/** Unit cell size
	* @default 1.0
	*/
	public double cellSize = 1.0;
	/** The first disk colliding
	* @default 0
	*/
	public int collision1 = 0;
	/** The second disk colliding
	* @default 0
	*/
	public int collision2 = 0;
	/** Array of speeds
	* @default empty
	*/
	public double[] speed;

	// ************ Accessing and processing methods ****************** 
	/** Finds the distance between two numbers with periodic wraparound
	* @param dx the difference between the numbers
	* @param wrap the size of the wrap
	* @return the wrapped difference 
	*/
	public double separation(double dx,double wrap) {
	// Minimum-image difference, in [-wrap/2, wrap/2): with wrap 1, dx 0.9 gives 0.9 - floor(1.4) =
	// -0.1, and dx -0.7 gives -0.7 + 1 = 0.3.
	return dx - wrap*Math.floor(dx/wrap + 0.5);
	}

	/** Gets the periodic position
	* @param pos the position
	* @param wrap the wrap size
	* @return the periodic position
	*/
	public double position(double pos, double wrap) {
	// Java % keeps the sign of pos, so negatives get wrap added: -0.2 % 1 = -0.2, plus 1 gives
	// 0.8.
	if (pos<0) return pos%wrap+wrap;
	return pos %wrap;
	}

  // Definition of the _ODE_evolution1 class (Event solver ODE class)
	private _ODE_evolution1 _ODEi_evolution1;
	/**
	 * State layout is [x0..x(n-1), y0..y(n-1), t], length 2n+1. Velocities are not in the state;
	 * they stay fixed during a step and change only in the collision action.
	 */
	private class _ODE_evolution1 implements ODE {
		private  ODEBisectionEventSolver __solver = null;
		private double[] __state = null;
		/**
		 * Scratch copies for getRate and evaluate, so the solver's trial states never overwrite
		 * the model's x and y.
		 */
		private double[] _x, _y ;

		_ODE_evolution1() { initArrays();resetSolver();} 
		private void initArrays() {
		__state = new double[1+x.length+y.length];
		_x = new double[x.length] ;
		_y = new double[y.length] ;
		}
		/**
		 * Only lengths are compared; changed contents are picked up by the copy at the start of
		 * each step.
		 */
		private boolean arraysChanged () {
			if (x.length!=_x.length) return true;
			if (y.length!=_y.length) return true;
			return false;
		}
		void resetSolver() {
		if (arraysChanged()) { // if VARIABLE arrays changed
			initArrays();
		}
		int _index_ = 0;
		System.arraycopy(x,0,__state,_index_,x.length); _index_+=x.length;
		System.arraycopy(y,0,__state,_index_,y.length); _index_+=y.length;
		__state[_index_++] = t;
			// A new solver is made on each reset, and the collision event is registered before
			// initialize(dt).
			__solver = new ODEBisectionEventSolver(this,Euler.class);
			__solver.addEvent(new _ODE_evolution1_Event1());		__solver.initialize(dt);
		}
		void step() {
		if (arraysChanged()) { // if VARIABLE arrays changed
			resetSolver();
		}
		// dt is public and can change between steps.
		if (dt!=__solver.getStepSize()) __solver.setStepSize(dt);
		int _index_ = 0;
		// Copying the model arrays in each step picks up positions that update wrapped into the
		// cell.
		System.arraycopy(x,0,__state,_index_,x.length); _index_+=x.length;
		System.arraycopy(y,0,__state,_index_,y.length); _index_+=y.length;
		__state[_index_++] = t;
			// The solver may stop at a collision and call action, which updates velocities
			// mid-step.
			__solver.step();
			_index_ = 0;
			System.arraycopy(__state,_index_,x,0,x.length); _index_+=x.length;
			System.arraycopy(__state,_index_,y,0,y.length); _index_+=y.length;
			t  = __state[_index_++];
		}
		public double[] getState() { return __state;}
		/**
		 * The rates do not depend on position: dx/dt = vx, dy/dt = vy, read straight from the
		 * model arrays.
		 */
		public void getRate(double[] __state_, double[] _rate_) { // No AUX vars
		int _index_ = 0;
		System.arraycopy(__state_,_index_,_x,0,_x.length); _index_+=_x.length;
		System.arraycopy(__state_,_index_,_y,0,_y.length); _index_+=_y.length;
		double t  = __state_[_index_++];
		int _rate_index_ = 0;
		for (int _i_ = 0,_n_i_ = _x.length;_i_<_n_i_;_i_++) {
			_rate_[_rate_index_++] = vx[_i_];
		}
		for (int _i_ = 0,_n_i_ = _y.length;_i_<_n_i_;_i_++) {
			_rate_[_rate_index_++] = vy[_i_];
		}
		  // dt/dt = 1, so t advances by the step size.
		  _rate_[_rate_index_++] = 1.0;
		}
		private class _ODE_evolution1_Event1 implements StateEvent {
			@Override
			public String toString() { return "collision"; }
			public double getTolerance() { return TOLERANCE; }
			/**
			 * Returns the smallest r = dist² - diameter² over pairs that are approaching, starting
			 * from TOLERANCE; negative values mean overlap. With diameter 0.1 and distance 0.09, r
			 * = 0.0081 - 0.01 = -0.0019. It also records that pair in collision1 and collision2;
			 * if no pair beats TOLERANCE, the previous pair is kept.
			 */
			public double evaluate(double[] __state_) {
		int _index_ = 0;
		System.arraycopy(__state_,_index_,_x,0,_x.length); _index_+=_x.length;
		System.arraycopy(__state_,_index_,_y,0,_y.length); _index_+=_y.length;
		double t  = __state_[_index_++];
			// calculate minimal distance between disks
					double min = TOLERANCE;
					// Loops run to n, so n must not exceed the array lengths.
					for (int i=0; i<n; i++) {
					for (int j=i+1; j<n; j++) {
						// periodic boundary distance calculation
						double dx = separation( _x[j] - _x[i], cellSize );
						double dy = separation( _y[j] - _y[i], cellSize );
	
						double r = dx*dx + dy*dy - diameter*diameter;
	
						// A negative dot product of separation and relative velocity means the
						// pair is closing; receding overlapped pairs are ignored.
						if ((r<min)&&(dx*(vx[j] - vx[i])+dy*(vy[j] - vy[i])<0)) {
							collision1 = i;
							collision2 = j;
							min = r;
						}
					}
				}
				return min;
			}
			/**
			 * Copies the state array into the model so the collision uses positions at the event,
			 * then writes it back; velocities are changed in place.
			 */
			public boolean action() {
		int _index_ = 0;
		System.arraycopy(__state,_index_,x,0,x.length); _index_+=x.length;
		System.arraycopy(__state,_index_,y,0,y.length); _index_+=y.length;
		t  = __state[_index_++];
				// Always false, so integration goes on after each collision.
				boolean stopIntegration = userDefinedAction();
				_index_ = 0;
				System.arraycopy(x,0,__state,_index_,x.length); _index_+=x.length;
				System.arraycopy(y,0,__state,_index_,y.length); _index_+=y.length;
				__state[_index_++] = t;
				return stopIntegration;
			}
			private boolean userDefinedAction() {
								// Centre-of-mass velocity; with equal masses it is the plain
								// average.
								double vxcom = (vx[collision2]+vx[collision1])/2;
								double vycom = (vy[collision2]+vy[collision1])/2;
	
								// Collision vector
								double rx = separation(x[collision2]-x[collision1], cellSize);
								// Minimum-image vector from disk collision1 to disk collision2.
								double ry = separation(y[collision2]-y[collision1], cellSize);
	
								// norm of collision vector
								double norm = Math.sqrt(rx*rx + ry*ry);
	
								// Normalized direction of collision vector
								double nx = rx / norm;
								double ny = ry / norm;
	
								// Velocities of collision1 and 2 in CM frame
								vx[collision1] = vx[collision1] - vxcom;
								// In this frame the two velocities are equal and opposite.
								vy[collision1] = vy[collision1] - vycom;
	
								vx[collision2] = vx[collision2] - vxcom;
								vy[collision2] = vy[collision2] - vycom;
	
								// Reverse velocity component along direction of collision vector
								// as if collision with a wall (still in CM frame)
	
								// For collision1
								double v = nx*vx[collision1] + ny*vy[collision1];
								// v' = v - 2(v·n)n reverses only the normal component: n = (1,0),
								// v = (0.5,0.2) gives (-0.5,0.2).
								vx[collision1] = vx[collision1] - 2*v*nx;
								vy[collision1] = vy[collision1] - 2*v*ny;
	
								// For collision2
								v = nx*vx[collision2] + ny*vy[collision2];
								// Tangential parts are kept, so speeds in the CM frame, momentum
								// and kinetic energy are preserved.
								vx[collision2] = vx[collision2] - 2*v*nx;
								vy[collision2] = vy[collision2] - 2*v*ny;
	
								// Transform back from CM frame
								vx[collision1] = vx[collision1] + vxcom;
								vy[collision1] = vy[collision1] + vycom;
	
								vx[collision2] = vx[collision2] + vxcom;
								vy[collision2] = vy[collision2] + vycom;
							return false;
			}
		} 
	}

	/**
	 * With the defaults, x steps 0.1, 0.25, ... 0.85 (six per row) before the next value, 1.0,
	 * fails currx + diameter ≤ cellSize. Thirty disks fill five rows, ending at y = 0.7. y is not
	 * checked against cellSize.
	 */
	public void _initialization1() {
		// place disks in a square grid
		double currx = diameter;
		double curry = diameter;
		for (int i = 0 ; i < n ; i++) {
			x[i] = currx;
			y[i] = curry;
	
			// give disk a random velocity
			double vtail = Math.random() * 2 * Math.PI;
			vx[i] = Math.sin(vtail);
			vy[i] = Math.cos(vtail);
	
			// move to next cell
			currx = currx + 1.5 * diameter;
			if (currx + diameter > cellSize) {
				currx = diameter;
				curry = curry + 1.5 * diameter;
			}
		}
	}

	/**
	 * Reads _view.speedHistogram, so the view must be attached before this runs.
	 */
	public void _constraints1() {
		// apply periodic boundary conditions
		periodicBoundary();
	
		// calculate new speeds based on new velocities
		for (int i = 0; i < n; i++) {
			speed[i] = Math.sqrt( vx[i] * vx[i] + vy[i] * vy[i] );
		}
	
		// reset histogram data if not accumulating
		if ( ! accumulateData ) {
			_view.speedHistogram.clear();
		}
	}
	/**
	 * Wraps each coordinate into the cell using position.
	 */
	public void periodicBoundary()
	{
		for (int i = 0 ; i < n ; i++)
		{
			x[i] = position(x[i], cellSize);
			y[i] = position(y[i], cellSize);
		}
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
	public void _method_for_stepButton_action() {
	_simulation.disableLoop();
		// Pauses first, so the button always gives exactly one step.
		_pause(); _step();
	_simulation.enableLoop();
	}
	public void _method_for_resetButton_action() {
	_simulation.disableLoop();
		_reset();
	_simulation.enableLoop();
	}
	/**
	 * Restores all defaults and resizes the arrays to n.
	 */
	public synchronized void reset() {
		n = 30;
		x=new double[n];
		for(int i0=0;i0<n;i0++) {
			x[i0] = 0.0;
		}
		y=new double[n];
		for(int i0=0;i0<n;i0++) {
			y[i0] = 0.0;
		}
		vx=new double[n];
		for(int i0=0;i0<n;i0++) {
			vx[i0] = 0.0;
		}
		vy=new double[n];
		for(int i0=0;i0<n;i0++) {
			vy[i0] = 0.0;
		}
		t= 0.0;
		dt = 0.05;
		TOLERANCE = 0.001;
		accumulateData = false;
		diameter = 0.1;
		cellSize = 1.0;
		collision1 = 0;
		collision2 = 0;
		speed=new double[n];
		for(int i0=0;i0<n;i0++) {
			speed[i0] = 0.0;
		}
		// Comes last because the constructor reads x, y, t and dt.
		_ODEi_evolution1 = new _ODE_evolution1();
	}
	/**
	 * Positions are set first so the solver reset loads them; the other order would leave the
	 * solver holding the zeroed arrays.
	 */
	public synchronized void initialize() {
		_initialization1();
		_resetSolvers();
	}
	public synchronized void step() {
		_ODEi_evolution1.step();
	}
	public synchronized void update() {
		_constraints1();
	}
	/**
	 * After this, step or update needs a reset first.
	 */
	public void _freeMemory() {
		x=null;
		y=null;
		vx=null;
		vy=null;
		speed=null;
		_ODEi_evolution1=null;
		System.gc();
	}
}
