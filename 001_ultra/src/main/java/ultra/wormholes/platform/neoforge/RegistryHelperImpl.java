/*
 * Queues entity types in a NeoForge DeferredRegister under the mod id. registerEntity adds a named
 * supplier and returns the register's holder, which resolves to the entity type only once the
 * register is attached to the mod bus and registration has run.
 */
package ultra.wormholes.platform.neoforge;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

import ultra.wormholes.UltraWormholes;

/**
 * NeoForge side of RegistryHelper. ENTITY_TYPES must be registered on the mod event bus.
 */
public class RegistryHelperImpl {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, UltraWormholes.MOD_ID);

	public static <T extends Entity> Supplier<EntityType<T>> registerEntity(String name, Supplier<EntityType<T>> entityType) {
		return ENTITY_TYPES.register(name, entityType);
	}
}
