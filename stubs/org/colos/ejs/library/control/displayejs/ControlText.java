// Stand-in for the runtime library's ControlText: this project's own small replacement, an InteractiveText.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.InteractiveText;

public class ControlText extends ControlDrawable {
  public ControlText() { super(new InteractiveText()); }
}
