package users.davidson.wochristian.tpt_modeling.FreeFall;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

class FreeFallSimulation extends Simulation {

	public FreeFallSimulation(final FreeFall _model, String _name, Frame _frame, URL _codebase, boolean _autoplay) {
		try {
			// Runs under EJS only when the property is exactly "true". If reading the property
			// throws, it falls back to false.
			setUnderEjs("true".equals(System.getProperty("osp_ejs")));
		} catch (Exception exc) {
			setUnderEjs(false);
		}
		setCodebase(_codebase);
		setModel(_model);
 		// The model must point at this simulation before the view is built, because the view
 		// constructor reads the model.
 		_model._simulation = this;
 		
		// The view is created after setModel, since FreeFallView casts getModel() to FreeFall.
		setView(_model._view = new FreeFallView(this, _name, _frame));
		if (_model._isApplet()) {
			_model._getApplet().captureWindow(_model, "MainFrame");
		}

		setFPS(10);
		setStepsPerDisplay(1);

		// The autoplay flag only changes whether autoplay is turned off before or after reset().
		if (_autoplay) {
			setAutoplay(false);
			reset();
		} else {
			reset();
			setAutoplay(false);
		}

		addDescriptionPage("freefall", "FreeFall_Intro 1.html", 558, 345);
	}

	/**
	 * Gets a list of the instances of windows that belong to this model
	 *
	 * @return An ArrayList<String> with the id names of the windows
	 */
	public ArrayList getWindowsList() {
		// This model has exactly one window, "MainFrame".
		ArrayList<String> _myList = new ArrayList<String>();

		_myList.add("MainFrame");

		return _myList;
	}

	/**
	 * States that this simulation has a main window
	 *
	 * @return A string with the name of the window: "MainFrame"
	 */
	public String getMainWindow() {
		return "MainFrame";
	}

	protected void setViewLocale() {
		getView().getElement("MainFrame").setProperty("title", translateString("View.MainFrame.title", "Free Fall"))
				.setProperty("size", translateString("View.MainFrame.size", "345,370"));

		getView().getElement("DrawingPanel").setProperty("xFormat", translateString("View.DrawingPanel.xFormat", "null"));

		getView().getElement("ball");

		getView().getElement("table_top");

		getView().getElement("velocity");

		getView().getElement("Panel");

		getView().getElement("startStop").setProperty("textOn", translateString("View.startStop.textOn", "Play")).setProperty("textOff", translateString("View.startStop.textOff", "Pause"));

		getView().getElement("step").setProperty("text", translateString("View.step.text", "Step"));

		getView().getElement("reset").setProperty("text", translateString("View.reset.text", "Reset"));

		super.setViewLocale();
	}

}
