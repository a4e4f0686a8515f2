package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation (not the game): a namespaced id such as minecraft:zombie. */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
