/*
 * Connects the disk model to an EJS Simulation. It attaches the model, builds the view, captures
 * the main window when running as an applet, runs at 10 frames per second with one step per frame,
 * resets once and adds a description page. It also names the two windows and gives each view
 * element its translated text.
 */
package users.davidson.wochristian.tpt_modeling.HardDiskGas;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

class HardDiskGasSimulation extends Simulation {

	public HardDiskGasSimulation(HardDiskGas _model, String _simName, Frame _parentFrame, URL _codeBase, boolean _autoplay) {
		super();
		// Marks the run as under EJS only when osp_ejs is exactly "true"; a SecurityException when
		// reading it counts as false.
		try { setUnderEjs("true".equals(System.getProperty("osp_ejs"))); } catch (Exception _exc) { setUnderEjs(false); }
		setCodebase(_codeBase);

		setModel(_model);
		_model._simulation = this;
		// The view is built after the model knows its simulation, and is stored on the model right
		// away.
		setView( _model._view = new HardDiskGasView(this,_simName,_parentFrame)); 

		if (_model._isApplet()) { _model._getApplet().captureWindow(_model,"particleFrame"); }

		setFPS(10);
		setStepsPerDisplay(1);

		// The order of setAutoplay and reset depends on the autoplay flag.
		if (_autoplay) {
			setAutoplay(false);
			reset();
		}
		else {
			reset();
			setAutoplay(false);
		}
		// Page shown at 563 by 373.
		addDescriptionPage("Hard Disk Gas","HardDiskGas_Intro 1.html",563,373);
	}
	/**
	 * These names must match the view elements configured in setViewLocale.
	 */
	public ArrayList getWindowsList() {
		ArrayList sa = new ArrayList();
		sa.add("particleFrame");
		sa.add("histogramFrame");
		return sa;
	}
	public String getMainWindow() { return "particleFrame"; } 
	protected void setViewLocale() {
		// Each translateString call gives a key and a default used when no translation exists.
		getView().getElement("particleFrame").setProperty("title",translateString("View.particleFrame.title","Hard Disk Gas")).setProperty("size",translateString("View.particleFrame.size","367,363"));
		// Elements fetched without setting a property have no text to translate.
		getView().getElement("drawingPanel");
		getView().getElement("box");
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
