/*
 * Runs the pendulum model as an applet: init adds the resource search paths, builds a Pendulum,
 * keeps its simulation and view, and starts the simulation, while reset, initialize and stop are
 * passed on to that model.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum;

public class PendulumApplet extends org.colos.ejs.library.LauncherApplet {
  public void init() {
    super.init();
    org.opensourcephysics.tools.ResourceLoader.addSearchPath(getCodeBase()+"users/davidson/wochristian/tpt_modeling/");
    org.opensourcephysics.tools.ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");
    // With a parent Frame the model's main window is named pendulumFrame and uses that frame.
    if ((this.getParentFrame() != null) && (this.getParentFrame() instanceof java.awt.Frame)) {
       _model = new Pendulum("pendulumFrame",getParentFrame(),getCodeBase(),this,null,true);
       _simulation = _model.getSimulation();
       _view = _model.getView();
    } else {
       // Without one, the model gets no name or frame.
       _model = new Pendulum(null,null,getCodeBase(),this,null,true);
       _simulation = _model.getSimulation();
       _view = _model.getView();
    }
    _simulation.initEmersion();
  }
  public void _reset() {
    _model._reset();
  }
  public void _initialize() {
    _model._initialize();
  }
  public void stop() {
    _model._onExit();
  }
}
