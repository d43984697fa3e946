package users.davidson.wochristian.tpt_modeling.Wedge;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

class WedgeSimulation extends Simulation {

	public WedgeSimulation(final Wedge _model, String _name, Frame _frame, URL _codebase, boolean _autoplay) {
		try {
			setUnderEjs("true".equals(System.getProperty("osp_ejs")));
		} catch (Exception exc) {
			setUnderEjs(false);
		}
		setCodebase(_codebase);
		setModel(_model);
		// The view constructor reads the model, so the model must point at this simulation first.
		_model._simulation = this;
		setView(_model._view = new WedgeView(this, _name, _frame));
		if (_model._isApplet()) {
			_model._getApplet().captureWindow(_model, "drawingFrame");
		}

		// 20 frames a second with 2 steps of dt = 0.025 each: one unit of model time per second. With
		// g = 1 a fall from y = 1 takes 1.4 and the view's arrow (v/2) stays under 0.71 long.
		setFPS(20);
		setStepsPerDisplay(2);

		if (_autoplay) {
			setAutoplay(false);
			reset();
		} else {
			reset();
			setAutoplay(false);
		}

		addDescriptionPage("wedge", "Wedge_Intro 1.html", 563, 373);
	}

	/**
	 * Gets a list of the instances of windows that belong to this model
	 *
	 * @return An ArrayList<String> with the id names of the windows
	 */
	public ArrayList getWindowsList() {
		ArrayList<String> _myList = new ArrayList<String>();
		_myList.add("drawingFrame");
		_myList.add("poincareFrame");
		return _myList;
	}

	/**
	 * States that this simulation has a main window
	 *
	 * @return A string with the name of the window: "drawingFrame"
	 */
	public String getMainWindow() {
		return "drawingFrame";
	}

	protected void setViewLocale() {
		getView().getElement("drawingFrame").setProperty("title", translateString("View.drawingFrame.title", "Ball in Wedge"))
				.setProperty("size", translateString("View.drawingFrame.size", "386,327"));

		getView().getElement("drawingPanel");

		getView().getElement("trace");

		getView().getElement("particle");

		getView().getElement("rightWedge");

		getView().getElement("right");

		getView().getElement("leftWedge");

		getView().getElement("left");

		getView().getElement("v");

		getView().getElement("floor");

		getView().getElement("buttonsPanel");

		getView().getElement("startStopButton").setProperty("textOn", translateString("View.startStopButton.textOn", "Play")).setProperty("textOff", translateString("View.startStopButton.textOff", "Pause"));

		getView().getElement("resetButton").setProperty("text", translateString("View.resetButton.text", "Reset"));

		getView().getElement("space").setProperty("text", translateString("View.space.text", "   angle="));

		getView().getElement("angleField").setProperty("size", translateString("View.angleField.size", "60,22"));

		getView().getElement("highSpeedBox").setProperty("text", translateString("View.highSpeedBox.text", "high speed"));

		getView().getElement("poincareFrame").setProperty("title", translateString("View.poincareFrame.title", "Poincare Section"))
				.setProperty("size", translateString("View.poincareFrame.size", "386,302"));

		getView().getElement("poincarePanel").setProperty("titleX", translateString("View.poincarePanel.titleX", "v_r")).setProperty("titleY", translateString("View.poincarePanel.titleY", "v_n^2"));

		getView().getElement("analyticCurve");

		getView().getElement("points");

		super.setViewLocale();
	}

}
