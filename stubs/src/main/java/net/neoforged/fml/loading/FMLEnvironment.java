// Stand-in for FML's FMLEnvironment (not the real class): the stand-in runs a server with one client in the same process.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
