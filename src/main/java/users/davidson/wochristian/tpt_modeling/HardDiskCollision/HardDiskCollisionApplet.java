package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class HardDiskCollisionApplet extends LauncherApplet {
	  
  public HardDiskCollisionApplet () {}

  public void init () {
    super.init();
    
    /**
     * Add paths so the model can load files inside the jar,
     * both when it ran standalone or in EjsS.
     */
    ResourceLoader.addSearchPath(this.getCodeBase()+"users/davidson/wochristian/tpt_modeling/"); //$NON-NLS-1$
    // Adds a path relative to the codebase and a plain relative path, so resources resolve in
    // either setting.
    ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/"); //$NON-NLS-1$
    /** Create the model */
    if(getParentFrame()!=null && getParentFrame() instanceof Frame) {
      _model = new HardDiskCollision("particleFrame",getParentFrame(),getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    } else {
      _model = new HardDiskCollision(null,null,getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    _simulation.initEmersion();
  }

  public void _reset() {_model._reset();}
  public void _initialize() {_model._initialize();}
  /**
   * Stopping the applet calls the model's exit handling.
   */
  public void stop () {_model._onExit();}

}
