package com.eldania.entity_reset_hp.data;

import com.eldania.entity_reset_hp.EntityResetHP;
import com.eldania.entity_reset_hp.config.ServerConfig;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent storage for dead mobs and their attacking players.
 * This ensures pending death notifications survive server restarts.
 */
public class DeadMobsData extends SavedData {
    /**
     * Name under which this data is stored in the overworld's data storage; changing it orphans
     * previously saved entries.
     */
    private static final String DATA_NAME = "entity_reset_hp_dead_mobs";
    
    // Map of mob UUID -> Set of player UUIDs who attacked it
    private final Map<UUID, Set<UUID>> deadMobs = new ConcurrentHashMap<>();
    
    public DeadMobsData() {
    }
    
    public DeadMobsData(CompoundTag tag) {
        loadTag(tag);
    }
    
    public static DeadMobsData load(CompoundTag tag) {
        return new DeadMobsData(tag);
    }
    
    /**
     * Replaces any current entries with the saved ones rather than merging.
     */
    private void loadTag(CompoundTag tag) {
        deadMobs.clear();
        
        // Entries of another tag type under this key are skipped, giving an empty list.
        ListTag mobsList = tag.m_128437_("dead_mobs", Tag.f_178203_); // compound tag
        for (int i = 0; i < mobsList.size(); i++) {
            CompoundTag mobEntry = mobsList.m_128728_(i);
            
            UUID mobUUID = mobEntry.m_128342_("mob_uuid");
            Set<UUID> playerUUIDs = ConcurrentHashMap.newKeySet();
            
            ListTag playersList = mobEntry.m_128437_("players", Tag.f_178203_); // compound tag
            for (int j = 0; j < playersList.size(); j++) {
                CompoundTag playerEntry = playersList.m_128728_(j);
                UUID playerUUID = playerEntry.m_128342_("player_uuid");
                playerUUIDs.add(playerUUID);
            }
            
            // A mob with no recorded players is dropped on load, keeping the rule that every
            // stored mob has at least one player to notify.
            if (!playerUUIDs.isEmpty()) {
                deadMobs.put(mobUUID, playerUUIDs);
            }
        }
        
        if (ServerConfig.ENABLE_DEBUG_LOGGING.get()) {
            EntityResetHP.LOGGER.debug("Loaded {} dead mob(s) from saved data", deadMobs.size());
        }
    }
    
    /**
     * Writes one compound per mob, each holding a list of player compounds; loadTag reads back the
     * same layout.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag mobsList = new ListTag();
        
        for (Map.Entry<UUID, Set<UUID>> entry : deadMobs.entrySet()) {
            CompoundTag mobEntry = new CompoundTag();
            mobEntry.m_128362_("mob_uuid", entry.getKey());
            
            ListTag playersList = new ListTag();
            for (UUID playerUUID : entry.getValue()) {
                CompoundTag playerEntry = new CompoundTag();
                playerEntry.m_128362_("player_uuid", playerUUID);
                playersList.add(playerEntry);
            }
            
            mobEntry.m_128365_("players", playersList);
            mobsList.add(mobEntry);
        }
        
        tag.m_128365_("dead_mobs", mobsList);
        
        if (ServerConfig.ENABLE_DEBUG_LOGGING.get()) {
            EntityResetHP.LOGGER.debug("Saved {} dead mob(s) to saved data", deadMobs.size());
        }
        
        return tag;
    }
    
    /**
     * Get the DeadMobsData instance from the server's overworld data storage.
     */
    public static DeadMobsData get(MinecraftServer server) {
        // Always stored in the overworld, so the same instance is shared whatever dimension the
        // mob or player is in.
        return server.m_129783_().m_8895_()
                .m_164861_(DeadMobsData::load, DeadMobsData::new, DATA_NAME);
    }
    
    /**
     * Get all dead mobs and their attacking players.
     */
    public Map<UUID, Set<UUID>> getDeadMobs() {
        // Returns the live map; changes made through it are not marked dirty and may not be saved.
        return deadMobs;
    }
    
    /**
     * Add a dead mob to the storage.
     */
    public void addDeadMob(UUID mobUUID, Set<UUID> playerUUIDs) {
        // The given set is stored as is, so the caller should not modify it afterwards.
        deadMobs.put(mobUUID, playerUUIDs);
        // Marks the data dirty so the change is written at the next save.
        this.m_77762_();
    }
    
    /**
     * Remove a dead mob from storage.
     */
    public void removeDeadMob(UUID mobUUID) {
        deadMobs.remove(mobUUID);
        this.m_77762_();
    }
    
    /**
     * Remove a specific player from notifications for a dead mob.
     * If the player set becomes empty, remove the mob entirely.
     */
    public void removePlayerFromDeadMob(UUID mobUUID, UUID playerUUID) {
        Set<UUID> players = deadMobs.get(mobUUID);
        if (players != null) {
            players.remove(playerUUID);
            if (players.isEmpty()) {
                deadMobs.remove(mobUUID);
            }
            this.m_77762_();
        }
    }
}
