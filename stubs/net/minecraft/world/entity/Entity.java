package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's Entity (not the game): capabilities attached when built, saved with it. */
public abstract class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private final Level level;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private UUID uuid = UUID.randomUUID();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return capabilities.values().stream().map(provider -> provider.getCapability(cap, side))
                .filter(LazyOptional::isPresent).findFirst().orElse(LazyOptional.empty());
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return new DamageSources();
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove: the entity leaves its level, killed, discarded or unloaded */
    public void m_142687_(RemovalReason reason) {
        // Only the reason is recorded here; in the game, removal also notifies the level, which
        // drops the entity from its lookups, whereas this stub's getEntity filters on the flag.
        removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only the UUID, subclass data and capabilities are saved here; the game's saveWithoutId
        // also writes position, motion, rotation and other entity state.
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.m_128365_(key.toString(), ((INBTSerializable<Tag>) serializable).serializeNBT());
            }
        });
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_20084_(tag.m_128342_("UUID"));
        m_7378_(tag);
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                ((INBTSerializable<CompoundTag>) serializable).deserializeNBT(caps.m_128469_(key.toString()));
            }
        });
    }

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    public enum RemovalReason {
        DISCARDED, UNLOADED_TO_CHUNK
    }
}
