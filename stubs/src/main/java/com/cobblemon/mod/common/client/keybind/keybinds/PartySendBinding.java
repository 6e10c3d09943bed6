// Stand-in for Cobblemon's PartySendBinding (not the real class): sending a party Pokémon at an entity challenges it.
package com.cobblemon.mod.common.client.keybind.keybinds;

import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import standin.StandInNetwork;

public class PartySendBinding {
    public static final PartySendBinding INSTANCE = new PartySendBinding();

    public void processEntityTarget(LocalPlayer player, Pokemon pokemon, LivingEntity target) {
        StandInNetwork.sendCobblemonPacketToServer(new BattleChallengePacket(target.getId(), pokemon.getUuid()));
    }
}
