// Stand-in for Minecraft's ParticleTypes (not the real class).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType DRAGON_BREATH = new SimpleParticleType("dragon_breath");
}
