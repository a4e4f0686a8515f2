package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player (not the game; there it is abstract): its UUID is its profile's. */
public class Player extends LivingEntity {
    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        // Ignores pos and yRot, unlike Minecraft, which moves the new player there.
        super(EntityType.f_20532_, level);
        m_20084_(profile.getId());
    }
}
