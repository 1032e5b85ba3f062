package app.bus;

/**
 * Handles events of type T delivered by an {@link EventBus} subscription.
 */
public interface EventHandler<T> {
    /**
     * Receives each event delivered to this subscription.
     */
    void handle(T event);
}
