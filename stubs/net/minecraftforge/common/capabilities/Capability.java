package net.minecraftforge.common.capabilities;

/** Stand-in for Forge's Capability (not Forge): one per type, handed out by CapabilityManager. */
public class Capability<T> {
    Capability() {
    }
}
