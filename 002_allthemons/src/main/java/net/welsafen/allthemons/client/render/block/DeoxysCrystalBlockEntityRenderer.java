/*
 * Block entity renderer for the Deoxys crystal. Its render adds no geometry on top of the block.
 */
package net.welsafen.allthemons.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.welsafen.allthemons.common.block.entity.DeoxysCrystalBlockEntity;

public class DeoxysCrystalBlockEntityRenderer implements BlockEntityRenderer<DeoxysCrystalBlockEntity> {
    public DeoxysCrystalBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Leaves the pose stack and buffers untouched on every frame.
     */
    @Override
    public void render(DeoxysCrystalBlockEntity blockEntity, float partialTick, PoseStack poseStack, int packedLight, int packedOverlay) {
    }
}
