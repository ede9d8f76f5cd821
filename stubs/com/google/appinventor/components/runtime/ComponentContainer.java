// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What holds components: the screen, the Activity it runs in. */
public interface ComponentContainer {
    Form $form();

    Activity $context();
}
