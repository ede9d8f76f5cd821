// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime;

/** A component that shows nothing itself, bound to its screen. */
public abstract class AndroidNonvisibleComponent implements Component {
    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
