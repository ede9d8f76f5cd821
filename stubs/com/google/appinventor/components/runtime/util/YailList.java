// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime.util;

/** A list that the app hands to a component. */
public class YailList {
    private final Object[] items;

    /**
     * App Inventor's YailList has no public varargs constructor and is built with makeList
     * instead.
     */
    public YailList(Object... items) {
        this.items = items.clone();
    }

    public String[] toStringArray() {
        String[] strings = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            strings[i] = String.valueOf(items[i]);
        }
        return strings;
    }
}
