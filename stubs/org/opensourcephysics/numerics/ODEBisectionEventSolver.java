// Stand-in for the runtime library's ODEBisectionEventSolver: this project's own small replacement, written from its callers.
package org.opensourcephysics.numerics;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed steps with a given method. An event happens inside a step when its evaluate is not positive
 * at the end and lower than at the start (it crossed zero, or a contact already within the event,
 * such as a second one left by an action, went deeper); the instant is found by bisection to the
 * event's tolerance, the ODE's state array is left there and action() is called. True ends the step
 * there, false goes on to the end of the step with events checked again, at most MAX_PASSES times a
 * step: the rest of the step is then taken without events, so every step ends.
 */
public class ODEBisectionEventSolver {
  private static final int MAX_BISECTIONS = 60, MAX_PASSES = 100;
  private final ODE ode;
  private final RungeKutta method;
  private final List<StateEvent> events = new ArrayList<>();
  private double stepSize;

  public ODEBisectionEventSolver(ODE ode, Class<?> method) {
    this.ode = ode;
    try {
      this.method = (RungeKutta) method.getConstructor(ODE.class).newInstance(ode);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void addEvent(StateEvent event) { events.add(event); }

  public void initialize(double stepSize) { this.stepSize = stepSize; }

  public double getStepSize() { return stepSize; }

  public void setStepSize(double stepSize) { this.stepSize = stepSize; }

  /** Advances the state by the step size, or less if an action ends the step; returns the time advanced. */
  public double step() {
    double[] state = ode.getState();
    int n = state.length;
    double[] start = new double[n];
    double left = stepSize;
    for (int pass = 1; ; pass++) {
      System.arraycopy(state, 0, start, 0, n);
      double[] before = new double[events.size()];
      for (int i = 0; i < before.length; i++) before[i] = events.get(i).evaluate(start);
      method.step(left);
      List<StateEvent> hit = new ArrayList<>();
      for (int i = 0; i < before.length; i++) {
        double f = events.get(i).evaluate(state);
        if (f <= 0 && f < before[i]) hit.add(events.get(i));
      }
      if (hit.isEmpty() || pass == MAX_PASSES) return stepSize;
      double lo = 0, hi = left;
      double[] hiState = state.clone();
      for (int i = 0; i < MAX_BISECTIONS && !within(hit, hiState); i++) {
        double mid = 0.5 * (lo + hi);
        System.arraycopy(start, 0, state, 0, n);
        method.step(mid);
        List<StateEvent> c = crossed(hit, state);
        if (c.isEmpty()) lo = mid;
        else {
          hi = mid;
          hit = c;
          System.arraycopy(state, 0, hiState, 0, n);
        }
      }
      System.arraycopy(hiState, 0, state, 0, n);
      left -= hi;
      boolean stop = false;
      // evaluate again right before action(): some models' actions use what evaluate recorded
      for (StateEvent e : hit) if (e.evaluate(state) <= 0) stop |= e.action();
      if (stop) return stepSize - left;
      if (left <= 0) return stepSize;
    }
  }

  private static List<StateEvent> crossed(List<StateEvent> candidates, double[] state) {
    List<StateEvent> c = new ArrayList<>();
    for (StateEvent e : candidates) if (e.evaluate(state) <= 0) c.add(e);
    return c;
  }

  private static boolean within(List<StateEvent> hit, double[] state) {
    for (StateEvent e : hit) if (e.evaluate(state) < -e.getTolerance()) return false;
    return true;
  }
}
