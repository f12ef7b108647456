package com.illusivesoulworks.polymorph.api.client.base;

// Stand-in for Polymorph's ITickingRecipesWidget.
public interface ITickingRecipesWidget {
    void tick();
}
