/*
 * Runs the mod end to end on the stub host. Each test starts from a deleted config file and a
 * freshly constructed EntityResetHP. Hits are driven with player-attack sources and deaths with a
 * generic 100-damage hit, and the tests then check health, the mob and player records, and
 * DeadMobsData. The world map is the overworld's saved data, so a second MinecraftServer built on
 * it acts as a restart. Unloading means removing an entity with UNLOADED_TO_CHUNK and saving its
 * tag; reloading means building a new entity, loading that tag and only then joining it.
 */
package com.eldania.entity_reset_hp;

import static org.junit.jupiter.api.Assertions.*;

import com.eldania.entity_reset_hp.config.ServerConfig;
import com.eldania.entity_reset_hp.config.ServerConfig.ResetMode;
import com.eldania.entity_reset_hp.data.DeadMobsData;
import com.eldania.entity_reset_hp.resethp.MobResetHP;
import com.eldania.entity_reset_hp.resethp.MobResetHPProvider;
import com.eldania.entity_reset_hp.resethp.PlayerResetHP;
import com.eldania.entity_reset_hp.resethp.PlayerResetHPProvider;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs, played through the stand-in host as a Forge server runs the mod. */
class EntityResetHPTest {
    /**
     * The file EntityResetHP writes and reads, resolved against the working directory.
     */
    static final Path CONFIG = Path.of("config", "entity_reset_hp.toml");

    /**
     * Passed to every server a test builds, so saved data outlives the first server.
     */
    Map<String, CompoundTag> world = new HashMap<>();
    MinecraftServer server = new MinecraftServer(world);
    Player player;
    Zombie zombie;

    @BeforeEach
    void start() throws Exception {
        // With the file gone, the constructor writes and loads the defaults again, so an earlier
        // test's edits do not carry over.
        Files.deleteIfExists(CONFIG);
        // Must run before the player and zombie are built, since capabilities attach in the Entity
        // constructor.
        new EntityResetHP();
        player = newPlayer(server, UUID.randomUUID(), null);
        zombie = newZombie(null);
    }

    /** Joins the overworld, loaded first from the saved tag when one is given. */
    Player newPlayer(MinecraftServer server, UUID id, CompoundTag saved) {
        return join(new Player(server.m_129783_(), BlockPos.f_121853_, 0.0F, new GameProfile(id, "Steve")), saved);
    }

    Zombie newZombie(CompoundTag saved) {
        return join(new Zombie(EntityType.f_20501_, server.m_129783_()), saved);
    }

    <T extends Entity> T join(T entity, CompoundTag saved) {
        // The tag is loaded before joining because the join handler reads the restored record, and
        // the saved UUID replaces the random one so that lookups and queues match.
        if (saved != null) {
            entity.m_20258_(saved);
        }
        entity.m_9236_().m_7967_(entity);
        return entity;
    }

    CompoundTag unload(Entity entity) {
        // After this the entity is marked removed, so getEntity skips it and findPlayer treats a
        // player as not loaded; the tag then holds UUID, health and capabilities.
        entity.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        return entity.m_20240_(new CompoundTag());
    }

    void hit(Player player, LivingEntity mob, float damage) {
        mob.m_6469_(player.m_269291_().m_269075_(player), damage);
    }

    void die(Player player) {
        player.m_6469_(player.m_269291_().m_269264_(), 100.0F);
    }

    MobResetHP mobRecord(Entity mob) {
        // The one-element array lets the lambda pass the record out; it stays null when no record
        // is attached.
        MobResetHP[] found = new MobResetHP[1];
        mob.getCapability(MobResetHPProvider.CAPABILITY).ifPresent(cap -> found[0] = cap);
        return found[0];
    }

    Map<UUID, Long> hitList(Entity player) {
        PlayerResetHP[] found = new PlayerResetHP[1];
        player.getCapability(PlayerResetHPProvider.CAPABILITY).ifPresent(cap -> found[0] = cap);
        return found[0].getMobsThatWereHit();
    }

    @Test
    void startWritesEverySettingAndReadsTheAdminsEdits() throws Exception {
        String written = Files.readString(CONFIG);
        for (String line : List.of("percentage_restored = 100.0", "combat_timeout_seconds = 300", "same_dimension_only = false",
                "reset_mode = \"ANY_PLAYER_DIES\"", "mob_to_despawn = []", "enable_debug_logging = false")) {
            assertTrue(written.contains(line), line);
        }
        // Expects one # line per setting, six in all.
        assertEquals(6, written.lines().filter(line -> line.startsWith("#")).count());

        Files.writeString(CONFIG, written.replace("percentage_restored = 100.0", "percentage_restored = 50.0"));
        new EntityResetHP();
        hit(player, zombie, 10.0F);
        die(player);
        // The zombie at 10 of 20 is missing 10; half of that restored gives 15.
        assertEquals(15.0F, zombie.m_21223_());
    }

    @Test
    void playerHitIsRecordedOnMobAndPlayer() {
        hit(player, zombie, 5.0F);
        long hitTime = mobRecord(zombie).getPlayersWhoInteracted().get(player.m_20148_());
        // Allows one second of drift between the hit and this check.
        assertTrue(Instant.now().getEpochSecond() - hitTime <= 1);
        assertEquals(Map.of(zombie.m_20148_(), hitTime), hitList(player));
    }

    @Test
    void playerDeathHealsTheMobAndClearsTheRecords() {
        hit(player, zombie, 10.0F);
        die(player);
        assertEquals(20.0F, zombie.m_21223_());
        assertTrue(mobRecord(zombie).getPlayerDeathTimestamps().isEmpty());
        assertTrue(hitList(player).isEmpty());
    }

    @Test
    void listedMobDespawnsInsteadOfHealing() {
        ServerConfig.MOB_TO_DESPAWN.set(List.of("minecraft:zombie"));
        hit(player, zombie, 10.0F);
        die(player);
        // A despawned zombie is removed, so getEntity finds nothing, and its health stays at the
        // 10 left by the hit.
        assertNull(server.m_129783_().m_8791_(zombie.m_20148_()));
        assertEquals(10.0F, zombie.m_21223_());
    }

    @Test
    void mobNotLoadedTakesTheDeathWhenItJoinsAgainOrIsCheckedAgain() {
        ServerConfig.RESET_MODE.set(ResetMode.ALL_PLAYERS_DIE);
        hit(player, zombie, 10.0F);
        // A second player's hit means ALL_PLAYERS_DIE needs two deaths.
        hit(newPlayer(server, UUID.randomUUID(), null), zombie, 2.0F);
        CompoundTag saved = unload(zombie);
        // The zombie is not loaded when this player dies, yet once it is loaded again its record
        // holds only this player's death.
        die(player);
        Zombie loaded = newZombie(saved);
        assertEquals(Set.of(player.m_20148_()), mobRecord(loaded).getPlayerDeathTimestamps().keySet());

        ServerConfig.RESET_MODE.set(ResetMode.ANY_PLAYER_DIES);
        // With no queue left, reloading under ANY_PLAYER_DIES lets the record's own pending check
        // heal the zombie from 10 to 20.
        assertEquals(20.0F, newZombie(unload(loaded)).m_21223_());
    }

    @Test
    void recordsComeBackWithTheSavedTagAndEveryPlayerMustDie() {
        ServerConfig.RESET_MODE.set(ResetMode.ALL_PLAYERS_DIE);
        Player other = newPlayer(server, UUID.randomUUID(), null);
        hit(player, zombie, 2.0F);
        hit(other, zombie, 2.0F);
        die(player);
        // Two hits of 2 leave 16 of 20, and one of two deaths is not enough under ALL_PLAYERS_DIE.
        assertEquals(16.0F, zombie.m_21223_());

        MobResetHP saved = mobRecord(zombie);
        Zombie loaded = newZombie(unload(zombie));
        MobResetHP record = mobRecord(loaded);
        assertEquals(saved.getPlayersWhoInteracted(), record.getPlayersWhoInteracted());
        assertEquals(saved.getPlayerDeathTimestamps(), record.getPlayerDeathTimestamps());
        assertEquals(Map.of(player.m_20148_(), "minecraft:overworld"), record.getPlayerDeathDimensions());
        Player otherLoaded = newPlayer(server, other.m_20148_(), unload(other));
        // The other player's hit list survives a save and reload too.
        assertEquals(Set.of(zombie.m_20148_()), hitList(otherLoaded).keySet());
        die(otherLoaded);
        // The second death, after both the zombie and the other player were reloaded, completes
        // the set and restores all 20.
        assertEquals(20.0F, loaded.m_21223_());
    }

    @Test
    void deadMobLeavesTheHitListsOfLoadedPlayersAndLaterOfTheOthers() {
        Player killer = newPlayer(server, UUID.randomUUID(), null);
        hit(player, zombie, 2.0F);
        // The player is away when the zombie dies, so findPlayer misses them and the death goes to
        // DeadMobsData; the loaded killer drops the zombie at once.
        CompoundTag away = unload(player);
        hit(killer, zombie, 100.0F);
        assertTrue(hitList(killer).isEmpty());
        assertEquals(Map.of(zombie.m_20148_(), Set.of(player.m_20148_())), DeadMobsData.get(server).getDeadMobs());

        server.m_129783_().m_8895_().m_78151_();
        // A second server on the same world map acts as a restart. The player joins it from the
        // tag saved while away, and that join clears both the hit list and the dead-mob entry.
        MinecraftServer restarted = new MinecraftServer(world);
        assertTrue(hitList(newPlayer(restarted, player.m_20148_(), away)).isEmpty());
        assertTrue(DeadMobsData.get(restarted).getDeadMobs().isEmpty());
    }

    @Test
    void sameDimensionOnlyIgnoresDeathsInAnotherDimension() {
        ServerConfig.SAME_DIMENSION_ONLY.set(true);
        // This zombie lives in the nether level, while the player dies in the overworld.
        Zombie netherZombie = join(new Zombie(EntityType.f_20501_, server.m_129880_(Level.f_46429_)), null);
        hit(player, zombie, 10.0F);
        hit(player, netherZombie, 10.0F);
        die(player);
        assertEquals(20.0F, zombie.m_21223_());
        // With same_dimension_only on, only the overworld zombie heals; the nether one stays at
        // 10.
        assertEquals(10.0F, netherZombie.m_21223_());
    }

    @Test
    void combatTimeoutForgetsOldHitsUnlessNegative() {
        // 400 seconds exceeds the default 300-second timeout.
        long longAgo = Instant.now().getEpochSecond() - 400;
        hit(player, zombie, 10.0F);
        // Only the mob's record is backdated; the player's hit list keeps the real time.
        mobRecord(zombie).insertPlayerInteractionTimestamp(player.m_20148_(), longAgo);
        die(player);
        assertEquals(10.0F, zombie.m_21223_());

        ServerConfig.COMBAT_TIMEOUT_SECONDS.set(-1);
        Player other = newPlayer(server, UUID.randomUUID(), null);
        hit(other, zombie, 5.0F);
        mobRecord(zombie).insertPlayerInteractionTimestamp(other.m_20148_(), longAgo);
        die(other);
        // With a negative timeout the same 400-second-old hit counts, so the zombie, left at 5 by
        // the two hits, heals to 20.
        assertEquals(20.0F, zombie.m_21223_());
    }

    @Test
    void deathBeforeTheHitDoesNotCount() {
        hit(player, zombie, 10.0F);
        MobResetHP record = mobRecord(zombie);
        long hitTime = record.getPlayersWhoInteracted().get(player.m_20148_());
        // A death ten seconds before the hit is fed straight to the record and must not heal the
        // zombie.
        record.onPlayerDeathPending(zombie, player.m_20148_(), hitTime - 10, "minecraft:overworld");
        assertEquals(10.0F, zombie.m_21223_());
    }
}
