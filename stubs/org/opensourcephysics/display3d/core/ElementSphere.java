// Stand-in for the runtime library's ElementSphere: this project's own small replacement, written
// from its callers. Drawn as a disc of its radius (sizeX/2).
package org.opensourcephysics.display3d.core;

public class ElementSphere extends ElementCircle {}
