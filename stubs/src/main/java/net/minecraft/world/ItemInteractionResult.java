// Stand-in for Minecraft's ItemInteractionResult (not the real class): what using an item on a block did.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS(InteractionResult.SUCCESS), CONSUME(InteractionResult.CONSUME), PASS_TO_DEFAULT_BLOCK_INTERACTION(InteractionResult.PASS);

    private final InteractionResult result;

    ItemInteractionResult(InteractionResult result) {
        this.result = result;
    }

    public InteractionResult result() { return result; }

    public static ItemInteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
