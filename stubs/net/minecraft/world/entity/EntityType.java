package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's EntityType (not the game): an id and a display name. */
public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", "Zombie");
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", "Player");

    private final ResourceLocation key;
    private final Component description;

    private EntityType(String id, String name) {
        this.key = new ResourceLocation("minecraft", id);
        // This is a literal name; Minecraft gives a translatable one.
        this.description = Component.m_237113_(name);
    }

    /** getKey: the id it is registered under */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return type.key;
    }

    /** getDescription */
    public Component m_20676_() {
        return description;
    }
}
