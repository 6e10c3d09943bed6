// Stand-in for Jade's EntityAccessor (not the real class).
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public record EntityAccessor(Entity entity) {
    public Entity getEntity() { return entity; }
}
