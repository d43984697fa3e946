/*
 * Starts the model inside an applet and passes reset, initialize and stop to it. The model is
 * named after the main window when the applet has a parent frame, and gets no name otherwise.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskGas;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class HardDiskGasApplet extends LauncherApplet {

	public void init() {
	super.init();
	// Searches both the path under the code base and the bare relative path.
	ResourceLoader.addSearchPath(getCodeBase() + "users/sample/jdoe/tpt_modeling/");
	ResourceLoader.addSearchPath("users/sample/jdoe/tpt_modeling/");
	if(getParentFrame() != null && getParentFrame() instanceof Frame) {
		_model= new HardDiskGas("particleFrame",getParentFrame(),getCodeBase(),this,null,true);
		_simulation = _model.getSimulation();
		_view = _model.getView();
	}
	else {
		_model= new HardDiskGas(null,null,getCodeBase(),this,null,true);
		_simulation = _model.getSimulation();
		_view = _model.getView();
	}
	// Runs only after the model, simulation and view are all set.
	_simulation.initEmersion();
	}
	public void _reset() { _model._reset(); }
	public void _initialize() { _model._initialize(); }
	/**
	 * Stopping the applet ends the model through _onExit.
	 */
	public void stop() { _model._onExit(); }
}
