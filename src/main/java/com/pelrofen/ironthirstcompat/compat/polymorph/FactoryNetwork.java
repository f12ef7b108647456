/*
 * Keeps factory-lane recipe choices in step between server and client over a versioned channel.
 * Clients send Selection packets, which the server checks against the player's open menu before
 * applying them to the tile's IronRecipeData. The server in turn pushes a Snapshot of all active
 * lanes to each player viewing a factory. A per-player View remembers the last snapshot sent, so
 * unchanged state is not resent, and a successful selection clears that memory for every viewer of
 * the same tile. Views are dropped when the menu closes, the player logs out, the server stops, or
 * the player's menu stops qualifying.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph;

import com.pelrofen.ironthirstcompat.IronThirstCompat;

import ironfurnaces.container.furnaces.BlockIronFurnaceContainerBase;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Syncs the recipe selections of the six factory lanes between server and client. */
public final class FactoryNetwork {
    private static final String VERSION = "1";
    /**
     * Both sides accept only a peer reporting exactly the same VERSION string.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(IronThirstCompat.MOD_ID, "factory"), () -> VERSION,
            version -> VERSION.equals(version), version -> VERSION.equals(version));
    /**
     * Keyed by player UUID, with at most one View per player.
     */
    private static final Map<UUID, View> VIEWS = new HashMap<>();
    /**
     * A no-op until a client-side receiver is installed, so snapshots that arrive earlier are
     * dropped.
     */
    private static Consumer<Snapshot> clientReceiver = packet -> {};

    private FactoryNetwork() {}

    public static void init() {
        CHANNEL.messageBuilder(Selection.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Selection::encode).decoder(Selection::decode)
                .consumerMainThread((packet, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null) handleSelection(player, packet);
                }).add();
        CHANNEL.messageBuilder(Snapshot.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Snapshot::encode).decoder(Snapshot::decode)
                .consumerMainThread((packet, context) -> clientReceiver.accept(packet)).add();
        MinecraftForge.EVENT_BUS.addListener(FactoryNetwork::tick);
        MinecraftForge.EVENT_BUS.addListener(FactoryNetwork::close);
        MinecraftForge.EVENT_BUS.addListener(FactoryNetwork::logout);
        MinecraftForge.EVENT_BUS.addListener(FactoryNetwork::stop);
    }

    public static void setClientReceiver(Consumer<Snapshot> receiver) { clientReceiver = receiver; }

    /**
     * Client side: sends the chosen recipe for one lane, and the server decides whether it is
     * applied.
     */
    public static void select(int menu, BlockPos pos, int slot, ResourceLocation recipe) {
        CHANNEL.sendToServer(new Selection(menu, pos, slot, recipe));
    }

    /**
     * Returns true only when the selection was stored. Every check must pass: the menu id equals
     * packet.menu, the tile exists and passes the m_58901_ test, the tile sits at the packet
     * position in the player's level, the menu is still valid for the player, m_20238_ to the
     * position is at most 64.0, the menu is a factory, and the slot is 7 to 12 and passes m_6659_.
     * For example, slot 6 or 13 is rejected before any recipe lookup.
     */
    static boolean handleSelection(ServerPlayer player, Selection packet) {
        AbstractContainerMenu menu = player.f_36096_;
        BlockIronFurnaceTileBase tile = PolymorphCompat.tile(menu);
        if (menu.f_38840_ != packet.menu || tile == null || tile.m_58901_()
                || !tile.m_58899_().equals(packet.pos) || tile.m_58904_() != player.m_9236_()
                || !menu.m_6875_(player) || player.m_20238_(packet.pos.m_252807_()) > 64.0
                || !(menu instanceof BlockIronFurnaceContainerBase iron)
                || !iron.getIsFactory() || packet.slot < 7 || packet.slot > 12
                || !menu.m_38853_(packet.slot).m_6659_()) {
            return false;
        }
        boolean ok = PolymorphCompat.data(tile).map(data -> data.choose(packet.slot, packet.recipe)).orElse(false);
        if (ok) {
            // A null last makes the next tick resend the snapshot to every player viewing this
            // tile, not only to the sender.
            VIEWS.values().stream().filter(view -> PolymorphCompat.tile(view.menu) == tile)
                    .forEach(view -> view.last = null);
        }
        return ok;
    }

    /**
     * Only the END phase for server players is handled.
     */
    private static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) return;
        AbstractContainerMenu menu = player.f_36096_;
        BlockIronFurnaceTileBase tile = PolymorphCompat.tile(menu);
        // A player whose menu is not a usable factory loses their View, so reopening one starts
        // fresh.
        if (!(menu instanceof BlockIronFurnaceContainerBase iron) || !iron.getIsFactory()
                || tile == null || tile.m_58901_() || !menu.m_6875_(player)) {
            VIEWS.remove(player.m_20148_());
            return;
        }
        View view = VIEWS.get(player.m_20148_());
        // A new or replaced menu gets a fresh View and is checked at once. Otherwise, after
        // something has been sent, checks run only when f_19797_ % 5 is 0.
        if (view == null || view.menu != menu) {
            view = new View(menu);
            VIEWS.put(player.m_20148_(), view);
        } else if (view.last != null && player.f_19797_ % 5 != 0) {
            return;
        }
        Optional<IronRecipeData> data = PolymorphCompat.data(tile);
        if (data.isEmpty()) return;
        CompoundTag current = data.get().factorySnapshot();
        // Only changed lane state is sent, and a null last always differs, which forces a send.
        if (!current.equals(view.last)) {
            view.last = current.m_6426_();
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new Snapshot(menu.f_38840_, tile.m_58899_(), current));
        }
    }

    private static void close(PlayerContainerEvent.Close event) {
        VIEWS.remove(event.getEntity().m_20148_());
    }

    private static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        VIEWS.remove(event.getEntity().m_20148_());
    }

    /**
     * Clears all views so that none carry over past the server stopping.
     */
    private static void stop(ServerStoppedEvent event) { VIEWS.clear(); }

    /**
     * Pairs the menu a player had open with the lane tag last sent for it; a null last means
     * nothing has been sent yet or a resend is forced.
     */
    private static final class View {
        final AbstractContainerMenu menu;
        CompoundTag last;
        View(AbstractContainerMenu menu) { this.menu = menu; }
    }

    public record Selection(int menu, BlockPos pos, int slot, ResourceLocation recipe) {
        /**
         * The write order here must match decode exactly: menu, position, slot, then recipe.
         */
        static void encode(Selection packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.menu).m_130064_(packet.pos).m_130130_(packet.slot)
                    .m_130085_(packet.recipe);
        }
        static Selection decode(FriendlyByteBuf buffer) {
            return new Selection(buffer.m_130242_(), buffer.m_130135_(), buffer.m_130242_(), buffer.m_130281_());
        }
    }

    public record Snapshot(int menu, BlockPos pos, CompoundTag lanes) {
        static void encode(Snapshot packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.menu).m_130064_(packet.pos).m_130079_(packet.lanes);
        }
        static Snapshot decode(FriendlyByteBuf buffer) {
            // A missing lanes tag decodes as an empty CompoundTag, so the client receiver never
            // gets null lanes.
            return new Snapshot(buffer.m_130242_(), buffer.m_130135_(),
                    Objects.requireNonNullElseGet(buffer.m_130260_(), CompoundTag::new));
        }
    }
}
