package users.davidson.wochristian.tpt_modeling.FreeFall;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class FreeFallApplet extends LauncherApplet {
	@Override
	public void init() {
		super.init(); // must be the first statement in init()

		// Resources are searched both under the applet codebase and by the relative path.
		ResourceLoader.addSearchPath(getCodeBase() + "users/davidson/wochristian/tpt_modeling/");
		ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");

		// The final results of parsing must be sent to the model. For EJS:
		if ((getParentFrame() != null) && (getParentFrame() instanceof Frame)) {
			_model = new FreeFall("MainFrame", getParentFrame(), getCodeBase(), this, null, true);
			_simulation = _model.getSimulation();
			_view = _model.getView();
		} else {
			_model = new FreeFall(null, null, getCodeBase(), this, null, true);
			_simulation = _model.getSimulation();
			_view = _model.getView();
		}

		_simulation.initEmersion();
	} // end of init

	/**
	 * The lifecycle calls go to the model built in init(), so init() must run first.
	 */
	@Override
	public void _reset() {
		_model._reset();
	}
	@Override
	public void _initialize() {
		_model._initialize();
	}
	
	@Override
	public void stop() {
		_model._onExit();
	}
}
