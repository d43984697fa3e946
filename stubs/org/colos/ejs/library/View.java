// Stand-in for the runtime library's View interface: this project's own small replacement, written
// from what the project's views and simulations call.
package org.colos.ejs.library;

import org.colos.ejs.library.control.ControlElement;

/** What a simulation asks of its view. The views implement read/propagateValues/reset. */
public interface View {
  void read();
  void read(String name);
  void propagateValues();
  void reset();
  void update();
  void resetTraces();
  ControlElement getElement(String name);
}
