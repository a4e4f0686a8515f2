package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's MinecraftServer (not the game): an overworld, whose saved data is the world, and a nether. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Map<String, CompoundTag> world) {
        // This stub has only these two levels, and only the overworld's data lives in the given
        // map; a real server builds its levels from the world's dimensions and saves data to disk.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new DimensionDataStorage(world)));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new DimensionDataStorage(new HashMap<>())));
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }
}
