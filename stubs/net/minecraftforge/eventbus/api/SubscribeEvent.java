package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

/** Stand-in for Forge's SubscribeEvent (not Forge): marks an event handler method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
