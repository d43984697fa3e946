package users.davidson.wochristian.tpt_modeling.Pendulum3D;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class Pendulum3DApplet extends LauncherApplet {

  @Override
  public void init() {
    super.init();
    ResourceLoader.addSearchPath(this.getCodeBase()+Pendulum3D._getModelDirectory());
    ResourceLoader.addSearchPath(Pendulum3D._getModelDirectory());

    // With a parent frame, the model is created with "pendulumFrame" as its view name.
    // Otherwise it gets no title or frame.
    if((this.getParentFrame() != null) && (this.getParentFrame() instanceof Frame)) {
      _model = new Pendulum3D  ("pendulumFrame", getParentFrame(),this.getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    else
    {
      _model = new Pendulum3D  (null,null,this.getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    // Runs only after model, simulation and view are all assigned.
    _simulation.initEmersion();
  }

  // reset the simulation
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
