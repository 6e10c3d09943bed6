// Stand-in for Cobblemon's CobblemonConfig (not the real class): the settings the mods read, at plain defaults.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private float battleWildMaxDistance = 12f;
    private float defaultFleeDistance = 32f;
    private float shinyRate = 8192f;
    private int pastureBlockUpdateTicks = 40;
    private int defaultPasturedPokemonLimit = 16;
    private boolean displayNameForUnknownPokemon;

    public float getBattleWildMaxDistance() { return battleWildMaxDistance; }
    public float getDefaultFleeDistance() { return defaultFleeDistance; }
    public float getShinyRate() { return shinyRate; }
    public void setShinyRate(float rate) { this.shinyRate = rate; }
    public int getPastureBlockUpdateTicks() { return pastureBlockUpdateTicks; }
    public void setPastureBlockUpdateTicks(int ticks) { this.pastureBlockUpdateTicks = ticks; }
    public int getDefaultPasturedPokemonLimit() { return defaultPasturedPokemonLimit; }
    public boolean getDisplayNameForUnknownPokemon() { return displayNameForUnknownPokemon; }
    public void setDisplayNameForUnknownPokemon(boolean display) { this.displayNameForUnknownPokemon = display; }
}
