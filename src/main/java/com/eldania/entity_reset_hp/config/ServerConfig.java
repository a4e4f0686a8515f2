/*
 * Declares the mod's six settings on one shared ForgeConfigSpec builder and freezes them into
 * SPEC. Static initializers run in declaration order, so every value is defined on BUILDER before
 * build() is called. The handlers read the public static values, and tests may also set them
 * directly.
 */
package com.eldania.entity_reset_hp.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's settings, kept in config/entity_reset_hp.toml, which EntityResetHP registers.
 */
public class ServerConfig {
    /**
     * SPEC must remain the last field, because a value defined after build() would be left out of
     * the spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue PERCENTAGE_RESTORED = BUILDER
            .comment("Share of a mob's missing health restored when its player dies, in percent")
            .defineInRange("percentage_restored", 100.0, 0.0, 100.0);

    /**
     * The range covers every int, so validation never rejects a value; the tests set -1 so that a
     * hit from 400 seconds ago still counts.
     */
    public static final ForgeConfigSpec.IntValue COMBAT_TIMEOUT_SECONDS = BUILDER
            .comment("Seconds after which a player's hit on a mob is forgotten; a negative value keeps hits forever")
            .defineInRange("combat_timeout_seconds", 300, Integer.MIN_VALUE, Integer.MAX_VALUE);

    public static final ForgeConfigSpec.BooleanValue SAME_DIMENSION_ONLY = BUILDER
            .comment("Only a death in the mob's own dimension counts")
            .define("same_dimension_only", false);

    public static final ForgeConfigSpec.EnumValue<ResetMode> RESET_MODE = BUILDER
            .comment("ANY_PLAYER_DIES: one death of a player who hit the mob counts; ALL_PLAYERS_DIE: all of them must die")
            .defineEnum("reset_mode", ResetMode.ANY_PLAYER_DIES);

    /**
     * Any String element passes the validator, whether or not it names a real entity type; the
     * default is an empty list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_TO_DESPAWN = BUILDER
            .comment("Entity ids, such as minecraft:zombie, of mobs removed instead of healed")
            .defineList("mob_to_despawn", List.of(), entry -> entry instanceof String);

    public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING = BUILDER
            .comment("Write debug log lines")
            .define("enable_debug_logging", false);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * The TOML file stores the constant's name, as in reset_mode = "ANY_PLAYER_DIES".
     */
    public enum ResetMode {
        ANY_PLAYER_DIES,
        ALL_PLAYERS_DIE
    }
}
