// Stand-in for ProductiveLib's ColorUtil (not the real class): hex colours parsed once.
package cy.jdkdigital.productivelib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColorUtil {
    private static final Map<String, Integer> CACHE = new ConcurrentHashMap<>();

    public static int getCacheColor(String hex) {
        return CACHE.computeIfAbsent(hex, h -> Integer.parseInt(h.substring(1), 16));
    }
}
