// Stand-in for Minecraft's BlockBehaviour (not the real class).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        boolean solid = true;

        public static Properties of() { return new Properties(); }

        public Properties noCollission() {
            solid = false;
            return this;
        }
    }
}
