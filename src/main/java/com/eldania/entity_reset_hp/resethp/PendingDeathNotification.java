package com.eldania.entity_reset_hp.resethp;

import java.util.UUID;

/**
 * Represents a pending death notification for a mob that wasn't loaded
 * when the player death occurred.
 */
public class PendingDeathNotification {
    private final UUID playerUUID;
    private final long timestamp;
    private final String dimension;

    public PendingDeathNotification(UUID playerUUID, long timestamp, String dimension) {
        this.playerUUID = playerUUID;
        this.timestamp = timestamp;
        this.dimension = dimension;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDimension() {
        return dimension;
    }
}
