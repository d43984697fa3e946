/*
 * Builds the windows and plots for a pendulum simulation and keeps them in step with the Pendulum
 * model held by a PendulumSimulation. The constructor resets the model, creates the display
 * elements on the Swing event thread, then registers a listener per model variable. Values flow
 * two ways: propagateValues copies model fields and play/pause state into named view variables,
 * and read(String) copies one named view variable back into the matching model field. Element
 * properties such as "x" or "sizex" are bound to those same variable names, so the pendulum
 * drawing and the theta-versus-time trace follow the model. reset restores the fixed element
 * properties before the inherited reset.
 */
package users.davidson.wochristian.tpt_modeling.Pendulum;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlArrow;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlTrace;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlPlottingPanel;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.InteractiveArrow;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.displayejs.InteractiveTrace;
import org.opensourcephysics.drawing.drawing2d.PlottingPanel2D;

class PendulumView extends EjsControl implements View {
  /**
   * Kept typed so play/pause state and translated strings can be read directly; also registered as
   * the "_simulation" target for action strings.
   */
  private PendulumSimulation _simulation = null;
  /**
   * The model whose public fields are read and written by name; registered as "_model" so action
   * strings like "_model._onExit()" resolve to it.
   */
  private Pendulum _model = null;

  // Elements generated at run-time
  public Component pendulumFrame;
  public JPanel panelButtons;
  public JButton startStopButton;
  public JButton resetButton;
  /**
   * Holds the pendulum drawing; it differs only by letter case from plottingPanel, the separate
   * theta-versus-time plot, and the element names in reset depend on that exact case.
   */
  public PlottingPanel2D PlottingPanel;
  public InteractiveArrow line;
  public InteractiveParticle bob;
  public InteractiveArrow velocity;
  public Component plotFrame;
  public PlottingPanel2D plottingPanel;
  /**
   * Draws theta against t inside plottingPanel.
   */
  public InteractiveTrace trace;

// CONSTRUCTOR AND START-UP METHODS.

  @SuppressWarnings("nls")
  
  public PendulumView(PendulumSimulation simulation,String  _viewName,Frame _frame) {
    // The cast on the next line assumes simulation.getModel() returns a Pendulum; any other model
    // type throws ClassCastException here.
    super(simulation,_viewName,_frame);
    _simulation = simulation; _model = (Pendulum)simulation.getModel();
    // The targets must be added before any action string naming "_simulation" or "_model" can be
    // run.
    addTarget("_simulation",_simulation); addTarget("_model",_model);

    // Initialize the values for the model and the _simulation.
    _model.reset();
    // Elements do not exist yet, so the model is reset before initialization and element creation.
    initialize();
    // Updates are kept from reaching the simulation while elements are built, and are turned back
    // on once they are started.
    setUpdateSimulation(false);

    // If the "jnlp.codebase" property is unset, getProperty returns null and new URL(null) throws;
    // the exception is swallowed and the user codebase stays unchanged.
    try { setUserCodebase(new URL(System.getProperty("jnlp.codebase"))); } catch(Exception any) { }
    // Runs before any element exists; the second update after createControl passes the current
    // values to the new elements.
    update();
    // Swing components must be built on the event dispatch thread, so the call is made directly
    // there or blocked on with invokeAndWait otherwise.
    if (SwingUtilities.isEventDispatchThread()) createControl();
    else { try { SwingUtilities.invokeAndWait(new Runnable() {
        public void run() { createControl(); // Needs to create the elements in the AWT event dispatching thread
    }}); } catch(InvocationTargetException any) { } catch(InterruptedException any) { } }
    // Runs only after createControl, so every named element exists for its menu entries.
    addElementsMenuEntries();
    update();
    
    // Start the generated elements
    setUpdateSimulation(true);

    // Synchronize the _view with the _model
    addListener("t","apply(\"t\")");
    // Each listener maps a changed view variable to an action string naming that variable; without
    // an entry, changes to that variable made in the view would not reach the model.
    addListener("dt","apply(\"dt\")");
    addListener("theta","apply(\"theta\")");
    addListener("omega","apply(\"omega\")");
    addListener("g","apply(\"g\")");
    addListener("L","apply(\"L\")");
    addListener("x","apply(\"x\")");
    addListener("y","apply(\"y\")");
    addListener("vx","apply(\"vx\")");
    addListener("vy","apply(\"vy\")");
  }

  /**
   * The no-argument form does nothing; copying back into the model happens one variable at a time
   * through read(String).
   */
  public void read() {
  }

  @SuppressWarnings("nls")
  
  public void read(final String _name) {
    // Every test runs independently, and a name matching none of the ten leaves the model
    // unchanged, e.g. read("L") updates only _model.L.
    if ("t".equals(_name))    _model.t = getDouble("t");
    if ("dt".equals(_name))    _model.dt = getDouble("dt");
    if ("theta".equals(_name))    _model.theta  = getDouble("theta");
    if ("omega".equals(_name))    _model.omega  = getDouble("omega");
    if ("g".equals(_name))    _model.g  = getDouble("g");
    if ("L".equals(_name))    _model.L  = getDouble("L");
    if ("x".equals(_name))    _model.x  = getDouble("x");
    if ("y".equals(_name))    _model.y  = getDouble("y");
    if ("vx".equals(_name))    _model.vx = getDouble("vx");
    if ("vy".equals(_name))    _model.vy  = getDouble("vy");
  }

  @SuppressWarnings("nls")
  @Override
   public void propagateValues() {
    // These two flags are not model fields; _isPaused drives the state of startStopButton.
    setValue("_isPlaying",_simulation.isPlaying());
    setValue("_isPaused",_simulation.isPaused());
    // Each name must match the one used in read(String) and in the element bindings, otherwise a
    // change made on one side is not seen on the other.
    setValue("t",_model.t);
    setValue("dt",_model.dt);
    setValue("theta",_model.theta);
    setValue("omega",_model.omega);
    setValue("g",_model.g);
    setValue("L",_model.L);
    setValue("x", _model.x);
    setValue("y", _model.y);
    setValue("vx", _model.vx);
    setValue("vy", _model.vy);
   }

  /**
   * Creates the visualization on the AWT Event Dispatching thread
   */
  
   @SuppressWarnings("nls")
   private void createControl() {
    // Generated elements
    addElement(new ControlFrame(),"_TOP_SECRET_")                                                                               
     .setProperty("waitForReset","true")
     .setProperty("visible","false")
     .setProperty("background","green")
     .setProperty("size","100,100");                                                                                            
    // "location" 0,57 with the default size 464,461 puts this frame's bottom edge at 518, above
    // plotFrame, which is placed at 0,611.
    pendulumFrame = (Component)addElement(new ControlFrame(),"pendulumFrame")                                                    
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("exit","true")
     .setProperty("onExit","_model._onExit()")
     .setProperty("waitForReset","true")
     .setProperty("title",_simulation.translateString("View.pendulumFrame.title","Pendulum"))
     .setProperty("layout","border:0,0")
     .setProperty("visible","true")
     .setProperty("location","0,57")
     .setProperty("size",_simulation.translateString("View.pendulumFrame.size","464,461")).getObject();        
    panelButtons = (JPanel)addElement(new ControlPanel(),"panelButtons")                                                         
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("position","south")
     .setProperty("parent","pendulumFrame")
     .setProperty("layout","flow:center,0,0")
     .setProperty("border","8,2,2,2")
     .setProperty("borderType","LOWERED_ETCHED").getObject();                                                                    
    // Button state follows _isPaused: textOn "Play" with actionOn goes with one state, textOff
    // "Pause" with actionOff goes with the other.
    startStopButton = (JButton)addElement(new ControlTwoStateButton(),"startStopButton")                                          
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("position","center")
     .setProperty("parent","panelButtons")
     .setProperty("variable","_isPaused")
     .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
     .setProperty("actionOn","_model._method_for_startStopButton_actionOn()")
     .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"))
     .setProperty("actionOff","_model._method_for_startStopButton_actionOff()").getObject();                                     
    resetButton = (JButton)addElement(new ControlButton(),"resetButton")                                                         
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("parent","panelButtons")
     .setProperty("text",_simulation.translateString("View.resetButton.text","Reset"))
     .setProperty("action","_model._method_for_resetButton_action()").getObject();                                                
    // Axis limits are "%...%" expressions calling model methods, so they are not fixed numbers;
    // autoscale is off so those limits hold, and "square" keeps equal scaling on both axes.
    PlottingPanel = (PlottingPanel2D)addElement(new ControlPlottingPanel(),"PlottingPanel")                                      
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("position","center")
     .setProperty("parent","pendulumFrame")
     .setProperty("autoscaleX","false")
     .setProperty("autoscaleY","false")
     .setProperty("minimumX","%_model._method_for_PlottingPanel_minimumX()%")
     .setProperty("maximumX","%_model._method_for_PlottingPanel_maximumX()%")
     .setProperty("minimumY","%_model._method_for_PlottingPanel_minimumY()%")
     .setProperty("maximumY","%_model._method_for_PlottingPanel_maximumY()%")
     .setProperty("square","true")
     .setProperty("title",_simulation.translateString("View.PlottingPanel.title","Pendulum"))
     .setProperty("axesType","Polar1")
     .setProperty("showCoordinates","true").getObject();                                                                         
    // The segment starts at the origin and extends by (x, y), drawing the rod from the pivot to
    // the bob; with x=0.6, y=-0.8 it ends at (0.6, -0.8).
    line = (InteractiveArrow)addElement(new ControlArrow(),"line")                                                               
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("parent","PlottingPanel")
     .setProperty("x","0.0")
     .setProperty("y","0.0")
     .setProperty("sizex","x")
     .setProperty("sizey","y")
     .setProperty("enabled","false")
     .setProperty("style","SEGMENT")
     .setProperty("color","blue")
     .setProperty("stroke","2").getObject();                                                                                     
    // The only element with "enabled" set to true, so it is the one the user can press and drag;
    // its press and drag actions call model methods.
    bob = (InteractiveParticle)addElement(new ControlParticle(),"bob")                                                           
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("parent","PlottingPanel")
     .setProperty("x","x")
     .setProperty("y","y")
     .setProperty("sizex","0.2")
     .setProperty("sizey","0.2")
     .setProperty("enabled","true")
     .setProperty("pressaction","_model._method_for_bob_pressaction()")
     .setProperty("dragaction","_model._method_for_bob_dragaction()")
     .setProperty("style","ELLIPSE")
     .setProperty("elementposition","CENTERED")
     .setProperty("color","BLUE").getObject();                                                                                   
    // Drawn from the bob at (x, y) with components (vx, vy) scaled by 0.1, so vx=2, vy=0 yields an
    // arrow 0.2 long pointing in +x.
    velocity = (InteractiveArrow)addElement(new ControlArrow(),"velocity")                                                       
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("parent","PlottingPanel")
     .setProperty("x","x")
     .setProperty("y","y")
     .setProperty("sizex","vx")
     .setProperty("sizey","vy")
     .setProperty("scalex","0.1")
     .setProperty("scaley","0.1")
     .setProperty("visible","true")
     .setProperty("enabled","false")
     .setProperty("style","ARROW")
     .setProperty("color","magenta").getObject();                                                                                
    plotFrame = (Component)addElement(new ControlFrame(),"plotFrame")                                                            
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("waitForReset","true")
     .setProperty("title",_simulation.translateString("View.plotFrame.title","plotFrame"))
     .setProperty("layout","border")
     .setProperty("visible","true")
     .setProperty("location","0,611")
     .setProperty("size",_simulation.translateString("View.plotFrame.size","300,300")).getObject();                                 
    // Autoscale on both axes, with yMarginPercentage 10 adding room above and below the trace.
    plottingPanel = (PlottingPanel2D)addElement(new ControlPlottingPanel(),"plottingPanel")                                      
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("position","center")
     .setProperty("parent","plotFrame")
     .setProperty("autoscaleX","true")
     .setProperty("autoscaleY","true")
     .setProperty("yMarginPercentage","10")
     .setProperty("title",_simulation.translateString("View.plottingPanel.title","Theta vs. Time"))
     .setProperty("titleX",_simulation.translateString("View.plottingPanel.titleX","time"))
     .setProperty("titleY",_simulation.translateString("View.plottingPanel.titleY","theta")).getObject();                        
    // Plots (t, theta) pairs, with maxpoints 200 capping the stored points; skippoints 0 keeps
    // every point.
    trace = (InteractiveTrace)addElement(new ControlTrace(),"trace")                                                             
     .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
     .setProperty("parent","plottingPanel")
     .setProperty("x","t")
     .setProperty("y","theta")
     .setProperty("maxpoints","200")
     .setProperty("skippoints","0")
     .setProperty("connected","true").getObject();                                                                               
  }

  @SuppressWarnings("nls")
  @Override
  public void reset() {
    // Only constant properties are set again here; bindings to variables such as "x" or "sizex"
    // and the "%...%" axis limits are left as createControl set them.
    getElement("pendulumFrame").setProperty("title",_simulation.translateString("View.pendulumFrame.title","Pendulum")).setProperty("visible","true");                                  
       // Each name passed to getElement must equal a name given in createControl, including case,
       // such as "PlottingPanel" versus "plottingPanel".
       getElement("panelButtons").setProperty("border","8,2,2,2").setProperty("borderType","LOWERED_ETCHED");                    
      // Translated strings are fetched again, so a changed translation shows after a reset.
      getElement("startStopButton").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play")).setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"));
      getElement("resetButton").setProperty("text",_simulation.translateString("View.resetButton.text","Reset"));                 
      getElement("PlottingPanel").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("square","true").setProperty("title",_simulation.translateString("View.PlottingPanel.title","Pendulum")).setProperty("axesType","Polar1").setProperty("showCoordinates","true");
      getElement("line").setProperty("x","0.0").setProperty("y","0.0").setProperty("enabled","false").setProperty("style","SEGMENT").setProperty("color","blue").setProperty("stroke","2");
      getElement("bob").setProperty("sizex","0.2").setProperty("sizey","0.2").setProperty("enabled","true").setProperty("style","ELLIPSE").setProperty("elementposition","CENTERED").setProperty("color","BLUE");
      getElement("velocity").setProperty("scalex","0.1").setProperty("scaley","0.1").setProperty("visible","true").setProperty("enabled","false").setProperty("style","ARROW").setProperty("color","magenta");
    getElement("plotFrame").setProperty("title",_simulation.translateString("View.plotFrame.title","plotFrame")).setProperty("visible","true");                                                  
      getElement("plottingPanel").setProperty("autoscaleX","true").setProperty("autoscaleY","true").setProperty("yMarginPercentage","10").setProperty("title",_simulation.translateString("View.plottingPanel.title","Theta vs. Time")).setProperty("titleX",_simulation.translateString("View.plottingPanel.titleX","time")).setProperty("titleY",_simulation.translateString("View.plottingPanel.titleY","theta"));
      // Trace settings are restored here, ahead of the inherited reset that follows.
      getElement("trace").setProperty("maxpoints","200").setProperty("skippoints","0").setProperty("connected","true");        
    // Called last, after every element has its fixed properties restored.
    super.reset();
  }

} // End of the PendulumView class
