package net.minecraftforge.event.server;

// Stand-in for Forge's ServerStoppedEvent.
public class ServerStoppedEvent {
}
