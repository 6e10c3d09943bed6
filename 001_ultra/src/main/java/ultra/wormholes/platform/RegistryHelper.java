/*
 * Gives common code one static call for registering an entity type by name. The call returns a
 * supplier for the registered type, and Architectury's ExpectPlatform binds it to the
 * platform-specific implementation.
 */
package ultra.wormholes.platform;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import ultra.wormholes.platform.neoforge.RegistryHelperImpl;

public class RegistryHelper {
	@ExpectPlatform
	public static <T extends Entity> Supplier<EntityType<T>> registerEntity(String name, Supplier<EntityType<T>> entityType) {
		return RegistryHelperImpl.registerEntity(name, entityType);
	}
}
