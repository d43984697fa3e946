/*
 * Runs the model as an applet. init builds the model with this applet as its launcher, using the
 * window name mainWindow when a parent frame exists and null otherwise, then starts the embedded
 * simulation. _reset, _initialize and stop pass straight through to the model.
 */
package users.davidson.wochristian.tpt_modeling.CentralForce;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * An applet version of CentralForce
 */
public class CentralForceApplet extends LauncherApplet {

  /**
   * Constructs CentralForce
   */
  public CentralForceApplet() {
  }

  /**
   * Starts CentralForce
   */
  public void init() {
    super.init();
    String _directory = "users/davidson/wochristian/tpt_modeling/";
    // Both the codebase-relative and the bare directory are searched, so resources resolve from
    // either location.
    ResourceLoader.addSearchPath(getCodeBase()+_directory);
    ResourceLoader.addSearchPath(_directory);

    if(getParentFrame()!=null && getParentFrame() instanceof Frame) {
        _model = new CentralForce("mainWindow",getParentFrame(),getCodeBase(),this,null,true);
        _simulation = _model.getSimulation();
        _view = _model.getView();
    } else {
        _model = new CentralForce(null,null,getCodeBase(),this,null,true);
        _simulation = _model.getSimulation();
        _view = _model.getView();
    }
    _simulation.initEmersion();
  }

  /**
   * Resets CentralForce
   */
  public void _reset() {
    _model._reset();
  }

  /**
   * Inits CentralForce
   */
  public void _initialize() {
    _model._initialize();
  }

  /**
   * Stops CentralForce
   */
  public void stop() {
    _model._onExit();
  }

}
