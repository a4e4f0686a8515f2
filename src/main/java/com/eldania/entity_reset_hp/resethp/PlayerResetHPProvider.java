/*
 * Forge capability provider for PlayerResetHP, built on the same lazy pattern as
 * MobResetHPProvider. It saves the map of mobs hit as index-suffixed mob_uuid and mob_timestamp
 * pairs plus a size key, and reads them back with insertMobThatWasHit.
 */
package com.eldania.entity_reset_hp.resethp;

import com.eldania.entity_reset_hp.EntityResetHP;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerResetHPProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final ResourceLocation IDENTIFIER = new ResourceLocation(EntityResetHP.MODID, "player_reset_hp");
    public static final Capability<PlayerResetHP> CAPABILITY = CapabilityManager.get(new CapabilityToken<>(){});

    /**
     * Null until first requested or deserialized; serializeNBT then writes an empty tag.
     */
    private PlayerResetHP resetHP = null;
    private final LazyOptional<PlayerResetHP> optional = LazyOptional.of(this::createResetHP);

    @NotNull
    private PlayerResetHP createResetHP() {
        if (this.resetHP == null) {
            this.resetHP = new PlayerResetHP();
        }

        return this.resetHP;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == CAPABILITY) {
            // One shared optional, so every caller works on the same PlayerResetHP.
            return optional.cast();
        }

        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        // Nothing to save if this was never initialized
        if (this.resetHP == null) {
            return new CompoundTag();
        }

        CompoundTag tag = new CompoundTag();
        Map<UUID, Long> mobsHit = resetHP.getMobsThatWereHit();

        // The snapshot array pairs index i with one mob: two mobs give mob_uuid_0/1,
        // mob_timestamp_0/1 and size 2.
        Object[] uuids = mobsHit.keySet().toArray();
        for (int i = 0; i < mobsHit.size(); i++) {
            Object uuid = uuids[i];
            Long timestamp = mobsHit.get(uuid);

            tag.m_128359_("mob_uuid_" + i, uuid.toString());
            tag.m_128356_("mob_timestamp_" + i, timestamp);
        }

        tag.m_128405_("size", mobsHit.size());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (this.resetHP == null) {
            createResetHP();
        }

        // The size key bounds the loop.
        int size = nbt.m_128451_("size");
        for (int i = 0; i < size; i++) {
            String uuid = nbt.m_128461_("mob_uuid_" + i);
            long timestamp = nbt.m_128454_("mob_timestamp_" + i);
            // Uses put rather than putIfAbsent, so a loaded timestamp replaces one already held
            // for the same mob.
            resetHP.insertMobThatWasHit(UUID.fromString(uuid), timestamp);
        }
    }
}
