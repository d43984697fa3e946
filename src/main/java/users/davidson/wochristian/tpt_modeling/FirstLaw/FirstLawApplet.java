/*
 * Runs the simulation as an applet. init adds resource search paths, both relative to the codebase
 * and plain. It then builds FirstLaw with the parent frame and the window name "DrawingFrame" when
 * a parent frame exists, or with neither when it does not. Finally it starts the simulation with
 * initEmersion.
 */
package users.davidson.wochristian.tpt_modeling.FirstLaw;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

/** An applet that encapsulates the simulation*/
public class FirstLawApplet extends LauncherApplet {

    /** Initializes the program */
    
    public void init() {
        super.init();
        ResourceLoader.addSearchPath(getCodeBase()+"users/davidson/wochristian/tpt_modeling/");
        ResourceLoader.addSearchPath("users/davidson/wochristian/tpt_modeling/");
    if (getParentFrame()!=null && getParentFrame() instanceof Frame) {
      _model = new FirstLaw("DrawingFrame",getParentFrame(),getCodeBase(),this,null,true);           
      _simulation = _model.getSimulation();
      _view = _model.getView();
    } else {
      _model = new FirstLaw(null,null,getCodeBase(),this,null,true);         
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
        _simulation.initEmersion();
    } //end of init method

    
    
    
    public void _reset()  {_model._reset();}
    public void _initialize()  {_model._initialize();}
    
    public void stop() { 
        // Leaving the applet page ends the model through its exit handler.
        _model._onExit(); 
    }

} // end of class
