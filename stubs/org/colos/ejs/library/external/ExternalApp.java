// Stand-in for the runtime library's ExternalApp: only the type that the models'
// _externalSetValues/_externalGetValues take; no external application is ever connected.
package org.colos.ejs.library.external;

public class ExternalApp {}
