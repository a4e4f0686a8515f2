package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event (not Forge): what the event bus posts. */
public class Event {
}
