/*
 * Per-mob state that records which players hit a mob, when and where they later died, and decides
 * when the mob's health is restored or the mob is despawned. Three maps keyed by player UUID make
 * up the shared state: interaction times, death times and death dimensions. The entry points
 * onPlayerDeath, onPlayerDeathPending and checkPendingReset all end in tryToResetHP. That method
 * drops expired interactions, applies RESET_MODE and, on success, acts on the mob and empties all
 * three maps. MobResetHPProvider saves this state through the getters and restores it through the
 * insert methods.
 */
package com.eldania.entity_reset_hp.resethp;

import com.eldania.entity_reset_hp.EntityResetHP;
import com.eldania.entity_reset_hp.config.ServerConfig;

import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class MobResetHP {
    /**
     * Times are compared against Instant epoch seconds, so they must be stored in seconds; put
     * overwrites, so the latest interaction per player wins.
     */
    private Map<UUID, Long> playerInteractionTimestamps = new HashMap<>();
    /**
     * An entry only counts if the same player still has an interaction entry; expiry removes the
     * death entry together with the interaction.
     */
    private Map<UUID, Long> playerDeathTimestamps = new HashMap<>();
    /**
     * Stored as the string form of the level key's location, the same form tryToResetHP builds for
     * the mob, so equals can compare them.
     */
    private Map<UUID, String> playerDeathDimensions = new HashMap<>();

    public void updatePlayerInteractionTimestamp(Player player, long timestamp) {
        playerInteractionTimestamps.put(player.m_20148_(), timestamp);
    }

    /**
     * Returns the live map rather than a copy; the provider iterates it when saving.
     */
    public Map<UUID, Long> getPlayersWhoInteracted() {
        return playerInteractionTimestamps;
    }

    public void insertPlayerInteractionTimestamp(UUID uuid, long timestamp) {
        playerInteractionTimestamps.put(uuid, timestamp);
    }

    public Map<UUID, Long> getPlayerDeathTimestamps() {
        return playerDeathTimestamps;
    }

    public void insertPlayerDeathTimestamp(UUID uuid, long timestamp) {
        playerDeathTimestamps.put(uuid, timestamp);
    }

    public Map<UUID, String> getPlayerDeathDimensions() {
        return playerDeathDimensions;
    }

    public void insertPlayerDeathDimension(UUID uuid, String dimension) {
        playerDeathDimensions.put(uuid, dimension);
    }

    /**
     * Records the death and then evaluates the mob right away, so a single death can trigger the
     * reset.
     */
    public void onPlayerDeath(LivingEntity mob, Player player, long timestamp, ResourceKey<Level> playerDimension) {
        playerDeathTimestamps.put(player.m_20148_(), timestamp);
        playerDeathDimensions.put(player.m_20148_(), playerDimension.m_135782_().toString());
        tryToResetHP(mob);
    }

    /**
     * Handle a player death that was recorded while the mob wasn't loaded.
     * Store timestamp and dimension, then check whether the mob should be reset.
     */
    public void onPlayerDeathPending(LivingEntity mob, UUID playerUUID, long timestamp, String dimension) {
        // With a null player UUID nothing is recorded, but the mob is still evaluated against the
        // data it already holds.
        if (playerUUID != null) {
            playerDeathTimestamps.put(playerUUID, timestamp);
            playerDeathDimensions.put(playerUUID, dimension);
        }
        tryToResetHP(mob);
    }

    /**
     * Check if the mob should have its HP reset based on the stored data.
     */
    public void checkPendingReset(LivingEntity mob) {
        // Adds no data; it re-runs the evaluation so that expiry or deaths recorded earlier can
        // still trigger a reset.
        tryToResetHP(mob);
    }

    public void resetHPToMax(LivingEntity mob) {
        float oldHealth = mob.m_21223_();
        float maxHealth = mob.m_21233_();
        float percentageRestored = ServerConfig.PERCENTAGE_RESTORED.get().floatValue();
        
        // Calculate missing health and add percentage of it
        float missingHealth = maxHealth - oldHealth;
        // Restores a share of the missing health: old 10, max 20, 50 percent gives missing 10 and
        // new 10 + 5 = 15; 100 percent gives the full 20.
        float newHealth = oldHealth + (missingHealth * (percentageRestored / 100.0f));
        
        mob.m_21153_(newHealth);
        
        EntityResetHP.LOGGER.info("Reset HP for {} from {}/{} to {}/{}", 
            mob.m_6095_().m_20676_().getString(),
            String.format("%.1f", oldHealth),
            String.format("%.1f", maxHealth),
            String.format("%.1f", newHealth),
            String.format("%.1f", maxHealth));
    }

    public void clearAllData() {
        playerInteractionTimestamps.clear();
        playerDeathTimestamps.clear();
        playerDeathDimensions.clear();
    }

    /**
     * Check if this capability has any pending data (interactions and deaths).
     */
    public boolean hasPendingData() {
        // True only when both interactions and deaths are present; the dimension map is not
        // consulted.
        return !playerInteractionTimestamps.isEmpty() && !playerDeathTimestamps.isEmpty();
    }

    private void removeExpiredInteractions() {
        int timeoutSeconds = ServerConfig.COMBAT_TIMEOUT_SECONDS.get();
        // A negative timeout means interactions never expire.
        if (timeoutSeconds < 0) {
            return; // Infinite timeout
        }

        long currentTimestamp = Instant.now().getEpochSecond();
        // Example: now 1000 with a timeout of 30 gives a threshold of 970; an interaction at 960
        // is dropped and one at 970 is kept.
        long timeoutThreshold = currentTimestamp - timeoutSeconds;
        
        int removedCount = 0;
        // Remove through the iterator to avoid ConcurrentModificationException
        Iterator<Map.Entry<UUID, Long>> iterator = playerInteractionTimestamps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            if (entry.getValue() < timeoutThreshold) {
                UUID playerUUID = entry.getKey();
                iterator.remove();
                // Also remove any pending death data
                playerDeathTimestamps.remove(playerUUID);
                playerDeathDimensions.remove(playerUUID);
                removedCount++;
            }
        }
        
        if (removedCount > 0 && ServerConfig.ENABLE_DEBUG_LOGGING.get()) {
            EntityResetHP.LOGGER.debug("Removed {} expired player interaction(s) (timeout: {}s)", 
                removedCount, timeoutSeconds);
        }
    }

    private boolean isValidPlayerDeath(UUID playerUUID, String mobDimension, boolean sameDimensionOnly) {
        if (!playerDeathTimestamps.containsKey(playerUUID)) {
            return false;
        }

        // Unboxing cannot hit a missing key, because the only callers pass keys taken from
        // playerInteractionTimestamps.
        long hitTimestamp = playerInteractionTimestamps.get(playerUUID);
        long deathTimestamp = playerDeathTimestamps.get(playerUUID);
        
        // A death at the same second as the hit still counts: hit 100 and death 100 is valid, but
        // death 99 is rejected.
        if (deathTimestamp < hitTimestamp) {
            return false;
        }

        if (sameDimensionOnly) {
            String deathDimension = playerDeathDimensions.get(playerUUID);
            // A death with no recorded dimension is treated as a mismatch when sameDimensionOnly
            // is on.
            if (deathDimension == null || !deathDimension.equals(mobDimension)) {
                return false;
            }
        }

        return true;
    }

    private void clearDataAndAct(LivingEntity mob) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A type with no registry key, or one not listed in MOB_TO_DESPAWN, falls through to the
        // health reset.
        if (entityId != null && ServerConfig.MOB_TO_DESPAWN.get().contains(entityId.toString())) {
            EntityResetHP.LOGGER.info("Despawning {} (UUID: {})", 
                mob.m_6095_().m_20676_().getString(), mob.m_20148_());
            mob.m_146870_();
        } else {
            resetHPToMax(mob);
        }
        // Emptying every map after acting stops the same deaths from triggering again; later hits
        // start a new cycle.
        playerInteractionTimestamps.clear();
        playerDeathTimestamps.clear();
        playerDeathDimensions.clear();
    }

    private void tryToResetHP(LivingEntity mob) {
        // First, remove any expired interactions
        removeExpiredInteractions();
        
        // After removing expired interactions, if there are no players tracking this mob anymore,
        // nothing to do
        if (playerInteractionTimestamps.isEmpty()) {
            return;
        }

        boolean sameDimensionOnly = ServerConfig.SAME_DIMENSION_ONLY.get();
        // Built the same way as the death dimension in onPlayerDeath, so the strings compare equal
        // for the same level.
        String mobDimension = mob.m_9236_().m_46472_().m_135782_().toString();
        ServerConfig.ResetMode resetMode = ServerConfig.RESET_MODE.get();

        // ANY acts on the first tracked player whose death is valid. In ALL mode, tracking players
        // A and B where only A died returns without acting.
        if (resetMode == ServerConfig.ResetMode.ANY_PLAYER_DIES) {
            // ANY: At least one player must meet all conditions
            for (UUID playerUUID : playerInteractionTimestamps.keySet()) {
                if (isValidPlayerDeath(playerUUID, mobDimension, sameDimensionOnly)) {
                    clearDataAndAct(mob);
                    return;
                }
            }
        } else {
            // ALL: Every player must meet all conditions
            for (UUID playerUUID : playerInteractionTimestamps.keySet()) {
                if (!isValidPlayerDeath(playerUUID, mobDimension, sameDimensionOnly)) {
                    return;
                }
            }
            // All players met their conditions, reset HP
            clearDataAndAct(mob);
        }
    }
}
