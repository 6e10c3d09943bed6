// Stand-in for Cobblemon's ClientParty (not the real class).
package com.cobblemon.mod.common.client.storage;

public class ClientParty {
}
