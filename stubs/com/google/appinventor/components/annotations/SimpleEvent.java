// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.annotations;

public @interface SimpleEvent {
    String description();
}
