/*
 * Starts the hard-sphere model inside an applet, adds resource search paths, and passes reset,
 * initialize and stop through to the model.
 */
package users.davidson.wochristian.tpt_modeling.HardSphereGas;

public class HardSphereGasApplet extends org.colos.ejs.library.LauncherApplet {

	public void init() {
		super.init();
		org.opensourcephysics.tools.ResourceLoader.addSearchPath(getCodeBase()+"users/davidson/wochristian/tpt_modeling/");
		org.opensourcephysics.tools.ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");

		// With a parent frame, the model gets that frame and a simulation name; otherwise it is
		// created without either.
		if (getParentFrame()!=null && getParentFrame() instanceof java.awt.Frame) { 
			_model = new HardSphereGas("framePendulum",getParentFrame(),getCodeBase(),this,null,true);
			_simulation = _model.getSimulation(); _view = _model.getView();
			
		} else { 
			_model = new HardSphereGas(null,null,getCodeBase(),this,null,true);
			_simulation = _model.getSimulation(); _view = _model.getView();
		}
		
		_simulation.initEmersion(); 
	}
	
	public void _reset() {
		_model._reset();
	}
	public void _initialize() {
		_model._initialize();
	}
	/**
	 * Stopping the applet runs the model's exit handling.
	 */
	public void stop() {
		_model._onExit();
	}
}
