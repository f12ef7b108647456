/*
 * Carries a block entity's recipe selection across an Iron Furnaces upgrade swap. On a server-side
 * right-click with an ItemUpgrade, the selection is read through RecipeBridge.saveSelection and
 * queued under the level and position. At the start of that level's next tick, the queued tag is
 * handed to RecipeBridge.restoreSelection if a different block entity now stands there. init must
 * run once to attach the three listeners, and the queue is emptied when the server stops.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph;

import com.pelrofen.ironthirstcompat.compat.RecipeBridge;

import ironfurnaces.items.upgrades.ItemUpgrade;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/** Preserves a selected recipe across an Iron Furnaces upgrade swap. */
public final class UpgradeSelectionTransfer {
    /**
     * Keyed by level and position, in insertion order. putIfAbsent keeps the first snapshot taken
     * for a target, so a second click before the next tick cannot overwrite it.
     */
    private static final Map<Target, Saved> PENDING = new LinkedHashMap<>();

    private UpgradeSelectionTransfer() {
    }

    static void init() {
        // LOWEST priority makes the snapshot run after every higher-priority listener for the same
        // click.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, UpgradeSelectionTransfer::beforeUse);
        MinecraftForge.EVENT_BUS.addListener(UpgradeSelectionTransfer::afterTick);
        // Clearing here stops queued ServerLevel and block-entity references outliving the server.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> PENDING.clear());
    }

    private static void beforeUse(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getItemStack().m_41720_() instanceof ItemUpgrade)) {
            return;
        }

        BlockEntity old = level.m_7702_(event.getPos());
        CompoundTag tag = RecipeBridge.saveSelection(old);
        // Only a tag that passes this check is queued, so a click on a block with no selection
        // leaves the queue unchanged.
        if (!tag.m_128456_()) {
            PENDING.putIfAbsent(new Target(level, event.getPos().m_7949_()), new Saved(old, tag));
        }
    }

    private static void afterTick(TickEvent.LevelTickEvent event) {
        // Only the START phase is handled, and levels with f_46443_ set are skipped.
        if (event.phase != TickEvent.Phase.START || event.level.f_46443_) {
            return;
        }

        PENDING.entrySet().removeIf(entry -> {
            Target target = entry.getKey();
            Saved saved = entry.getValue();
            // Entries belonging to another level stay queued until that level ticks.
            if (target.level != event.level) {
                return false;
            }
            // If the position fails this level check, the entry is dropped without restoring
            // anything.
            if (!target.level.m_46805_(target.pos)) {
                return true;
            }
            BlockEntity replacement = target.level.m_7702_(target.pos);
            // The identity comparison means restoring happens only when a new block entity object
            // replaced the old one. If the same object is still there, or nothing is there, the
            // entry is simply removed.
            if (replacement != null && replacement != saved.original) {
                RecipeBridge.restoreSelection(replacement, saved.tag);
            }
            return true;
        });
    }

    private record Target(ServerLevel level, BlockPos pos) {
    }

    private record Saved(BlockEntity original, CompoundTag tag) {
    }
}
