// Stand-in for Cobblemon's ClientPC (not the real class).
package com.cobblemon.mod.common.client.storage;

import java.util.UUID;

public record ClientPC(UUID uuid) {
}
