// Stand-in for Minecraft's IntArrayTag (not the real class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) { this.values = values; }

    public int[] getAsIntArray() { return values; }

    static IntArrayTag readPayload(DataInput in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) values[i] = in.readInt();
        return new IntArrayTag(values);
    }

    @Override public byte getId() { return 11; }
    @Override public Tag copy() { return new IntArrayTag(values.clone()); }
    /**
     * Gives Arrays.toString text such as [1, 2], while the real tag gives SNBT such as [I;1,2].
     */
    @Override public String getAsString() { return Arrays.toString(values); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
}
