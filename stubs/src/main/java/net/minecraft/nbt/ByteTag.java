// Stand-in for Minecraft's ByteTag (not the real class).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * Always allocates, while Minecraft caches every byte value.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public Number getAsNumber() { return value; }
    @Override public byte getId() { return 1; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
