/*
 * Declares subscribing a handler to an event class, with an optional Executor passed alongside the
 * handler.
 */
package app.bus;

import java.util.concurrent.Executor;

public interface EventBus {
    <T> void subscribe(Class<T> eventClass, EventHandler<? super T> handler);
    <T> void subscribeOn(Class<T> eventClass, Executor executor, EventHandler<? super T> handler);
}
