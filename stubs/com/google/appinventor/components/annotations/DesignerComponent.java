// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
    /**
     * Here every element needs a value, while in App Inventor's annotation most of them have
     * defaults.
     */
    int version();
    String description();
    ComponentCategory category();
    boolean nonVisible();
    String iconName();
}
