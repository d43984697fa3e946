// Stand-in for the runtime library's ControlFrame: this project's own small replacement, a JFrame.
package org.colos.ejs.library.control.swing;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ControlFrame extends ControlSwingElement {
  private boolean visible, waitForReset, resetDone, exit, captured;

  public ControlFrame() {
    super(new JFrame());
    final JFrame frame = (JFrame) component;
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent event) {
        frame.setVisible(false);
        if (!exit) return;
        control.invoke(getAction("onExit"));
        if (!control.getSimulation().getModel()._isApplet()) System.exit(0);
      }
    });
  }

  @Override
  protected void apply(final String property, final Object value) {
    final JFrame frame = (JFrame) component;
    switch (property) {
      case "title": frame.setTitle(String.valueOf(value)); break;
      case "size":
        final int[] size = toInts(value);
        frame.setSize(size[0], size[1]);
        break;
      case "location": // where the window would be off every screen, the platform places it instead
        final int[] at = toInts(value);
        final Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        final Rectangle window = new Rectangle(at[0], at[1], Math.max(100, frame.getWidth()), Math.max(100, frame.getHeight()));
        if (screen.intersects(window)) frame.setLocation(at[0], at[1]);
        else frame.setLocationByPlatform(true);
        break;
      case "exit": exit = toBoolean(value); break;
      case "waitForReset": waitForReset = toBoolean(value); break;
      case "visible":
        visible = toBoolean(value);
        show();
        break;
      default: super.apply(property, value);
    }
  }

  private void show() {
    if (!waitForReset || resetDone) component.setVisible(visible && !captured);
  }

  /** The view was reset: a window that waited for it appears. */
  @Override
  protected void viewReset() {
    resetDone = true;
    show();
  }

  /** Hands the window's content to an applet; the frame itself stays hidden from then on. */
  public Container capture() {
    captured = true;
    component.setVisible(false);
    final JFrame frame = (JFrame) component;
    final Container content = frame.getContentPane();
    frame.setContentPane(new JPanel());
    return content;
  }
}
