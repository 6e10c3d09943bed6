// Stand-in for Minecraft's Scoreboard (not the real class): teams by name, one team per entry.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByEntry = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    /**
     * Unlike ServerScoreboard, nothing here sends team changes to clients.
     */
    public boolean addPlayerToTeam(String entry, PlayerTeam team) {
        PlayerTeam old = teamsByEntry.put(entry, team);
        if (old != null) old.getPlayers().remove(entry);
        return team.getPlayers().add(entry);
    }

    public PlayerTeam getPlayersTeam(String entry) { return teamsByEntry.get(entry); }
}
