/*
 * Binds the hard-disk gas model to an EJS view made of a particle window with control buttons and
 * a speed histogram window. The constructor registers the simulation and model as named targets,
 * resets the model, and builds the Swing elements on the event-dispatch thread. It then registers
 * one listener per model variable. Data flows two ways: propagateValues pushes model fields and
 * play/pause state into the view's named variables, and read(String) copies a named view variable
 * back into the matching model field. Element properties such as "cellSize", "n" or "speed" refer
 * to those same variable names, so the names must agree across all four places.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskGas;

class HardDiskGasView extends org.colos.ejs.library.control.EjsControl
                              implements org.colos.ejs.library.View{

	/**
	 * Kept so that propagateValues can report the play and pause state, and so that createControl
	 * and reset can look up translated labels.
	 */
	private HardDiskGasSimulation _simulation = null;
    /**
     * The model fields are written directly by read(String) and read directly by propagateValues;
     * no copy of the model is held.
     */
    private HardDiskGas _model= null;

    /**
     * Handles to the created widgets and drawables. They stay null until createControl has run,
     * and are assigned from each addElement(...).getObject() call.
     */
    public java.awt.Component particleFrame;
    public org.opensourcephysics.drawing.drawing2d.DrawingPanel2D drawingPanel;
    public org.opensourcephysics.displayejs.InteractiveParticle box;
    public org.opensourcephysics.displayejs.ElementSet particles;
    public javax.swing.JPanel controlPanel;
    public javax.swing.JButton startStopButton;
    public javax.swing.JButton stepButton;
    public javax.swing.JButton resetButton;
    public javax.swing.JCheckBox accumulateBox;
    public java.awt.Component histogramFrame;
    public org.opensourcephysics.drawing.drawing2d.PlottingPanel2D histogramPanel;
    public org.opensourcephysics.display.Histogram speedHistogram;

    public HardDiskGasView(HardDiskGasSimulation _simulation, String _name, java.awt.Frame _frame) {
        super(_simulation, _name, _frame);this._simulation = _simulation;
        // The cast requires the simulation's model to be a HardDiskGas; any other model type
        // throws ClassCastException here.
        _model = (HardDiskGas) _simulation.getModel();
        // The action strings in createControl begin with "_model." and the onExit string uses
        // "_model._onExit()", matching the target names registered here.
        addTarget("_simulation",this._simulation);
        addTarget("_model",_model);
        // The model is reset before the first update(), so the values first pushed to the view
        // come from a freshly reset model.
        _model.reset();
        initialize();
        // Simulation updating is switched off while the view is built and switched back on only
        // after the second update(), so the construction steps run with it disabled.
        setUpdateSimulation(false);

        try {
           // If the jnlp.codebase property is absent, getProperty returns null and the URL
           // constructor throws MalformedURLException. That exception is swallowed and the user
           // codebase is simply not set.
           setUserCodebase(new java.net.URL(System.getProperty("jnlp.codebase"))); 
        } catch (Exception ignore) { }

        update(); // Update all variables to the view

        // Swing elements are created on the event-dispatch thread. invokeAndWait blocks until
        // createControl finishes, so the update() calls that follow see the built elements. If
        // that call is interrupted or throws, the exception is ignored and the element fields may
        // remain null.
        if (javax.swing.SwingUtilities.isEventDispatchThread()) createControl();
        else {
            try {javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {createControl();}});
            } catch (java.lang.reflect.InvocationTargetException |java.lang.InterruptedException ignored) { /** ignore */ }
        }

        addElementsMenuEntries();
        // Runs a second time because elements created by createControl did not exist during the
        // first update().
        update(); // Update again any element declared after the initialization
        setUpdateSimulation(true);

        // Now add listeners to the model variables

        addListener("n","apply(\"n\")");
        addListener("x","apply(\"x\")");
        addListener("y","apply(\"y\")");
        addListener("vx","apply(\"vx\")");
        addListener("vy","apply(\"vy\")");
        addListener("t","apply(\"t\")");
        addListener("dt","apply(\"dt\")");
        addListener("TOLERANCE","apply(\"TOLERANCE\")");
        addListener("accumulateData","apply(\"accumulateData\")");
        addListener("diameter","apply(\"diameter\")");
        addListener("cellSize","apply(\"cellSize\")");
        addListener("collision1","apply(\"collision1\")");
        addListener("collision2","apply(\"collision2\")");
        addListener("speed","apply(\"speed\")");
    }

    /**
     * Intentionally empty; all copying back to the model is done per variable in read(String).
     */
    public void read() { }

    /**
     * Each name is tested independently. An unrecognized name changes nothing, and a name matches
     * at most one branch.
     */
    public void read(String _variable) {
        if ("n".equals(_variable)) _model.n = getInt("n");
        if ("x".equals(_variable)) {
        	// Copies element by element into the model's existing array, so the model array keeps
        	// its identity and length. Only the shorter length is copied. For example, a 5-element
        	// view array into a 3-element model array copies indices 0 to 2. A 2-element view
        	// array leaves model index 2 unchanged.
        	double[] array = (double[]) getValue("x").getObject();
            int length = array.length;
            if (length > _model.x.length) length = _model.x.length;
            for (int i=0; i< length;i++) _model.x[i] = array[i];
        }
        if ("y".equals(_variable)) {
        	double[] array = (double[]) getValue("y").getObject();
            int length = array.length;
            if (length > _model.y.length) length = _model.y.length;
            for (int i=0; i< length;i++) _model.y[i] = array[i];
        }
        if ("vx".equals(_variable)) {
        	double[] array = (double[]) getValue("vx").getObject();
            int length = array.length;
            if (length > _model.vx.length) length = _model.vx.length;
            for (int i=0; i< length;i++) _model.vx[i] = array[i];
        }
        if ("vy".equals(_variable)) {
        	double[] array = (double[]) getValue("vy").getObject();
            int length = array.length;
            if (length > _model.vy.length) length = _model.vy.length;
            for (int i=0; i< length;i++) _model.vy[i] = array[i];
        }
        if ("t".equals(_variable)) _model.t = getDouble("t");
        if ("dt".equals(_variable)) _model.dt = getDouble("dt");
        if ("TOLERANCE".equals(_variable)) _model.TOLERANCE = getDouble("TOLERANCE");
        if ("accumulateData".equals(_variable)) _model.accumulateData = getBoolean("accumulateData");
        if ("diameter".equals(_variable)) _model.diameter = getDouble("diameter");
        if ("cellSize".equals(_variable)) _model.cellSize = getDouble("cellSize");
        // collision1 and collision2 are read as ints, unlike the other scalar fields, which are
        // read as doubles or a boolean.
        if ("collision1".equals(_variable)) _model.collision1 = getInt("collision1");
        if ("collision2".equals(_variable)) _model.collision2 = getInt("collision2");
        if ("speed".equals(_variable)) {
        	double[] array = (double[]) getValue("speed").getObject();
            int length = array.length;
            if (length > _model.speed.length) length = _model.speed.length;
            for (int i=0; i< length;i++) _model.speed[i] = array[i];
        }
    }

    @Override
	public void propagateValues() { // From the simulation to the view
        // These two values come from the simulation, not the model. startStopButton binds its
        // state to _isPaused.
        setValue("_isPlaying",_simulation.isPlaying());
        setValue("_isPaused",_simulation.isPaused());
        setValue("n",_model.n);
        setValue("x",_model.x);
        setValue("y",_model.y);
        setValue("vx",_model.vx);
        setValue("vy",_model.vy);
        setValue("t",_model.t);
        setValue("dt",_model.dt);
        setValue("TOLERANCE",_model.TOLERANCE);
        setValue("accumulateData",_model.accumulateData);
        setValue("diameter",_model.diameter);
        setValue("cellSize",_model.cellSize);
        setValue("collision1",_model.collision1);
        setValue("collision2",_model.collision2);
        setValue("speed",_model.speed);
  }

    private void createControl() {
        // Created first, with visible set to false and a 100 by 100 size. No other element names
        // it as parent.
        addElement(new org.colos.ejs.library.control.swing.ControlFrame(),"_TOP_SECRET_")
         .setProperty("waitForReset","true")
         .setProperty("visible","false")
         .setProperty("background","green")
         .setProperty("size","100,100");
        // The title and size go through translateString with the given default, so a translation
        // can override them. Closing this frame exits and invokes the model's _onExit().
        particleFrame = (java.awt.Component) addElement(new org.colos.ejs.library.control.swing.ControlFrame(),"particleFrame")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("exit","true")
         .setProperty("onExit","_model._onExit()")
         .setProperty("waitForReset","true")
         .setProperty("title",_simulation.translateString("View.particleFrame.title","Hard Disk Gas"))
         .setProperty("layout","border:0,0")
         .setProperty("visible","true")
         .setProperty("location","326,-3")
             .setProperty("size",_simulation.translateString("View.particleFrame.size","367,363"))
             .getObject();
        // Both axes are fixed from 0 to the model variable cellSize rather than autoscaled. With
        // square set to true, one unit has the same length on each axis.
        drawingPanel = (org.opensourcephysics.drawing.drawing2d.DrawingPanel2D) addElement(new org.colos.ejs.library.control.swing.ControlDrawingPanel(),"drawingPanel")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("position","center")
         .setProperty("parent","particleFrame")
         .setProperty("autoscaleX","false")
         .setProperty("autoscaleY","false")
         .setProperty("minimumX","0")
         .setProperty("maximumX","cellSize")
         .setProperty("minimumY","0")
         .setProperty("maximumY","cellSize")
         .setProperty("square","true")
             .getObject();
        // A rectangle centred at (0.5, 0.5) with size 1 by 1, so it spans 0 to 1 in both
        // coordinates. It is drawn pink with a black secondary colour.
        box = (org.opensourcephysics.displayejs.InteractiveParticle) addElement(new org.colos.ejs.library.control.displayejs.ControlParticle(),"box")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","drawingPanel")
         .setProperty("x","0.5")
         .setProperty("y","0.5")
         .setProperty("sizex","1")
         .setProperty("sizey","1")
         .setProperty("enabled","true")
         .setProperty("style","RECTANGLE")
         .setProperty("secondaryColor","black")
             .setProperty("color","pink")
             .getObject();
        // The number of drawn elements follows n, and positions come element-wise from the x and y
        // arrays. Each particle is drawn 0.1 wide and 0.1 high regardless of the diameter
        // variable.
        particles = (org.opensourcephysics.displayejs.ElementSet) addElement(new org.colos.ejs.library.control.displayejs.ControlParticleSet(),"particles")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","drawingPanel")
         .setProperty("elementnumber","n")
         .setProperty("x","x")
         .setProperty("y","y")
         .setProperty("sizex","0.1")
         .setProperty("sizey","0.1")
             .setProperty("enabled","true")
             .getObject();
        controlPanel = (javax.swing.JPanel) addElement(new org.colos.ejs.library.control.swing.ControlPanel(),"controlPanel")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("position","south")
         .setProperty("parent","particleFrame")
         .setProperty("layout","flow:center,0,0")
         .setProperty("border","8,2,2,2")
             .setProperty("borderType","LOWERED_ETCHED").getObject();
        // The button state is bound to _isPaused. The Play text and actionOn show in one state,
        // and the Pause text and actionOff in the other, each calling a model method by name.
        startStopButton = (javax.swing.JButton) addElement(new org.colos.ejs.library.control.swing.ControlTwoStateButton(),"startStopButton")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("position","center")
         .setProperty("parent","controlPanel")
         .setProperty("variable","_isPaused")
         .setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
             .setProperty("actionOn","_model._method_for_startStopButton_actionOn()")
         .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"))
             .setProperty("actionOff","_model._method_for_startStopButton_actionOff()")
             .getObject();
        stepButton = (javax.swing.JButton) addElement(new org.colos.ejs.library.control.swing.ControlButton(),"stepButton")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","controlPanel")
             .setProperty("text",_simulation.translateString("View.stepButton.text","Step"))
             .setProperty("action","_model._method_for_stepButton_action()")
             .getObject();
        resetButton = (javax.swing.JButton) addElement(new org.colos.ejs.library.control.swing.ControlButton(),"resetButton")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","controlPanel")
             .setProperty("text",_simulation.translateString("View.resetButton.text","Reset"))
             .setProperty("action","_model._method_for_resetButton_action()")
             .getObject();
        // The checkbox is bound to accumulateData, so toggling it changes that view variable, and
        // the registered listener and read(String) carry it into the model.
        accumulateBox = (javax.swing.JCheckBox) addElement(new org.colos.ejs.library.control.swing.ControlCheckBox(),"accumulateBox")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","controlPanel")
         .setProperty("variable","accumulateData")
             .setProperty("text",_simulation.translateString("View.accumulateBox.text","Accumulate Data"))
             .getObject();
        histogramFrame = (java.awt.Component) addElement(new org.colos.ejs.library.control.swing.ControlFrame(),"histogramFrame")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("waitForReset","true")
         .setProperty("title",_simulation.translateString("View.histogramFrame.title","histogramFrame"))
         .setProperty("layout","border")
         .setProperty("visible","true")
             .setProperty("size",_simulation.translateString("View.histogramFrame.size","300,300"))
             .getObject();
        // Autoscaling is on with 10 percent margins. The 0 to 1 X limits are only starting values
        // until the data rescales the axes.
        histogramPanel = (org.opensourcephysics.drawing.drawing2d.PlottingPanel2D) addElement(new org.colos.ejs.library.control.swing.ControlPlottingPanel(),"histogramPanel")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("position","center")
         .setProperty("parent","histogramFrame")
         .setProperty("autoscaleX","true")
         .setProperty("autoscaleY","true")
         .setProperty("minimumX","0")
         .setProperty("maximumX","1")
         .setProperty("xMarginPercentage","10")
         .setProperty("yMarginPercentage","10")
         .setProperty("titleX",_simulation.translateString("View.histogramPanel.titleX","speed"))
             .setProperty("titleY",_simulation.translateString("View.histogramPanel.titleY","Probability"))
             .getObject();
        // Takes its data from the speed array as continuous values, with bins 0.02 wide,
        // normalized so the plot reads as a probability.
        speedHistogram = (org.opensourcephysics.display.Histogram) addElement(new org.colos.ejs.library.control.drawables.ControlHistogram(),"speedHistogram")
         .setProperty("_ejs_SecondAction_","updateAfterModelAction()")
         .setProperty("parent","histogramPanel")
         .setProperty("input","speed")
         .setProperty("discrete","false")
         .setProperty("normalized","true")
         .setProperty("binWidth","0.02")
             .setProperty("binStyle","BIN")
             .getObject();
    }

    @Override
    public void reset() {
        // Re-applies constant property values before super.reset(). Several properties set in
        // createControl are not repeated here, including the model-bound maximumX and maximumY,
        // elementnumber, x, y, input and variable, as well as the frames' size, location and exit
        // settings.
        getElement("particleFrame").setProperty("title",_simulation.translateString("View.particleFrame.title","Hard Disk Gas"))
           .setProperty("visible","true");
        getElement("drawingPanel").setProperty("autoscaleX","false")
           .setProperty("autoscaleY","false")
           .setProperty("minimumX","0")
           .setProperty("minimumY","0")
           .setProperty("square","true");
        getElement("box").setProperty("x","0.5")
           .setProperty("y","0.5")
           .setProperty("sizex","1")
           .setProperty("sizey","1")
           .setProperty("enabled","true")
           .setProperty("style","RECTANGLE")
           .setProperty("secondaryColor","black")
             .setProperty("color","pink");
        getElement("particles").setProperty("sizex","0.1")
           .setProperty("sizey","0.1")
             .setProperty("enabled","true");
        getElement("controlPanel").setProperty("border","8,2,2,2")
             .setProperty("borderType","LOWERED_ETCHED");
        getElement("startStopButton").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","Play"))
           .setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","Pause"));
        getElement("stepButton").setProperty("text",_simulation.translateString("View.stepButton.text","Step"));
        getElement("resetButton").setProperty("text",_simulation.translateString("View.resetButton.text","Reset"));
        getElement("accumulateBox").setProperty("text",_simulation.translateString("View.accumulateBox.text","Accumulate Data"));
        getElement("histogramFrame").setProperty("title",_simulation.translateString("View.histogramFrame.title","histogramFrame"))
           .setProperty("visible","true");
        getElement("histogramPanel").setProperty("autoscaleX","true")
           .setProperty("autoscaleY","true")
           .setProperty("minimumX","0")
           .setProperty("maximumX","1")
           .setProperty("xMarginPercentage","10")
           .setProperty("yMarginPercentage","10")
             .setProperty("titleX",_simulation.translateString("View.histogramPanel.titleX","speed"))
             .setProperty("titleY",_simulation.translateString("View.histogramPanel.titleY","Probability"));
        getElement("speedHistogram").setProperty("discrete","false")
           .setProperty("normalized","true")
           .setProperty("binWidth","0.02")
             .setProperty("binStyle","BIN");
        // Called last, so the base reset runs after the properties above have been restored.
        super.reset();
    }
}
