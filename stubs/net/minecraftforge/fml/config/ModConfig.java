package net.minecraftforge.fml.config;

/** Stand-in for Forge's ModConfig (not Forge). */
public class ModConfig {
    /** COMMON configs live in the server's config/ folder. */
    public enum Type {
        /**
         * Forge also has CLIENT and SERVER; only COMMON is here.
         */
        COMMON
    }
}
