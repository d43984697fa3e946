// Stand-in for the runtime library's ResourceLoader: this project's own small replacement. It keeps
// the search paths that resources (the description pages) are looked up under.
package org.opensourcephysics.tools;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
  private static final List<String> searchPaths = new ArrayList<>();

  public static synchronized void addSearchPath(final String path) {
    if (path != null && !searchPaths.contains(path)) searchPaths.add(path);
  }

  /** The resource's URL under the first search path that holds it: on the class path, a URL or a file. */
  public static synchronized URL getURL(final String name) {
    for (final String path : searchPaths) {
      final String full = path.endsWith("/") ? path + name : path + "/" + name;
      URL url = ResourceLoader.class.getClassLoader().getResource(full);
      try {
        if (url == null && full.startsWith("file:")) url = new URL(full);
        else if (url == null) url = new File(full).toURI().toURL();
        if ("file".equals(url.getProtocol()) && !new File(url.toURI()).exists()) continue;
        return url;
      } catch (Exception exc) { /* not under this path */ }
    }
    return null;
  }
}
