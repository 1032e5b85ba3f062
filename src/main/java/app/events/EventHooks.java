/*
 * Groups a nested Listener callback interface that is handed an Event through onEvent.
 */
package app.events;

public interface EventHooks {
    interface Listener { void onEvent(Event event); }
}
