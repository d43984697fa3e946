// Stand-in for the runtime library's Simulation: this project's own small replacement, written from
// what the project's simulation managers, models and views call. It holds the model and the view and
// runs the animation loop.
package org.colos.ejs.library;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class Simulation {
  /** A page registered with addDescriptionPage. */
  public static class Page {
    public final String title, file;
    public final int width, height;

    Page(final String title, final String file, final int width, final int height) {
      this.title = title;
      this.file = file;
      this.width = width;
      this.height = height;
    }
  }

  private AbstractModel model;
  private View view;
  private int fps = 10, stepsPerDisplay = 1;
  private boolean autoplay;
  private volatile Thread loop;
  private volatile boolean loopEnabled = true;
  private final List<Page> pages = new ArrayList<>();

  public abstract List getWindowsList();
  public abstract String getMainWindow();

  /** Sets the view's texts; each simulation manager overrides it. */
  protected void setViewLocale() {}

  /** Kept for the generated code; nothing reads it. */
  public static void setPathToLibrary(final String path) {}

  public void setUnderEjs(final boolean underEjs) {}
  public void setCodebase(final URL codebase) {}
  public void setModel(final AbstractModel model) { this.model = model; }
  public AbstractModel getModel() { return model; }

  public void setView(final View view) {
    this.view = view;
    setViewLocale();
  }

  public View getView() { return view; }
  public void setFPS(final int fps) { this.fps = fps; }
  public void setStepsPerDisplay(final int steps) { this.stepsPerDisplay = steps; }
  public void setAutoplay(final boolean autoplay) { this.autoplay = autoplay; }

  /** No argument is defined beyond those that main reads. */
  public void processArguments(final String[] args) {}

  /** No translations ship: the default text. */
  public String translateString(final String key, final String defaultText) { return defaultText; }

  public void addDescriptionPage(final String title, final String file, final int width, final int height) {
    pages.add(new Page(title, file, width, height));
  }

  public List<Page> getDescriptionPages() { return pages; }

  public void initEmersion() {}

  public boolean isPlaying() { return loop != null; }
  public boolean isPaused() { return loop == null; }
  public void disableLoop() { loopEnabled = false; }
  public void enableLoop() { loopEnabled = true; }

  public synchronized void play() {
    if (loop != null) return;
    loop = new Thread(this::run, "Simulation loop");
    loop.setDaemon(true);
    loop.start();
  }

  public synchronized void pause() { loop = null; }

  private void run() {
    final Thread me = Thread.currentThread();
    while (loop == me) {
      final long start = System.currentTimeMillis();
      if (loopEnabled) onEventThread(() -> { // the steps, too, so that none overlaps what the event thread does
        for (int i = 0; i < stepsPerDisplay && loop == me; i++) {
          model.step();
          model.update();
        }
        if (loop == me) update(); // the loop may have been stopped while this waited
      });
      final long wait = 1000 / Math.max(1, fps) - (System.currentTimeMillis() - start);
      try {
        Thread.sleep(Math.max(1, wait));
      } catch (InterruptedException exc) {
        return;
      }
    }
  }

  public void step() {
    model.step();
    refresh();
  }

  public void reset() {
    pause();
    model.reset();
    model.initialize();
    onEventThread(view::reset);
    refresh();
    if (autoplay) play();
  }

  public void initialize() {
    model.initialize();
    refresh();
  }

  public void updateAfterModelAction() { refresh(); }

  /** Runs update() on the event thread. */
  private void refresh() { onEventThread(this::update); }

  /** Runs model.update() and then the view's update. */
  private void update() {
    model.update();
    view.update();
  }

  private static void onEventThread(final Runnable task) {
    if (SwingUtilities.isEventDispatchThread()) task.run();
    else {
      try {
        SwingUtilities.invokeAndWait(task);
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }
}
