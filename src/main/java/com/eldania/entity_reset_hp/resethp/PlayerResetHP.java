package com.eldania.entity_reset_hp.resethp;

import com.eldania.entity_reset_hp.events.ServerEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player record of mob UUIDs this player hit, with the time of the first hit.
 */
public class PlayerResetHP {
    private Map<UUID, Long> mobsThatWereHit;

    public PlayerResetHP() {
        mobsThatWereHit = new HashMap<>();
    }

    public void addMobThatWasHit(LivingEntity mob, long timestamp) {
        // Keeps the earliest hit time; later hits on the same mob do not update it.
        mobsThatWereHit.putIfAbsent(mob.m_20148_(), timestamp);
    }

    public Map<UUID, Long> getMobsThatWereHit() {
        return mobsThatWereHit;
    }

    public void insertMobThatWasHit(UUID uuid, long timestamp) {
        mobsThatWereHit.put(uuid, timestamp);
    }

    public void removeMob(UUID mobUUID) {
        mobsThatWereHit.remove(mobUUID);
    }

    /**
     * Remove all persistent dead mob UUIDs from the set of hit mobs.
     * @return The number of mobs removed
     */
    public int cleanupDeadMobs(Set<UUID> deadMobUUIDs) {
        int removedCount = 0;
        for (UUID deadMobUUID : deadMobUUIDs) {
            // Only mobs actually present are counted, so the return value can be lower than the
            // set size.
            if (mobsThatWereHit.remove(deadMobUUID) != null) {
                removedCount++;
            }
        }
        return removedCount;
    }

    /**
     * Called when the player dies; sends that death to every mob they hit, loaded or not.
     */
    public void notifyMobsThatWereHit(Player player, long timestamp) {
        MinecraftServer server = player.m_9236_().m_7654_();
        Iterable<ServerLevel> levels = server.m_129785_();
        String playerDimension = player.m_9236_().m_46472_().m_135782_().toString();
        
        // Check all mobs that were hit and handle them
        for (UUID mobUUID : mobsThatWereHit.keySet()) {
            LivingEntity mob = null;
            
            // Try to get the mob (it might not be loaded)
            for (ServerLevel level : levels) {
                // Searches every dimension, since the mob may be in a different one from the
                // player.
                Entity entity = level.m_8791_(mobUUID);
                if (entity instanceof LivingEntity living) {
                    mob = living;
                    break;
                }
            }
            
            // If mob wasn't found (not loaded), store death notification as pending
            if (mob == null) {
                PendingDeathNotification notification = 
                    new PendingDeathNotification(
                        player.m_20148_(), timestamp, playerDimension);
                // Mobs that are not loaded get a pending notice, delivered through ServerEvents.
                ServerEvents.addPendingDeathNotification(mobUUID, notification);
                continue;
            }
            
            // Mobs that are found but no longer alive are skipped without any pending notice.
            if (!mob.m_6084_()) {
                continue;
            }
            
            // Process the death for this mob (final for lambda use)
            final LivingEntity finalMob = mob;
            mob.getCapability(MobResetHPProvider.CAPABILITY)
                .ifPresent(cap -> cap.onPlayerDeath(finalMob, player, timestamp, player.m_9236_().m_46472_()));
        }
        
        // All mobs that were hit have been notified, clear the map
        mobsThatWereHit.clear();
    }
}
