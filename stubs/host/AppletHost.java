// Stand-in for the browser that hosts applets: no browser here runs them, so this class does the
// host's part and no more.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Usage: AppletHost &lt;applet class name&gt;. The code base is the working folder. */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub {
  public static void main(final String[] args) throws Exception {
    open(args[0]);
  }

  /** Creates the applet in a window, then init() and start(); closing the window stops it. */
  public static Applet open(final String className) throws Exception {
    final Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    applet.setStub(new AppletHost());
    final JFrame frame = new JFrame(className);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.add(applet);
    frame.setSize(600, 500);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent event) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    frame.setVisible(true);
    return applet;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }

  public URL getCodeBase() {
    try {
      return new File(".").getCanonicalFile().toURI().toURL();
    } catch (java.io.IOException exc) {
      throw new IllegalStateException(exc);
    }
  }

  public String getParameter(final String name) { return null; }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(final int width, final int height) {}
}
