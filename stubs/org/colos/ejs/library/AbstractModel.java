// Stand-in for the runtime library's AbstractModel: this project's own small replacement, written
// from what the project's models call.
package org.colos.ejs.library;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.colos.ejs.library.external.ExternalApp;

/** Base of every model: the run controls that the models' handlers call. */
public abstract class AbstractModel {
  protected String[] __theArguments;
  protected LauncherApplet __theApplet;
  /** No external application is ever connected, so resetting its initial conditions does nothing. */
  protected final External _external = new External();

  public static class External {
    public void resetIC() {}
  }

  public abstract void reset();
  public abstract void initialize();
  public abstract void step();
  public abstract void update();
  public abstract void _freeMemory();
  public abstract void _resetSolvers();
  public abstract View getView();
  public abstract String _externalInitCommand(String source);
  public abstract void _externalSetValues(boolean stepping, ExternalApp external);
  public abstract void _externalGetValues(boolean stepping, ExternalApp external);
  public abstract Simulation getSimulation();

  public void _play() { getSimulation().play(); }
  public void _pause() { getSimulation().pause(); }
  public void _step() { getSimulation().step(); }
  public void _reset() { getSimulation().reset(); }
  public void _initialize() { getSimulation().initialize(); }

  /** Empties traces and plots and refreshes the view. */
  public void _resetView() {
    getView().resetTraces();
    getSimulation().updateAfterModelAction();
  }

  public void _setStepsPerDisplay(final int steps) { getSimulation().setStepsPerDisplay(steps); }

  public String _format(final double value, final String pattern) {
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
  }

  public boolean _isApplet() { return __theApplet != null; }
  public LauncherApplet _getApplet() { return __theApplet; }

  public void _onExit() {
    _pause();
    _freeMemory();
  }
}
