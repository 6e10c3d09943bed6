// Stand-in for Jade's ITooltip (not the real class).
package snownee.jade.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.ui.IElement;

public interface ITooltip {
    List<IElement> get(ResourceLocation tag);

    void remove(ResourceLocation tag);

    void add(int index, IElement element);

    void add(Component text);
}
