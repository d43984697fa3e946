/*
 * Links a FreeFallXY model to its view and sets how the model is run and displayed. The
 * constructor's order matters: the model and its _simulation field are set before the view is
 * built, and the view is stored in the model before applet window capture and reset. The other
 * methods give the single window name and set translated titles and button labels.
 */
package users.davidson.wochristian.tpt_modeling.FreeFallXY;

import org.colos.ejs.library.Simulation;

class FreeFallXYSimulation extends Simulation {

  public FreeFallXYSimulation(
      FreeFallXY _model, String _name, java.awt.Frame _frame, java.net.URL _codebase, boolean _autoplay
  ) {
    // Determine if running under Ejs
    try {
      // The flag is true only when the osp_ejs property equals "true"; the catch covers a security
      // manager refusing property access.
      setUnderEjs("true".equals(System.getProperty("osp_ejs")));
    } catch (Exception exc) {
      setUnderEjs(false);
    }
    setCodebase(_codebase);
    
    setModel(_model);
    _model._simulation = this;
    // The view is also stored in the model's field because FreeFallXY's constructor casts
    // getView() and its handlers call _view.
    setView(_model._view = new FreeFallXYView(this,_name,_frame));

    if (_model._isApplet()) _model._getApplet().captureWindow(_model,"MainFrame");    

    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches end with autoplay off; they differ only in whether reset runs before or after
    // setAutoplay(false).
    if (_autoplay) {
      setAutoplay(false);
      reset();
    }
    else {
      reset();
      setAutoplay(false);
    }

    addDescriptionPage("freefallxy", // id
          "FreeFallXY_Intro 1.html", 563,373);
  }



  /**
   * This method should return the _view names
   */
  public java.util.ArrayList getWindowsList() {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add("MainFrame");
    return list;
  }

  /**
   * This method should return the name of the main window
   */
  public String getMainWindow() {
    return "MainFrame";
  }
  
  protected void setViewLocale() {
    // Each translation key has the form View.<element>.<property> and is paired with the English
    // text.
    getView().getElement("MainFrame").setProperty("title",translateString("View.MainFrame.title","Free Fall XY")).setProperty("size",translateString("View.MainFrame.size","373,327"));
    // Initialize specific locales (all visualization elements)
    getView().getElement("DrawingPanel");
    getView().getElement("ball");
    getView().getElement("table_top");
    getView().getElement("trajectory");
    getView().getElement("velocity");
    getView().getElement("Panel");
    getView().getElement("startStop").setProperty("textOn",translateString("View.startStop.textOn","Play")).setProperty("textOff",translateString("View.startStop.textOff","Pause"));
    getView().getElement("step").setProperty("text",translateString("View.step.text","Step"));
    getView().getElement("reset").setProperty("text",translateString("View.reset.text","Reset"));
  super.setViewLocale();
  }
}
