/*
 * Simulates n hard spheres of equal mass moving freely in a periodic cubic cell, bouncing
 * elastically off each other. Positions and time are packed into one state array and advanced by
 * Euler steps through a bisection event solver. A collision event finds an approaching,
 * overlapping pair and reflects their velocities in the centre-of-mass frame. After each step,
 * update wraps positions back into the cell and recomputes speeds. reset must run before
 * initialize, because it allocates the arrays that the lattice setup and the solver read.
 */
package users.davidson.wochristian.tpt_modeling.HardSphereGas;

import org.colos.ejs.library.AbstractModel;

public class HardSphereGas extends AbstractModel {
		public HardSphereGasSimulation _simulation=null;
	public HardSphereGasView _view=null;
	public HardSphereGas _model = this; 

	
	public static String _getEjsModel() { return
				"users/davidson/wochristian/tpt_modeling/HardSphereGas.xml"; }
	public static String _getModelDirectory() { return
				"users/davidson/wochristian/tpt_modeling/"; }
	public static java.util.Set<String> _getEjsResources(){ return new java.util.HashSet<String>(); }
	/**
	 * Parses launcher flags; "-_lookAndFeel" also consumes the next argument, and the decoration
	 * flag is applied only when a look and feel was given.
	 */
	public static void main(String[] _ejs_arguments) {
		String lookAndFeel = null;			
		boolean decorate = true;
		if (_ejs_arguments != null) {
			for (int i=0, len=_ejs_arguments.length; i<len; ++i) {
				 if (_ejs_arguments[i].equals("-_lookAndFeel") && i+1<_ejs_arguments.length) { lookAndFeel = _ejs_arguments[++i]; }
				 else if (_ejs_arguments[i].equals("-_decorateWindows")) { decorate = true; }
				 else if (_ejs_arguments[i].equals("-_doNotDecorateWindows")) { decorate = false; }
			}
		}
		if (lookAndFeel != null) org.opensourcephysics.display.OSPRuntime.setLookAndFeel(decorate, lookAndFeel);
		org.opensourcephysics.tools.ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");
		boolean inEJS = false;
		// Reading a system property can throw a SecurityException; the catch leaves inEJS false.
		try{ 			if (System.getProperty("osp_ejs") != null) {
				org.colos.ejs.library.Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
				inEJS = true;
			}
		} catch (Exception _exception) {inEJS = false; }
		if (!inEJS) 			org.colos.ejs.library.Simulation.setPathToLibrary("C:/ejs/EJS_4.1/bin/config/");
		new HardSphereGas(_ejs_arguments);
	}
	public HardSphereGas() { this(null,null,null,null,null,false); }
	public HardSphereGas(String[] _ejs_arguments) { this(null,null,null,null,_ejs_arguments,true); }
	public HardSphereGas(java.lang.String _ejs_sim,java.awt.Frame _ejs_parent,java.net.URL _ejs_codebase,org.colos.ejs.library.LauncherApplet _ejs_applet,String[] _ejs_arguments,boolean _ejs_useAnimation) {
		__theArguments = _ejs_arguments;
		__theApplet = _ejs_applet;
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
		if (nf instanceof java.text.DecimalFormat) {
			((java.text.DecimalFormat) nf).getDecimalFormatSymbols().setDecimalSeparator('.');
		}
		// The view can only be fetched once the simulation exists, and the arguments are processed
		// after both are built.
		_simulation = new HardSphereGasSimulation(this,_ejs_sim,_ejs_parent,_ejs_codebase,_ejs_useAnimation);
		_view = (HardSphereGasView) _simulation.getView();
		_simulation.processArguments(_ejs_arguments);
	}
	
	public org.colos.ejs.library.View getView(){ return _view; }
	public org.colos.ejs.library.Simulation getSimulation(){ return _simulation; }

	/**
	 * Rebuilds the solver from the current x, y, z and t, so it must follow any direct change to
	 * those arrays.
	 */
	public void _resetSolvers() {
		_ODEi_evolution1.resetSolver();
		_external.resetIC();
	}

	/**
	 * Always returns an empty string, since nothing is appended.
	 */
	public String _externalInitCommand(String expr) {
		StringBuffer cb = new StringBuffer();
		return cb.toString();
	}

	public synchronized void _externalSetValues(boolean pause, org.colos.ejs.library.external.ExternalApp _application) {

	}

	public synchronized void _externalGetValues(boolean pause, org.colos.ejs.library.external.ExternalApp _application) {

	}
  
	/**
	 * Number of spheres; every per-particle array is allocated with this length in reset.
	 */
	public int n = 24;
	public double[] x;
	public double[] y;
	public double[] z;
	public double[] vx;
	public double[] vy;
	public double[] vz;
	public double t = 0.0;
	public double dt = 0.1;
	/**
	 * Serves both as the solver's event tolerance and as the pair-separation threshold in
	 * evaluate.
	 */
	public double TOLERANCE = 0.001;
	public boolean accumulateData = false;
	public double diameter = 0.1;
	public double cellSize = 1.0;
	/**
	 * Indices of the pair chosen by the last evaluate; userDefinedAction reads them.
	 */
	public int collision1 = 0;
	public int collision2 = 0;
	public double[] speed;
	private _ODE_evolution1 _ODEi_evolution1;

	/**
	 * Lays spheres on a grid with spacing 1.5*diameter, starting at diameter. With diameter 0.1
	 * and cellSize 1.0, x0 runs 0.1, 0.25, …, 0.85; the next value, 1.0, gives 1.1 > 1 and wraps,
	 * so six fit per row and the default 24 fill four rows. Each velocity component is uniform in
	 * [-0.5, 0.5).
	 */
	public void _initialization1() {
		double x0 = diameter;
		double y0 = diameter;
		double z0 = diameter;
		for (int i = 0; i<n; i++) {
			x[i] = x0;
			y[i] = y0;
			z[i] = z0;
			vx[i] = - 0.5+Math.random();
			vy[i] = - 0.5+Math.random();
			vz[i] = - 0.5+Math.random();
			x0+= 1.5*diameter;
			if (x0+diameter>cellSize) {
				x0 = diameter;
				y0+= 1.5*diameter;
				if (y0+diameter>cellSize) {
					y0 = diameter;
					z0+= 1.5*diameter;
				} 
			} 
		}
	}
  	/**
  	 * State layout is [x0..xn-1, y0..yn-1, z0..zn-1, t], length 3n+1. Velocities are not in the
  	 * state, so they stay constant within a step and change only in the collision action.
  	 */
  	private class _ODE_evolution1 implements org.opensourcephysics.numerics.ODE {
  		
  		private org.opensourcephysics.numerics.ODEBisectionEventSolver __solver = null; 
  		private double[] __state = null;
  			private double[] _x;
		private double[] _y;
		private double[] _z;
  		/**
  		 * Reads the lengths of x, y and z, so those arrays must already be allocated.
  		 */
  		_ODE_evolution1() { initArrays(); resetSolver(); } 

  		private void initArrays() { 
  			__state = new double[1+x.length+y.length+z.length];
			_x = new double[x.length];
			_y = new double[y.length];
			_z = new double[z.length];
  		}

  		/**
  		 * Compares lengths only; values are recopied on every step anyway.
  		 */
  		private boolean arraysChanged() { 
 			if (x.length != _x.length) return true;
 			if (y.length != _y.length) return true;
 			if (z.length != _z.length) return true;
  			return false; 
  		}

  		void resetSolver() { 
 			if (arraysChanged()) initArrays();
 			int counter = 0;
  			System.arraycopy(x,0,__state,counter,x.length); counter+=x.length;
  			System.arraycopy(y,0,__state,counter,y.length); counter+=y.length;
  			System.arraycopy(z,0,__state,counter,z.length); counter+=z.length;
  			__state[counter++] = t;
 			// A new solver is built on each reset, and the collision event is registered on it.
 			__solver = new org.opensourcephysics.numerics.ODEBisectionEventSolver(this,org.opensourcephysics.numerics.Euler.class);
			__solver.addEvent(new _ODE_evolution1_Event1());
          	__solver.initialize(dt); 
  		}

  		/**
  		 * The model arrays are copied into the state before every step, because periodicBoundary
  		 * and initialization change x, y and z between steps. The result, t included, is then
  		 * copied back.
  		 */
  		void step() {
  			if (arraysChanged()) resetSolver();
  			// Picks up any change to dt made since the last step.
  			if (dt != __solver.getStepSize()) __solver.setStepSize(dt);

  			int counter = 0;
  			System.arraycopy(x,0,__state,counter,x.length); counter+=x.length;
  			System.arraycopy(y,0,__state,counter,y.length); counter+=y.length;
  			System.arraycopy(z,0,__state,counter,z.length); counter+=z.length;
  			__state[counter++] = t;

			__solver.step(); 

  			counter = 0;
  			System.arraycopy(__state,counter,x,0,x.length); counter+=x.length;
  			System.arraycopy(__state,counter,y,0,y.length); counter+=y.length;
  			System.arraycopy(__state,counter,z,0,z.length); counter+=z.length;
  			t = __state[counter++];
  		}

    	public double[] getState() { return __state; }

    	/**
    	 * The rate of each position is the model's current velocity, and the time slot gets rate
    	 * 1, so t advances by the step size.
    	 */
    	public void getRate(double[] _STATE_, double[] _RATE_) {
 			int counter = 0;
  			System.arraycopy(_STATE_,counter,_x,0,_x.length); counter+=_x.length;
  			System.arraycopy(_STATE_,counter,_y,0,_y.length); counter+=_y.length;
  			System.arraycopy(_STATE_,counter,_z,0,_z.length); counter+=_z.length;
  			double t = _STATE_[counter++];
   			counter = 0;
 			int l_x = _x.length;
 			for(int i=0; i<l_x;i++) {
				_RATE_[counter++] = vx[i];
			}
 			int l_y = _y.length;
 			for(int i=0; i<l_y;i++) {
				_RATE_[counter++] = vy[i];
			}
 			int l_z = _z.length;
 			for(int i=0; i<l_z;i++) {
				_RATE_[counter++] = vz[i];
			}
			_RATE_[counter++] = 1;
    	}

		private class _ODE_evolution1_Event1 implements org.opensourcephysics.numerics.StateEvent {
			public String toString() { return "collision" ; } 
     		public double getTolerance() { return TOLERANCE; }
				
			/**
			 * Returns the smallest squared centre distance minus diameter² over pairs that are
			 * within TOLERANCE and approaching, otherwise TOLERANCE. For example, centres 0.099
			 * apart with diameter 0.1 give 0.009801 − 0.01 = −0.000199. The value goes negative
			 * only for an overlapping approaching pair. It also records that pair in collision1
			 * and collision2.
			 */
			public double evaluate(double[] _STATE_) {
					int counter = 0;
 					System.arraycopy(_STATE_,counter,_x,0,_x.length); counter+=_x.length;
 					System.arraycopy(_STATE_,counter,_y,0,_y.length); counter+=_y.length;
 					System.arraycopy(_STATE_,counter,_z,0,_z.length); counter+=_z.length;
 					double t = _STATE_[counter++];
				double min = TOLERANCE;
				for (int i = 0; i<n; i++) {
					for (int j = i+1; j<n; j++) {
						double xij = separation(_x[j]-_x[i],cellSize);
						double yij = separation(_y[j]-_y[i],cellSize);
						double zij = separation(_z[j]-_z[i],cellSize);
						double distance = xij*xij+ yij*yij+ zij*zij - diameter*diameter;
						if (distance<min) {
							double vij = xij*(vx[j]-vx[i])+ yij*(vy[j]-vy[i])+ zij*(vz[j]-vz[i]);
							// A negative dot product of separation and relative velocity means the
							// pair is closing; receding overlapped pairs are ignored so they can
							// separate.
							if ( vij < 0) {
								collision1 = i;
								collision2 = j;
								min = distance;
							}
						}
					} 
				}

				
				return min;
     		}
     		
			/**
			 * Copies the solver state at the event time into the model arrays, so the collision
			 * uses those positions, then writes them back. It returns the user action's flag,
			 * which is always false here.
			 */
			public boolean action() {

 				System.arraycopy(__state,0,x,0,x.length); 
 				System.arraycopy(__state,x.length,y,0,y.length); 
 				System.arraycopy(__state,x.length+y.length,z,0,z.length); 
				t = __state[__state.length-1];
			
				boolean stop = userDefinedAction();
			

  				System.arraycopy(x,0,__state,0,x.length); 
  				System.arraycopy(y,0,__state,x.length,y.length); 
  				System.arraycopy(z,0,__state,x.length+y.length,z.length); 
  				__state[__state.length-1] = t;
 				return stop;
			}
			
			/**
			 * Equal-mass elastic collision. In the centre-of-mass frame, each velocity is
			 * reflected across the plane normal to the line of centres. Head-on along x with vx1 =
			 * 1 and vx2 = −1: ucm = 0, so vx1 becomes 1 − 2·1 = −1 and vx2 becomes −1 + 2 = 1, and
			 * the velocities swap.
			 */
			private boolean userDefinedAction() {
				double ucmx = (vx[collision2]+vx[collision1])/2; // velocity of the CM
				double ucmy = (vy[collision2]+vy[collision1])/2;
				double ucmz = (vz[collision2]+vz[collision1])/2;
				// take again new positions
				double xij = separation(x[collision2]-x[collision1],cellSize);
				double yij = separation(y[collision2]-y[collision1],cellSize);
				double zij = separation(z[collision2]-z[collision1],cellSize);
				double dist = Math.sqrt(xij*xij+ yij*yij+ zij*zij );
				// unitary vector along intergranular direction
				xij/=dist; yij/=dist; zij/=dist;
				
				// Go to center of mass reference frame
				vx[collision1]-=ucmx;
				vy[collision1]-=ucmy;
				vz[collision1]-=ucmz;
				vx[collision2]-=ucmx;
				vy[collision2]-=ucmy;
				vz[collision2]-=ucmz;
				
				
				// project velocity to intergranular direction: v1 = v-2(v.rij)rij
				double vdotr = xij*vx[collision1]+ yij*vy[collision1]+ zij*vz[collision1];
				vx[collision1] = vx[collision1] - 2*vdotr*xij;
				vy[collision1] = vy[collision1] - 2*vdotr*yij;
				vz[collision1] = vz[collision1] - 2*vdotr*zij;
				// the same for the second particle
				vdotr = xij*vx[collision2]+ yij*vy[collision2]+ zij*vz[collision2];
				vx[collision2] = vx[collision2] - 2*vdotr*xij;
				vy[collision2] = vy[collision2] - 2*vdotr*yij;
				vz[collision2] = vz[collision2] - 2*vdotr*zij;
				
				
				// Go back from center of mass reference frame
				vx[collision1]+=ucmx;
				vy[collision1]+=ucmy;
				vz[collision1]+=ucmz;
				vx[collision2]+=ucmx;
				vy[collision2]+=ucmy;
				vz[collision2]+=ucmz;
				return false;
			}


		}

  	}

	/**
	 * Runs after each step: wraps positions, recomputes each speed magnitude, and empties the
	 * histogram unless accumulateData is set.
	 */
	public void _constraints1() {
		periodicBoundary();
		for (int i = 0; i<n; i++) {
			speed[i] = Math.sqrt(vx[i]*vx[i]+vy[i]*vy[i]+vz[i]*vz[i]);
		}
		if(!accumulateData) {
			_view.speedHistogram.clear();
		}

	}
	public void periodicBoundary() {
		for (int i = 0; i<n; i++) {
			x[i] = position(x[i],cellSize);
			y[i] = position(y[i],cellSize);
			z[i] = position(z[i],cellSize);
		}

	}
	/**
	 * Maps a coordinate into the cell, shifting negative remainders up by a. With a = 1: −0.2
	 * gives 0.8, and 1.3 gives 0.3.
	 */
	public double position(double x, double a) {
		if (x<0) return x%a +a;
		else return x%a;
	}

	/**
	 * Minimum-image difference in [−a/2, a/2]. With x = 0.7 and a = 1, floor(1.2) = 1, giving
	 * −0.3, the shorter way around the periodic cell.
	 */
	public double separation(double x, double a) {
		return x - a*Math.floor(x/a+0.5);
	}


	/**
	 * Each button handler runs its action between disableLoop and enableLoop.
	 */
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
			_pause();
			_step();
			_simulation.enableLoop();
	}
	public void _method_for_resetButton_action() {
			_simulation.disableLoop();
		_reset();
		_simulation.enableLoop();
	}
	/**
	 * Allocates every array at length n and restores the defaults. The ODE is built last because
	 * its constructor reads the array lengths and current values.
	 */
	public synchronized void reset() {
			n = 24;

			x = new double[n];
			for (int i=0; i <  x.length; i++) {
				x[i] = 0.0;
			}
			y = new double[n];
			for (int i=0; i <  y.length; i++) {
				y[i] = 0.0;
			}
			z = new double[n];
			for (int i=0; i <  z.length; i++) {
				z[i] = 0.0;
			}
			vx = new double[n];
			for (int i=0; i <  vx.length; i++) {
				vx[i] = 0.0;
			}
			vy = new double[n];
			for (int i=0; i <  vy.length; i++) {
				vy[i] = 0.0;
			}
			vz = new double[n];
			for (int i=0; i <  vz.length; i++) {
				vz[i] = 0.0;
			}
			t = 0;

			dt = 0.1;

			TOLERANCE = 0.001;

			accumulateData = false;

			diameter = 0.1;

			cellSize = 1.0;

			collision1 = 0;

			collision2 = 0;

			speed = new double[n];
			for (int i=0; i <  speed.length; i++) {
				speed[i] = 0.0;
			}

		_ODEi_evolution1 = new _ODE_evolution1();

	}

	/**
	 * The lattice is laid out first, then the solver reloads its state from it; in the reverse
	 * order the solver would keep the old positions.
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
	 * After this, step and update would dereference null arrays until reset allocates them again.
	 */
	public void _freeMemory() {

		x = null; // free arrays for garbage collection
		y = null; // free arrays for garbage collection
		z = null; // free arrays for garbage collection
		vx = null; // free arrays for garbage collection
		vy = null; // free arrays for garbage collection
		vz = null; // free arrays for garbage collection
		speed = null; // free arrays for garbage collection

		_ODEi_evolution1  = null;
		System.gc(); 	}

}
