/*
 * Registers the wormhole entity type, a MISC-category entity 1.5 wide and 3 tall with client
 * tracking range 64, behind a supplier from RegistryHelper.
 */
package ultra.wormholes;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import ultra.wormholes.entity.WormholeEntity;
import ultra.wormholes.platform.RegistryHelper;

public class UltraWormholesEntities {

    public static final Supplier<EntityType<WormholeEntity>> WORMHOLE = RegistryHelper.registerEntity(
            "wormhole",
            () -> EntityType.Builder.of(WormholeEntity::new, MobCategory.MISC)
                    .sized(1.5f, 3f)
                    .clientTrackingRange(64)
                    // Effectively disables periodic automatic position/velocity sync
                    .updateInterval(Integer.MAX_VALUE)
                    .build("wormhole")
    );

    /**
     * Calling this loads the class, which runs the static WORMHOLE registration. The method itself
     * only logs.
     */
    public static void init() {
        UltraWormholes.LOGGER.info("Registering Ultra Wormholes entities.");
    }
}
