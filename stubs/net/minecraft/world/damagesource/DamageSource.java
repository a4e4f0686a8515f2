package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's DamageSource (not the game): who caused the damage, if anyone. */
public class DamageSource {
    private final Entity causingEntity;

    /**
     * There is no damage type, unlike Minecraft.
     */
    DamageSource(@Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    /** getEntity */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }
}
