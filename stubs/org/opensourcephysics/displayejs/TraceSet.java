// Stand-in for the runtime library's TraceSet: this project's own small replacement, a set of traces.
package org.opensourcephysics.displayejs;

public class TraceSet extends ElementSet {
  public TraceSet() { super(InteractiveTrace::new); }
}
