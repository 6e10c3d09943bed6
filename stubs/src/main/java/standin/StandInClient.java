// Stand-in host (not part of any real mod or loader): what the client registration events registered.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class StandInClient {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    public static final Map<MenuType<?>, Object> SCREENS = new LinkedHashMap<>();
    public static final Set<ModelResourceLocation> EXTRA_MODELS = new LinkedHashSet<>();
    public static final Map<Item, ItemColor> ITEM_COLORS = new LinkedHashMap<>();
    public static final Map<Block, BlockColor> BLOCK_COLORS = new LinkedHashMap<>();
    public static final List<ColorResolver> COLOR_RESOLVERS = new ArrayList<>();

    private StandInClient() {
    }
}
