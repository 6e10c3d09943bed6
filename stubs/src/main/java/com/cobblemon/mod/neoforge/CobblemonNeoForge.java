// Stand-in for Cobblemon's NeoForge entry point (not the real class): registers the stand-in content, ticks battles and
// dialogues, and ends a leaving player's battle and dialogue.
package com.cobblemon.mod.neoforge;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.dialogue.DialogueManager;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("cobblemon")
public class CobblemonNeoForge {
    public CobblemonNeoForge() {
        Objects.requireNonNull(CobblemonItems.BEAST_BALL);
        Objects.requireNonNull(CobblemonEntities.POKEMON);
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> {
            Cobblemon.INSTANCE.getStorage().clear();
            GraalShowdownService.INSTANCE.openConnection();
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
            if (battle != null) battle.end();
            DialogueManager.stopDialogue(player);
        });
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
            BattleRegistry.INSTANCE.tick();
            DialogueManager.tick();
        });
    }
}
