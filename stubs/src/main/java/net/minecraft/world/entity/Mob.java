// Stand-in for Minecraft's Mob (not the real class).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    public SpawnGroupData finalizeSpawn(net.minecraft.server.level.ServerLevel level, net.minecraft.world.DifficultyInstance difficulty, MobSpawnType type, SpawnGroupData data) {
        return data;
    }

    /** A player's right click on this mob. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract, skipping the leash and name-tag handling the game does
        // first.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
