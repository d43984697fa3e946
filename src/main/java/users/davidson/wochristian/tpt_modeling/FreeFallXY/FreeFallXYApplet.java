/*
 * Runs the FreeFallXY model as an applet: init adds resource search paths, builds the model with
 * this applet and its code base, copies the model's simulation and view into the launcher fields,
 * then starts the embedded display. Reset and initialize pass straight to the model, and stop runs
 * the model's exit handling.
 */
package users.davidson.wochristian.tpt_modeling.FreeFallXY;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class FreeFallXYApplet extends LauncherApplet {

  public FreeFallXYApplet() { }

  public void init() {
    super.init();
    ResourceLoader.addSearchPath(getCodeBase() + "users/davidson/wochristian/tpt_modeling/");
    ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");

    // With a parent frame, the model gets the window name "MainFrame" and that frame; otherwise
    // both are passed as null.
    if((getParentFrame() != null) && (getParentFrame() instanceof Frame)) {
      _model = new FreeFallXY("MainFrame",getParentFrame(),getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    } else {
      _model = new FreeFallXY(null,null,getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }

    _simulation.initEmersion();
  }
     
  public void _reset() { _model._reset(); }

  public void _initialize() {
    _model._initialize();
  }

  public void stop() {
    _model._onExit();
  }


}
