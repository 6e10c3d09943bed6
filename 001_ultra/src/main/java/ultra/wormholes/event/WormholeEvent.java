/*
 * Holds one wormhole's position, dimension and absolute expiry time in wall-clock milliseconds.
 * Only the beast UUID and a one-way closed flag change after construction. isExpired and
 * getRemainingMs both compare against the current system time.
 */
package ultra.wormholes.event;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WormholeEvent {
    private final BlockPos pos;
    private final ResourceKey<Level> dimension;
    private final long expiresAtMs;
    @Nullable
    private UUID beastPokemonUUID;
    private boolean closed = false;

    public WormholeEvent(BlockPos pos, ResourceKey<Level> dimension, int durationSeconds) {
        // The multiplication is done in long, so large durations do not overflow int; 600 seconds
        // gives now + 600000 ms.
        this(pos, dimension, System.currentTimeMillis() + (durationSeconds * 1000L));
    }

    public WormholeEvent(BlockPos pos, ResourceKey<Level> dimension, long expiresAtMs) {
        this.pos = pos;
        this.dimension = dimension;
        this.expiresAtMs = expiresAtMs;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    @Nullable
    public UUID getBeastPokemonUUID() {
        return beastPokemonUUID;
    }

    public void setBeastPokemonUUID(@Nullable UUID uuid) {
        this.beastPokemonUUID = uuid;
    }

    public boolean isClosed() {
        return closed;
    }

    public void markClosed() {
        this.closed = true;
    }

    public boolean isExpired() {
        // Strictly greater: at exactly expiresAtMs the event is not yet expired, although
        // getRemainingMs already returns 0.
        return System.currentTimeMillis() > expiresAtMs;
    }

    public long getRemainingMs() {
        // Clamped so that a past expiry gives 0 instead of a negative value.
        return Math.max(0L, expiresAtMs - System.currentTimeMillis());
    }

    public long getExpiresAtMs() {
        return expiresAtMs;
    }
}
