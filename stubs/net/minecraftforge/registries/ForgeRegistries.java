package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;

/** Stand-in for Forge's ForgeRegistries (not Forge): the game's own registry of entity types. */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = EntityType::m_20613_;
}
