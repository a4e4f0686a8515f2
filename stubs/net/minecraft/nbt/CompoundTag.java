package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's CompoundTag (not the game): a getter gives its type's empty value when it finds none. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte m_7060_() {
        return f_178203_;
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        // Returns the tag just put, unlike Minecraft, which returns the one it replaced.
        values.put(key, tag);
        return tag;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    /** getString */
    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /** getInt */
    public int m_128451_(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    /** getLong */
    public long m_128454_(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0L;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return values.get(key) instanceof Number value ? value.floatValue() : 0.0F;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** getList: the list under key when all its elements have the given tag type */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && list.stream().allMatch(tag -> tag.m_7060_() == type)) {
            return list;
        }
        return new ListTag();
    }
}
