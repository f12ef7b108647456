package net.minecraftforge.fml.event.lifecycle;

import java.util.*;

// Stand-in for Forge's ParallelDispatchEvent: queued work runs after the event.
public class ParallelDispatchEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) { work.add(runnable); }

    public void runWork() { work.forEach(Runnable::run); }
}
