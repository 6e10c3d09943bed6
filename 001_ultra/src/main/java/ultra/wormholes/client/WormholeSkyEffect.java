package ultra.wormholes.client;

/**
 * Client-only flag for the End sky, switched by WormholeSkyPayload and read by WormholeSkyMixin.
 */
public final class WormholeSkyEffect {

    private static volatile boolean active = false;

    private WormholeSkyEffect() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean newActive) {
        active = newActive;
    }
}
