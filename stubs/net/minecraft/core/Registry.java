package net.minecraft.core;

/** Stand-in for Minecraft's Registry (not the game): only names the type of a registry key. */
public interface Registry<T> {
}
