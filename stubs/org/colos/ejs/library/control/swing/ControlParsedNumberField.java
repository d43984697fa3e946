// Stand-in for the runtime library's ControlParsedNumberField: this project's own small replacement,
// a number field whose text may be an expression such as pi/8, read with exp4j.
package org.colos.ejs.library.control.swing;

import net.objecthunter.exp4j.ExpressionBuilder;

public class ControlParsedNumberField extends ControlNumberField {
  @Override
  protected double parse(final String text) {
    return new ExpressionBuilder(text).build().evaluate();
  }
}
