// Stand-in for Cobblemon's ClientPokedexManager (not the real class): the knowledge the server synced to the client.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ClientPokedexManager {
    private final Map<ResourceLocation, PokedexEntryProgress> knowledge = new HashMap<>();

    public PokedexEntryProgress getKnowledgeForSpecies(ResourceLocation species) {
        return knowledge.getOrDefault(species, PokedexEntryProgress.UNREGISTERED);
    }

    /** A sync from the server. */
    public void receive(ResourceLocation species, PokedexEntryProgress progress) { knowledge.put(species, progress); }
}
