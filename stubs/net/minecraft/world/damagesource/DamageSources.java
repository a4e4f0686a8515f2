package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's DamageSources (not the game). */
public class DamageSources {
    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource(player);
    }

    /** generic */
    public DamageSource m_269264_() {
        return new DamageSource(null);
    }
}
