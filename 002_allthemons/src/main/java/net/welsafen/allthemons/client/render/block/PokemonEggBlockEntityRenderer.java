/*
 * Block entity renderer for the egg block. Its render is empty, so nothing is drawn per frame.
 */
package net.welsafen.allthemons.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;

public class PokemonEggBlockEntityRenderer implements BlockEntityRenderer<PokemonEggBlockEntity> {
    public PokemonEggBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Takes the usual frame arguments and returns without drawing.
     */
    @Override
    public void render(PokemonEggBlockEntity blockEntity, float partialTick, PoseStack poseStack, int packedLight, int packedOverlay) {
    }
}
