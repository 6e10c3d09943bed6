// Stand-in for Minecraft's PlayerTeam (not the real class).
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(String name) { this.name = name; }

    public String getName() { return name; }
    public Set<String> getPlayers() { return players; }
    public ChatFormatting getColor() { return color; }
    /**
     * Setting the color here tells no scoreboard of the change, unlike Minecraft, which notifies
     * the team's scoreboard.
     */
    public void setColor(ChatFormatting color) { this.color = color; }
}
