// Stand-in for Minecraft's SoundEvents (not the real class).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent PORTAL_TRAVEL = of("block.portal.travel");
    public static final SoundEvent PORTAL_AMBIENT = of("block.portal.ambient");
    public static final SoundEvent SNIFFER_EGG_CRACK = of("block.sniffer_egg.crack");
    public static final SoundEvent CHICKEN_EGG = of("entity.chicken.egg");

    private static SoundEvent of(String path) {
        // Made without registering, unlike the game's registered sounds.
        return new SoundEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
