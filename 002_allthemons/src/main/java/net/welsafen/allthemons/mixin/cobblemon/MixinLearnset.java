/*
 * A mixin on Cobblemon's Learnset. It makes egg and tutor moves count as TM-learnable and adds the
 * tutor list to network sync. It shadows the private move lists and the list encode/decode helpers
 * so it can reuse them. The encode and decode hooks must stay paired: each adds the tutor list at
 * the tail of its method, so the reader consumes exactly what the writer appended.
 */
package net.welsafen.allthemons.mixin.cobblemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Learnset.class)
public abstract class MixinLearnset {
    @Shadow @Final private java.util.List<MoveTemplate> eggMoves;
    @Shadow @Final private java.util.List<MoveTemplate> tutorMoves;

    @Shadow protected abstract void encodeMoveList(RegistryFriendlyByteBuf buffer, java.util.List<? extends MoveTemplate> moves);
    @Shadow protected abstract void decodeMoveList(RegistryFriendlyByteBuf buffer, java.util.List<MoveTemplate> moves);

    // Egg and tutor moves become learnable from TMs as well
    @ModifyReturnValue(method = "tmLearnableMoves", at = @At("RETURN"))
    private java.util.List<MoveTemplate> allthemons$eggAndTutorMovesFromTms(java.util.List<MoveTemplate> tmMoves) {
        // LinkedHashSet keeps TM moves first, then egg moves, then tutor moves, and drops
        // duplicates. A move that appears in both the TM and egg lists shows up once, at its TM
        // position.
        java.util.Set<MoveTemplate> learnable = new java.util.LinkedHashSet<>(tmMoves);
        learnable.addAll(this.eggMoves);
        learnable.addAll(this.tutorMoves);
        return new java.util.ArrayList<>(learnable);
    }

    // Tutor moves are appended to the synced learnset data
    @Inject(method = "encode", at = @At("TAIL"))
    private void allthemons$encodeTutorMoves(RegistryFriendlyByteBuf buffer, CallbackInfo ci) {
        // The tutor list is written after everything the original encode wrote.
        this.encodeMoveList(buffer, this.tutorMoves);
    }

    @Inject(method = "decode", at = @At("TAIL"))
    private void allthemons$decodeTutorMoves(RegistryFriendlyByteBuf buffer, CallbackInfo ci) {
        // Reads the tutor list last, matching the position where encode wrote it.
        this.decodeMoveList(buffer, this.tutorMoves);
    }
}
