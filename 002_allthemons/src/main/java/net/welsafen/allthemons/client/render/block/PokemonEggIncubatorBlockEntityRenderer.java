/*
 * Block entity renderer for the incubator that draws nothing, so the incubator is shown only by
 * the model that PokemonEggIncubatorBlock selects.
 */
package net.welsafen.allthemons.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;

public class PokemonEggIncubatorBlockEntityRenderer implements BlockEntityRenderer<PokemonEggIncubatorBlockEntity> {
    public PokemonEggIncubatorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * No egg or other extra geometry is rendered here.
     */
    @Override
    public void render(PokemonEggIncubatorBlockEntity blockEntity, float partialTick, PoseStack poseStack, int packedLight, int packedOverlay) {
    }
}
