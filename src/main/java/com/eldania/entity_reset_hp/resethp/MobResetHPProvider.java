/*
 * Forge capability provider that attaches a lazily created MobResetHP to an entity and converts
 * its three maps to and from flat NBT keys. getCapability always hands out the same LazyOptional,
 * whose supplier createResetHP builds the instance at most once. serializeNBT writes
 * index-suffixed key pairs plus a size for each map. deserializeNBT reads each size back and
 * refills the maps through MobResetHP's insert methods.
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

public class MobResetHPProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final ResourceLocation IDENTIFIER = new ResourceLocation(EntityResetHP.MODID, "mob_reset_hp");
    /**
     * The anonymous CapabilityToken subclass carries the MobResetHP type argument that
     * CapabilityManager resolves.
     */
    public static final Capability<MobResetHP> CAPABILITY = CapabilityManager.get(new CapabilityToken<>(){});

    /**
     * Stays null until the capability is first resolved or deserializeNBT runs; serializeNBT
     * checks for null to skip writing.
     */
    private MobResetHP resetHP = null;
    private final LazyOptional<MobResetHP> optional = LazyOptional.of(this::createResetHP);

    @NotNull
    private MobResetHP createResetHP() {
        if (this.resetHP == null) {
            this.resetHP = new MobResetHP();
        }

        return this.resetHP;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == CAPABILITY) {
            // Every request gets the same optional, so all callers share one MobResetHP instance.
            return optional.cast();
        }

        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        // Nothing to save if this was never initialized
        if (this.resetHP == null) {
            // An empty tag carries no entries for deserializeNBT to insert.
            return new CompoundTag();
        }

        CompoundTag tag = new CompoundTag();
        
        // Save all three maps
        Map<UUID, Long> interactionTimestamps = resetHP.getPlayersWhoInteracted();
        // The key set is copied to an array so that index i ties one UUID to its value. For two
        // players this writes interaction_player_0/1, interaction_timestamp_0/1 and
        // interaction_size 2.
        Object[] interactionUUIDs = interactionTimestamps.keySet().toArray();
        for (int i = 0; i < interactionTimestamps.size(); i++) {
            Object uuid = interactionUUIDs[i];
            Long timestamp = interactionTimestamps.get(uuid);
            tag.m_128359_("interaction_player_" + i, uuid.toString());
            tag.m_128356_("interaction_timestamp_" + i, timestamp);
        }
        // The count bounds the read loop in deserializeNBT.
        tag.m_128405_("interaction_size", interactionTimestamps.size());
        
        Map<UUID, Long> deathTimestamps = resetHP.getPlayerDeathTimestamps();
        Object[] deathUUIDs = deathTimestamps.keySet().toArray();
        for (int i = 0; i < deathTimestamps.size(); i++) {
            Object uuid = deathUUIDs[i];
            Long timestamp = deathTimestamps.get(uuid);
            tag.m_128359_("death_player_" + i, uuid.toString());
            tag.m_128356_("death_timestamp_" + i, timestamp);
        }
        tag.m_128405_("death_size", deathTimestamps.size());
        
        Map<UUID, String> deathDimensions = resetHP.getPlayerDeathDimensions();
        Object[] dimensionUUIDs = deathDimensions.keySet().toArray();
        for (int i = 0; i < deathDimensions.size(); i++) {
            Object uuid = dimensionUUIDs[i];
            String dimension = deathDimensions.get(uuid);
            tag.m_128359_("dimension_player_" + i, uuid.toString());
            tag.m_128359_("dimension_" + i, dimension);
        }
        // Each map carries its own count, so the dimension count can differ from the death count.
        tag.m_128405_("dimension_size", deathDimensions.size());

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (this.resetHP == null) {
            // Assigns the field, so the instance filled below is the same one the optional later
            // supplies.
            createResetHP();
        }

        // Load all three maps
        int interactionSize = nbt.m_128451_("interaction_size");
        for (int i = 0; i < interactionSize; i++) {
            String uuid = nbt.m_128461_("interaction_player_" + i);
            long timestamp = nbt.m_128454_("interaction_timestamp_" + i);
            // Entries are added with put: a stored UUID overwrites an existing entry, and entries
            // absent from the tag are kept. UUID.fromString throws on a malformed string.
            resetHP.insertPlayerInteractionTimestamp(UUID.fromString(uuid), timestamp);
        }
        
        int deathSize = nbt.m_128451_("death_size");
        for (int i = 0; i < deathSize; i++) {
            String uuid = nbt.m_128461_("death_player_" + i);
            long timestamp = nbt.m_128454_("death_timestamp_" + i);
            resetHP.insertPlayerDeathTimestamp(UUID.fromString(uuid), timestamp);
        }
        
        int dimensionSize = nbt.m_128451_("dimension_size");
        for (int i = 0; i < dimensionSize; i++) {
            String uuid = nbt.m_128461_("dimension_player_" + i);
            String dimension = nbt.m_128461_("dimension_" + i);
            resetHP.insertPlayerDeathDimension(UUID.fromString(uuid), dimension);
        }
    }
}
