/*
 * Starts the model inside an applet. It adds the model directory to the resource search paths
 * twice, once under the applet's code base and once as given. It then builds the model, giving it
 * the parent frame as "MainFrame" when one is found and no frame otherwise, and keeps the model's
 * simulation and view. Reset, initialize and stop are passed on to the model.
 */
package users.davidson.wochristian.tpt_modeling.FreeFall3D;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class FreeFall3DApplet extends LauncherApplet {
  public void init() {
    super.init();
    ResourceLoader.addSearchPath(getCodeBase()+FreeFall3D._getModelDirectory());
    ResourceLoader.addSearchPath(FreeFall3D._getModelDirectory());
    if ((getParentFrame()!=null) && (getParentFrame() instanceof java.awt.Frame)) {
      _model = new FreeFall3D("MainFrame",getParentFrame(),getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    } else { // constructor when loading in a web page
      _model = new FreeFall3D(null,null,getCodeBase(),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    // Runs only after the simulation and view have been stored by either branch.
    _simulation.initEmersion();
  }
  /**
   * Resets the model
   */
  public void _reset() {
    _model._reset();
  }
  /**
   * Initializes the model
   */
  public void _initialize() {
    _model._initialize();
  }
  /**
   * Exits the model when the applet stops
   */
  public void stop() {
    _model._onExit();
  }
}
