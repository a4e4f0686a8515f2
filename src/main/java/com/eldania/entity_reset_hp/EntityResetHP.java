/*
 * Mod entry point: on construction it registers the COMMON config spec under the file name
 * entity_reset_hp.toml, then subscribes the static handlers of ServerEvents and this instance's
 * handlers to the Forge event bus.
 */
package com.eldania.entity_reset_hp;

import com.mojang.logging.LogUtils;
import com.eldania.entity_reset_hp.config.ServerConfig;
import com.eldania.entity_reset_hp.events.ServerEvents;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(EntityResetHP.MODID)
public class EntityResetHP {
    /**
     * Also used by both capability providers as the namespace of their identifiers.
     */
    public static final String MODID = "entity_reset_hp";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EntityResetHP() {
        // Register the config so that it creates the toml file
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ServerConfig.SPEC, "entity_reset_hp.toml");
        
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        forgeBus.register(ServerEvents.class);
        forgeBus.register(this);
    }
}
