/*
 * Connects Forge events to the per-entity records. Capabilities are attached as each entity is
 * built. A player's hit on a non-player living entity stamps both records with the same epoch
 * second. A dying player's record is asked to notify the mobs that player hit. When a mob dies,
 * every player it remembers drops it from their hit list: at once if the player is loaded,
 * otherwise through DeadMobsData when they next join a level. Deaths queued through
 * addPendingDeathNotification wait in a static map keyed by mob UUID until that mob joins a level,
 * and are dropped if it dies first.
 */
package com.eldania.entity_reset_hp.events;

import com.eldania.entity_reset_hp.data.DeadMobsData;
import com.eldania.entity_reset_hp.resethp.MobResetHPProvider;
import com.eldania.entity_reset_hp.resethp.PendingDeathNotification;
import com.eldania.entity_reset_hp.resethp.PlayerResetHPProvider;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side handlers, subscribed by EntityResetHP: they attach the records, note each hit and
 * pass on the deaths of players and mobs.
 */
public class ServerEvents {
    /** Deaths waiting for a mob that was not loaded, by mob UUID, until it joins a level or dies. */
    private static final Map<UUID, List<PendingDeathNotification>> PENDING_DEATH_NOTIFICATIONS = new ConcurrentHashMap<>();

    /**
     * The list for a mob is created on its first notification, and later ones are appended in
     * arrival order.
     */
    public static void addPendingDeathNotification(UUID mobUUID, PendingDeathNotification notification) {
        PENDING_DEATH_NOTIFICATIONS.computeIfAbsent(mobUUID, uuid -> new ArrayList<>()).add(notification);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Players are tested first because Player is itself a LivingEntity; with the branches
        // swapped, players would get the mob record. Non-living entities get no record.
        if (event.getObject() instanceof Player) {
            event.addCapability(PlayerResetHPProvider.IDENTIFIER, new PlayerResetHPProvider());
        } else if (event.getObject() instanceof LivingEntity) {
            event.addCapability(MobResetHPProvider.IDENTIFIER, new MobResetHPProvider());
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity mob = event.getEntity();
        // Hits are recorded only when a player causes damage to a non-player. Player-on-player
        // hits and damage with no causer, such as a generic source, are ignored.
        if (mob instanceof Player || !(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }
        // Both records take epoch seconds, which MobResetHP compares against its timeout.
        long timestamp = Instant.now().getEpochSecond();
        // Both records get the same timestamp, so the mob's map and the player's hit list agree,
        // which the tests compare directly.
        mob.getCapability(MobResetHPProvider.CAPABILITY)
            .ifPresent(cap -> cap.updatePlayerInteractionTimestamp(player, timestamp));
        player.getCapability(PlayerResetHPProvider.CAPABILITY)
            .ifPresent(cap -> cap.addMobThatWasHit(mob, timestamp));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // A dying player never reaches the mob branch below; its own record decides which mobs to
        // notify, given the death time in epoch seconds.
        if (entity instanceof Player player) {
            player.getCapability(PlayerResetHPProvider.CAPABILITY)
                .ifPresent(cap -> cap.notifyMobsThatWereHit(player, Instant.now().getEpochSecond()));
            return;
        }

        UUID mobUUID = entity.m_20148_();
        // A dead mob can no longer take a queued death, so its pending notifications are thrown
        // away.
        PENDING_DEATH_NOTIFICATIONS.remove(mobUUID);
        MinecraftServer server = entity.m_9236_().m_7654_();
        entity.getCapability(MobResetHPProvider.CAPABILITY).ifPresent(cap -> {
            // Players who are loaded drop the mob now; the others when they next join a level.
            Set<UUID> playersNotLoaded = ConcurrentHashMap.newKeySet();
            for (UUID playerUUID : cap.getPlayersWhoInteracted().keySet()) {
                // findPlayer searches every level, so a player in another dimension still counts
                // as loaded and drops the mob at once.
                Player player = findPlayer(server, playerUUID);
                if (player == null) {
                    playersNotLoaded.add(playerUUID);
                } else {
                    player.getCapability(PlayerResetHPProvider.CAPABILITY).ifPresent(hits -> hits.removeMob(mobUUID));
                }
            }
            // If every remembered player was found, nothing is written to DeadMobsData.
            if (!playersNotLoaded.isEmpty()) {
                DeadMobsData.get(server).addDeadMob(mobUUID, playersNotLoaded);
            }
        });
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (event.getEntity() instanceof Player player) {
            UUID playerUUID = player.m_20148_();
            DeadMobsData data = DeadMobsData.get(event.getLevel().m_7654_());
            // Collects each dead mob whose set of absent players includes this player, such as a
            // zombie killed while this player was unloaded.
            Set<UUID> deadMobs = data.getDeadMobs().entrySet().stream()
                .filter(entry -> entry.getValue().contains(playerUUID))
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
            // The hit list is cleaned before the player is removed from each dead-mob entry; after
            // the last absent player joins, the tests expect the data to be empty.
            player.getCapability(PlayerResetHPProvider.CAPABILITY).ifPresent(cap -> cap.cleanupDeadMobs(deadMobs));
            deadMobs.forEach(mobUUID -> data.removePlayerFromDeadMob(mobUUID, playerUUID));
        } else if (event.getEntity() instanceof LivingEntity mob) {
            // remove takes the whole queue out, so each notification is replayed at most once,
            // even if the mob joins again later.
            List<PendingDeathNotification> notifications = PENDING_DEATH_NOTIFICATIONS.remove(mob.m_20148_());
            mob.getCapability(MobResetHPProvider.CAPABILITY).ifPresent(cap -> {
                // Queued deaths are replayed first. A mob with no queue falls back to checking its
                // own saved pending state, which is how a reloaded zombie heals to 20 after the
                // mode is switched to ANY_PLAYER_DIES.
                if (notifications != null) {
                    notifications.forEach(notification -> cap.onPlayerDeathPending(mob,
                        notification.getPlayerUUID(), notification.getTimestamp(), notification.getDimension()));
                } else if (cap.hasPendingData()) {
                    cap.checkPendingReset(mob);
                }
            });
        }
    }

    /**
     * Returns the first Player with this UUID across all levels, or null; a removed or unloaded
     * entity is not returned by getEntity, so it counts as absent.
     */
    private static Player findPlayer(MinecraftServer server, UUID playerUUID) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(playerUUID) instanceof Player player) {
                return player;
            }
        }
        return null;
    }
}
