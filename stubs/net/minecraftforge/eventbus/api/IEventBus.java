package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

// Stand-in for Forge's IEventBus.
public interface IEventBus {
    <T> void addListener(Consumer<T> consumer);
    <T> void addListener(EventPriority priority, Consumer<T> consumer);
    /**
     * Returns nothing, where Forge's reports cancellation.
     */
    void post(Object event);
}
