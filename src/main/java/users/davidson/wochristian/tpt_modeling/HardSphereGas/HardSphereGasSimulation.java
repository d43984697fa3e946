/*
 * Sets up the hard sphere gas simulation: it links the model to a newly built view, names the two
 * frames the view creates, and supplies translated labels for them. The model must be registered
 * before the view is built, because the view's constructor reads the model back from the
 * simulation. The frame names returned here must match the element names the view registers, or
 * window lookup and locale updates find nothing.
 */
package users.davidson.wochristian.tpt_modeling.HardSphereGas;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

//------------------------------------------------------------------------------
//Class implementing the simulation.
//------------------------------------------------------------------------------
class HardSphereGasSimulation extends Simulation {

	public HardSphereGasSimulation(final HardSphereGas _model, final String _name, final Frame _frame, URL _codeBase, boolean _paramAutoplay) {
		// Reads the osp_ejs system property; any exception, such as a denied property read, falls
		// back to running outside the editor.
		try{ setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch (Exception ex) { setUnderEjs(false); }
		setCodebase(_codeBase);
		// Model and back-reference are set before the view exists, since the view constructor
		// calls getModel() and casts the result.
		setModel(_model); _model._simulation = this;
		setView(_model._view = new HardSphereGasView(this, _name, _frame));
		// Only when running as an applet is the main frame captured into the applet window.
		if (_model._isApplet()) _model._getApplet().captureWindow(_model,"framePendulum");
		setFPS(25);
		setStepsPerDisplay(1);
		// Both branches leave autoplay disabled and call reset; only the order of the two calls
		// depends on the flag.
		if (_paramAutoplay) { setAutoplay(false); reset(); }
		else { reset(); setAutoplay(false); }
		addDescriptionPage("Hard Sphere Gas","HardSphereGas_Intro 1.html",563,373);
	}

	public ArrayList getWindowsList() {
		ArrayList _list = new ArrayList();
		_list.add("framePendulum");
		_list.add("histogramFrame");
		return _list;
	}
	
	public String getMainWindow() {
		return "framePendulum";
	}
	
	/**
	 * Fetches each element and re-applies translated titles, sizes and button texts, then lets the
	 * superclass finish the locale update.
	 */
	protected void setViewLocale() {
		getView().getElement("framePendulum").setProperty("title",translateString("View.framePendulum.title","Particles")).setProperty("size",translateString("View.framePendulum.size","367,363"));
		getView().getElement("display3DPanel");
		getView().getElement("particles");
		getView().getElement("controlPanel");
		getView().getElement("startStopButton").setProperty("textOn",translateString("View.startStopButton.textOn","Play")).setProperty("textOff",translateString("View.startStopButton.textOff","Pause"));
		getView().getElement("stepButton").setProperty("text",translateString("View.stepButton.text","Step"));
		getView().getElement("resetButton").setProperty("text",translateString("View.resetButton.text","Reset"));
		getView().getElement("accumulateBox").setProperty("text",translateString("View.accumulateBox.text","Accumulate Data"));
		getView().getElement("histogramFrame").setProperty("title",translateString("View.histogramFrame.title","histogramFrame")).setProperty("size",translateString("View.histogramFrame.size","300,300"));
		getView().getElement("histogramPanel").setProperty("titleY",translateString("View.histogramPanel.titleY","Probability"));
		getView().getElement("speedHistogram");
		super.setViewLocale();
	}

}
