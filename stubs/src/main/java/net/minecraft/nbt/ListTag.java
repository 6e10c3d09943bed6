// Stand-in for Minecraft's ListTag (not the real class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    static ListTag readPayload(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        byte type = in.readByte();
        int size = in.readInt();
        for (int i = 0; i < size; i++) tag.add(Tag.read(type, in));
        return tag;
    }

    public byte getElementType() { return list.isEmpty() ? 0 : list.getFirst().getId(); }
    public String getString(int i) { return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    /**
     * Unlike the real ListTag, set does not check the element type, so a list can end up with
     * mixed types.
     */
    @Override public Tag set(int i, Tag tag) { return list.set(i, tag); }
    @Override public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Mixed list element types");
        list.add(i, tag);
    }
    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public byte getId() { return 9; }
    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
    @Override public String getAsString() { return list.toString(); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag tag : list) tag.write(out);
    }
}
