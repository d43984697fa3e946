package users.davidson.wochristian.tpt_modeling.SHO;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * SHOApplet is the main window in an applet.
 */
public class SHOApplet extends LauncherApplet {

  // --------------------------
  // Applet Methods
  // --------------------------

  /** Applet initialization */
  public void init() {

    super.init();
    // Resources are searched both under the applet's codebase and by the plain model directory
    // path.
    ResourceLoader.addSearchPath(this.getCodeBase()+SHO._getModelDirectory());
    ResourceLoader.addSearchPath(SHO._getModelDirectory());

    // With a parent frame the model opens its main window in it; otherwise it is built without a
    // frame.
    if(this.getParentFrame()!=null && this.getParentFrame() instanceof Frame) {
      _model = new SHO("MainWindow",this.getParentFrame(),this.getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    else {
      _model = new SHO(null,null,this.getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    // Runs only after the model, simulation and view fields above are all set.
    _simulation.initEmersion();
  }

  /** Override to apply your own reset method */
  public void _reset() {
    _model._reset();
  }

  /** Override to apply your own initialize method */
  public void _initialize() {
    _model._initialize();
  }

  /** Override to do something upon the applet exit */
  public void stop() {
    _model._onExit();
  }

}
