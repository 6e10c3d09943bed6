// Stand-in for Jade's IElement (not the real class).
package snownee.jade.api.ui;

import net.minecraft.resources.ResourceLocation;

public interface IElement {
    ResourceLocation getTag();

    enum Align { LEFT, CENTER, RIGHT }
}
