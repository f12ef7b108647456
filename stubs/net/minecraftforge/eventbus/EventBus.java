package net.minecraftforge.eventbus;

import java.util.*;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

// Stand-in for Forge's EventBus: listeners by event type, in priority order.
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Object> consumer) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public <T> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }

    @SuppressWarnings("unchecked")
    public <T> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        listeners.add(new Listener(priority, type, (Consumer<Object>) consumer));
    }

    /**
     * Cancellation is ignored here; Forge skips listeners that don't take cancelled events and
     * returns whether the event was cancelled.
     */
    public void post(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : List.copyOf(listeners)) {
                if (listener.priority == priority && listener.type.isInstance(event)) listener.consumer.accept(event);
            }
        }
    }

    @Override public String toString() { return listeners.stream().map(listener -> listener.type.getSimpleName()).toList().toString(); }
}
