// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Delivers a component's events to the handlers that the app registered for them. */
public final class EventDispatcher {
    private static final Map<Component, Map<String, Consumer<Object[]>>> handlers = new HashMap<>();

    /**
     * App Inventor's dispatcher has no method that takes a Java callback; there, handlers are the
     * app's blocks, reached through the screen.
     */
    public static void registerEventHandler(Component component, String eventName, Consumer<Object[]> handler) {
        handlers.computeIfAbsent(component, c -> new HashMap<>()).put(eventName, handler);
    }

    /** Says whether a handler took the event. */
    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        Consumer<Object[]> handler = handlers.getOrDefault(component, Map.of()).get(eventName);
        if (handler == null) {
            return false;
        }
        handler.accept(args);
        return true;
    }
}
