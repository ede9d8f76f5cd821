// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime;

import android.view.View;

/** A component that shows a view, such as an arrangement. */
public abstract class AndroidViewComponent implements Component {
    public abstract View getView();
}
