/*
 * Polymorph recipe-selection data for an Iron Furnaces tile that keeps a separate selection per
 * input slot: slot 0 for the plain furnace and slots 7 to 12 for factory lanes. Each slot gets a
 * lazily created LaneState that wraps its own LaneData, while the Polymorph overrides delegate to
 * lane 0, so Polymorph's standard path sees only the furnace slot. Lookups are cached per game
 * tick, input and recipe type, and a lane rebuilds its LaneData when the recipe generation counter
 * changes after a reload. Slot snapshots drive both Polymorph list updates for slot 0 and
 * FactoryNetwork's factory sync.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;
import com.illusivesoulworks.polymorph.common.capability.AbstractHighlightedRecipeData;
import com.mojang.datafixers.util.Pair;
import com.pelrofen.ironthirstcompat.compat.RecipeBridge;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class IronRecipeData extends AbstractHighlightedRecipeData<BlockIronFurnaceTileBase> {
    /**
     * Filled on demand by lane(); only slots that were looked up, chosen or read from NBT get
     * entries.
     */
    private final Map<Integer, LaneState> lanes = new HashMap<>();
    /**
     * The last slot-0 snapshot that triggered a list send; readNBT resets it so the next tick
     * resends.
     */
    private CompoundTag lastNormalSent = new CompoundTag();

    public IronRecipeData(BlockIronFurnaceTileBase owner) { super(owner); }

    private LaneState lane(int slot) {
        return lanes.computeIfAbsent(slot, LaneState::new);
    }

    /**
     * Generators have no active slots. Slot 0 needs a furnace, and factory slots start at 7,
     * capped by both six lanes and the factoryCookTime length; for example, a length of 4 allows
     * slots 7 to 10.
     */
    public boolean active(int slot) {
        BlockIronFurnaceTileBase owner = getOwner();
        return !owner.isGenerator() && (slot == 0 ? owner.isFurnace()
                : owner.isFactory() && slot >= 7
                && slot < 7 + Math.min(6, owner.factoryCookTime.length));
    }

    public Optional<AbstractCookingRecipe> lookup(int slot, ItemStack raw) {
        BlockIronFurnaceTileBase owner = getOwner();
        // Inactive slots and tiles without a level yield no recipe, so LaneState.lookup always has
        // a level to read.
        if (!active(slot) || owner.m_58904_() == null) return Optional.empty();
        return lane(slot).lookup(raw);
    }

    /**
     * Server only: the id must name a cooking recipe of the tile's recipeType that matches the
     * probed stack in the slot; otherwise nothing changes and false is returned.
     */
    public boolean choose(int slot, ResourceLocation id) {
        BlockIronFurnaceTileBase owner = getOwner();
        if (!active(slot) || owner.m_58904_() == null || owner.m_58904_().f_46443_) return false;
        SimpleContainer input = new SimpleContainer(RecipeBridge.probe(owner.m_8020_(slot)));
        Optional<? extends Recipe<?>> candidate = owner.m_58904_().m_7465_().m_44043_(id);
        if (candidate.isEmpty() || !(candidate.get() instanceof AbstractCookingRecipe recipe)
                || recipe.m_6671_() != owner.recipeType || !recipe.m_5818_(input, owner.m_58904_())) {
            return false;
        }
        LaneState state = lane(slot);
        // Stale LaneData is rebuilt before the new selection is written into it.
        state.refreshGeneration();
        state.data.selectRecipe(recipe);
        // Long.MIN_VALUE makes the lookup below skip its same-tick shortcut.
        state.lastTick = Long.MIN_VALUE;
        // Recompute the cached lookup for the new selection.
        state.lookup(input.m_8020_(0));
        owner.m_6596_();
        // Slot 0 also pushes an updated list to Polymorph listeners at once; factory lanes rely on
        // FactoryNetwork's tick instead.
        if (slot == 0) tick();
        return true;
    }

    /**
     * Polymorph's own selection path goes through choose, so it gets the same checks and only
     * affects slot 0.
     */
    @Override public void selectRecipe(Recipe<?> recipe) { choose(0, recipe.m_6423_()); }
    public void setSelectedRecipe(Recipe<?> recipe) { selectRecipe(recipe); }
    @Override public Optional<? extends Recipe<?>> getSelectedRecipe() { return lane(0).data.getSelectedRecipe(); }
    @Override public SortedSet<IRecipePair> getRecipesList() { return lane(0).data.getRecipesList(); }
    @Override public boolean isFailing() { return lane(0).data.isFailing(); }
    protected NonNullList<ItemStack> getInput() {
        return NonNullList.m_122783_(ItemStack.f_41583_, getOwner().m_8020_(0));
    }
    @Override public <T extends Recipe<C>, C extends Container> Optional<T> getRecipe(
            RecipeType<T> type, C inv, Level level, List<T> list) {
        return lane(0).data.getRecipe(type, inv, level, list);
    }
    @Override public Pair<SortedSet<IRecipePair>, ResourceLocation> getPacketData() { return lane(0).data.getPacketData(); }

    @Override
    public void addListener(ServerPlayer player) {
        super.addListener(player);
        lookup(0, RecipeBridge.probe(getOwner().m_8020_(0)));
        var packet = getPacketData();
        PolymorphApi.common().getPacketDistributor().sendRecipesListS2C(player,
                !isEmpty() && !isFailing() ? packet.getFirst() : new TreeSet<>(),
                packet.getSecond());
    }

    /**
     * Sends to listeners only when the slot-0 snapshot differs from the last one sent, passing
     * true when the list is empty or failing.
     */
    public void tick() {
        if (!active(0) || getOwner().m_58904_() == null
                || getOwner().m_58904_().f_46443_) return;
        CompoundTag now = snapshot(0);
        if (!now.equals(lastNormalSent)) {
            lastNormalSent = now;
            sendRecipesListToListeners(isEmpty() || isFailing());
        }
    }

    /**
     * Returns an empty tag when the slot has no recipe; otherwise the selected id plus one entry
     * per candidate holding its id and its output written as a tag.
     */
    public CompoundTag snapshot(int slot) {
        Optional<AbstractCookingRecipe> selected = lookup(slot,
                RecipeBridge.probe(getOwner().m_8020_(slot)));
        CompoundTag tag = new CompoundTag();
        if (selected.isEmpty()) return tag;
        tag.m_128359_("selected", selected.get().m_6423_().toString());
        ListTag choices = new ListTag();
        for (IRecipePair pair : lane(slot).data.getRecipesList()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", pair.getResourceLocation().toString());
            entry.m_128365_("output", pair.getOutput().m_41739_(new CompoundTag()));
            choices.add(entry);
        }
        tag.m_128365_("choices", choices);
        return tag;
    }

    public CompoundTag factorySnapshot() {
        CompoundTag tag = new CompoundTag();
        // Keys are slot numbers as strings, such as "7", and inactive lanes are left out, so a
        // four-lane factory yields keys 7 to 10.
        for (int slot = 7; slot <= 12; slot++) {
            if (active(slot)) tag.m_128365_(Integer.toString(slot), snapshot(slot));
        }
        return tag;
    }

    @Override
    public CompoundTag writeNBT() {
        CompoundTag tag = new CompoundTag();
        for (var entry : lanes.entrySet()) {
            // Each existing lane is stored under "Slot" plus its number, for example Slot0 or
            // Slot9.
            tag.m_128365_("Slot" + entry.getKey(), entry.getValue().data.writeNBT());
        }
        return tag;
    }

    @Override
    public void readNBT(CompoundTag tag) {
        lanes.clear();
        // Only these seven slots are read back, and any other Slot key is ignored.
        for (int slot : new int[] {0, 7, 8, 9, 10, 11, 12}) {
            if (tag.m_128441_("Slot" + slot)) {
                lane(slot).data.readNBT(tag.m_128469_("Slot" + slot));
            }
        }
        // A tag with a top-level SelectedRecipe key, the form LaneData.writeNBT produces, is also
        // read into lane 0, after any Slot0 entry.
        if (tag.m_128441_("SelectedRecipe")) lane(0).data.readNBT(tag);
        lastNormalSent = new CompoundTag();
    }

    /**
     * Per-slot result cache that also owns that slot's LaneData; generation records which recipe
     * reload the data belongs to.
     */
    private final class LaneState {
        private final int slot;
        private LaneData data;
        private int generation = PolymorphCompat.generation();
        private long lastTick = Long.MIN_VALUE;
        private ItemStack lastInput = ItemStack.f_41583_;
        private RecipeType<?> lastType;
        private Optional<AbstractCookingRecipe> cached = Optional.empty();
        LaneState(int slot) {
            this.slot = slot;
            this.data = new LaneData(getOwner(), slot);
        }
        /**
         * After a reload, the LaneData is recreated and refilled from its own written tag, and the
         * cache is invalidated through lastTick.
         */
        void refreshGeneration() {
            if (generation == PolymorphCompat.generation()) return;
            CompoundTag saved = data.writeNBT();
            data = new LaneData(getOwner(), slot);
            data.readNBT(saved);
            generation = PolymorphCompat.generation();
            lastTick = Long.MIN_VALUE;
        }
        Optional<AbstractCookingRecipe> lookup(ItemStack raw) {
            refreshGeneration();
            BlockIronFurnaceTileBase owner = getOwner();
            Level level = owner.m_58904_();
            long tick = level.m_46467_();
            // Recomputes when the tick, the recipe type or the input stack differs from the
            // previous call; otherwise it returns the cached result.
            if (tick != lastTick || lastType != owner.recipeType || !ItemStack.m_41728_(raw, lastInput)) {
                // The selected id is captured before getRecipe so that a change made by the lookup
                // itself can be detected.
                Optional<ResourceLocation> selected = data.getSelectedRecipe().map(Recipe::m_6423_);
                cached = data.getRecipe(owner.recipeType, new SimpleContainer(raw), level, List.of())
                        .map(recipe -> recipe);
                lastInput = raw.m_41777_();
                lastType = owner.recipeType;
                lastTick = tick;
                // Only on the server, and only when the lookup changed the selected id, m_6596_ is
                // called on the tile.
                if (!selected.equals(data.getSelectedRecipe().map(Recipe::m_6423_))
                        && !level.f_46443_) {
                    owner.m_6596_();
                }
            }
            return cached;
        }
    }

    /**
     * Polymorph data for one slot. Its listener set is always empty, so syncing is left to
     * IronRecipeData and FactoryNetwork.
     */
    private static final class LaneData extends AbstractHighlightedRecipeData<BlockIronFurnaceTileBase> {
        private final int slot;
        LaneData(BlockIronFurnaceTileBase owner, int slot) {
            super(owner);
            this.slot = slot;
        }
        protected NonNullList<ItemStack> getInput() {
            return NonNullList.m_122783_(ItemStack.f_41583_, getOwner().m_8020_(slot));
        }
        public Set<ServerPlayer> getListeners() { return Collections.emptySet(); }
        @Override
        public CompoundTag writeNBT() {
            CompoundTag tag = super.writeNBT();
            // If the base writer left out SelectedRecipe, any id from getLoadedRecipe is written
            // instead, so a loaded id is still saved.
            if (!tag.m_128441_("SelectedRecipe")) {
                getLoadedRecipe().ifPresent(id -> tag.m_128359_("SelectedRecipe", id.toString()));
            }
            return tag;
        }
    }
}
