// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime;

/** The companion's screen, which runs an app that is being built. */
public class ReplForm extends Form {
}
