/*
 * Rewrites one item id argument of BattleTowerTeams.createPokemon before its body runs. Ids in the
 * zamega namespace that are not registered items are redirected to the mega_showdown namespace,
 * and a few paths are renamed on the way. Ids that cannot be redirected to a registered item pass
 * through unchanged.
 */
package net.welsafen.allthemons.mixin.cobblemon_battle_tower;

import battle.tower.data.BattleTowerTeams;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(BattleTowerTeams.class)
public abstract class MixinBattleTowerTeams {

    /**
     * Maps zamega paths to the mega_showdown path where the two differ; any path not listed keeps
     * its name.
     */
    @Unique
    private static final Map<String, String> allthemons$RENAMED_STONES = Map.of(
            "absolitez", "absolite_z",
            "garchompitez", "garchompite_z",
            "lucarionitez", "lucarionite_z",
            "raichunitex", "raichunite_x",
            "raichunitey", "raichunite_y",
            "chimechoite", "chimechite"
    );

    /**
     * With argsOnly, ordinal 3 selects the fourth String-typed parameter of createPokemon.
     */
    @ModifyVariable(
            method = "createPokemon",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 3
    )
    private static String allthemons$megaShowdownStone(String itemId) {
        if (itemId == null) return null;
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        // Ids that already resolve, or that fail to parse, are left alone.
        if (id != null && id.getNamespace().equals("zamega")
                && !BuiltInRegistries.ITEM.containsKey(id)) {
            String path = allthemons$RENAMED_STONES.getOrDefault(id.getPath(), id.getPath());
            ResourceLocation moved = ResourceLocation.fromNamespaceAndPath("mega_showdown", path);
            // For example, an unregistered zamega:garchompitez becomes
            // mega_showdown:garchompite_z, but only if that item is registered; otherwise the
            // original string is returned.
            if (BuiltInRegistries.ITEM.containsKey(moved)) {
                return moved.toString();
            }
        }
        return itemId;
    }
}
