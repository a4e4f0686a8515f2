package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** Stand-in for Minecraft's ServerLevel (not the game): its entities, until removed, and its saved data. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<UUID, Entity> entities = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        // Here a cancelled join event and a duplicate UUID do not stop the add, and it always
        // returns true; the real level refuses both and returns false.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** getEntity: the entity with that UUID, unless it is not loaded here */
    public Entity m_8791_(UUID uuid) {
        Entity entity = entities.get(uuid);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
