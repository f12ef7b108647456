package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

// Stand-in for Forge's SimpleChannel between this process's client and its server player.
public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // The id is ignored; messages are keyed by class, whereas Forge uses the id as the packet
        // discriminator.
        return new MessageBuilder<>(type, direction);
    }

    public void sendToServer(Object message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        if (target.player() == Minecraft.m_91087_().serverPlayer) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        if (builder == null || builder.direction != direction) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        builder.encoder.accept(message, buffer);
        // The handler runs at once on the calling thread; Forge's consumerMainThread queues it on
        // the main thread and marks the packet handled.
        builder.consumer.accept(builder.decoder.apply(buffer), () -> new NetworkEvent.Context(sender));
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { messages.put(type, this); }
    }
}
