// Stand-in for Cobblemon's PokemonBattle (not the real class): two sides, the actions sent to Showdown, a dispatch queue and the packets sent to actors.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.dispatch.DispatchResult;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;
    private final List<String> showdownActions = new CopyOnWriteArrayList<>();
    private final Queue<Function0<DispatchResult>> dispatches = new ConcurrentLinkedQueue<>();
    private boolean ended;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
        for (BattleActor actor : side1.getActors()) actor.join(this, "p1");
        for (BattleActor actor : side2.getActors()) actor.join(this, "p2");
    }

    public UUID getBattleId() { return battleId; }
    public BattleSide getSide2() { return side2; }
    public boolean getEnded() { return ended; }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(Arrays.asList(side1.getActors()));
        actors.addAll(Arrays.asList(side2.getActors()));
        return actors;
    }

    public Pair<BattleActor, ActiveBattlePokemon> getActorAndActiveSlotFromPNX(String pnx) {
        for (BattleActor actor : getActors()) {
            for (ActiveBattlePokemon active : actor.getActivePokemon()) {
                if (active.getPNX().equals(pnx)) return new Pair<>(actor, active);
            }
        }
        return null;
    }

    /** Lines sent to the Showdown engine, in order. */
    public List<String> getShowdownActions() { return showdownActions; }

    /**
     * Lines are only recorded here; Cobblemon sends them to its Showdown engine, which then drives
     * the battle.
     */
    public void writeShowdownAction(String... messages) {
        showdownActions.addAll(Arrays.asList(messages));
    }

    public void dispatch(Function0<DispatchResult> dispatcher) {
        dispatches.add(dispatcher);
    }

    /** Actors on the source's side get the first packet, every other actor the second. */
    public void sendSidedUpdate(BattleActor source, NetworkPacket sourceSidePacket, NetworkPacket otherSidePacket, boolean broadcastAbsolute) {
        List<BattleActor> sourceSide = Arrays.asList(Arrays.asList(side1.getActors()).contains(source) ? side1.getActors() : side2.getActors());
        for (BattleActor actor : getActors()) actor.sendUpdate(sourceSide.contains(actor) ? sourceSidePacket : otherSidePacket);
    }

    public void tick() {
        Function0<DispatchResult> next;
        while (!ended && (next = dispatches.poll()) != null) {
            if (!next.invoke().canProceed()) break;
        }
        if (!ended) checkFlee();
    }

    /** Ends a wild battle when every player has gone further than the wild Pokémon's flee distance. */
    public void checkFlee() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (BattleActor actor : getActors()) {
            if (!(actor instanceof PokemonBattleActor wild) || wild.getPokemon().getEntity() == null) continue;
            PokemonEntity entity = wild.getPokemon().getEntity();
            boolean near = false;
            for (BattleActor other : getActors()) {
                ServerPlayer player = other.getType() == ActorType.PLAYER ? server.getPlayerList().getPlayer(other.getUuid()) : null;
                if (player != null && player.position().distanceToSqr(entity.position()) <= wild.getFleeDistance() * wild.getFleeDistance()) near = true;
            }
            if (!near) {
                end();
                return;
            }
        }
    }

    public void end() {
        if (ended) return;
        ended = true;
        for (BattleActor actor : getActors()) {
            for (BattlePokemon pokemon : actor.getPokemonList()) {
                PokemonEntity entity = pokemon.getEntity();
                if (entity != null && battleId.equals(entity.getBattleId())) entity.setBattleId(null);
                pokemon.afterBattle();
            }
        }
        BattleRegistry.INSTANCE.closeBattle(this);
    }
}
