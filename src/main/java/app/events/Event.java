/*
 * Event type built from an integer type code and a data string.
 */
package app.events;

public class Event {
    public Event(int type, String data) {}
}
