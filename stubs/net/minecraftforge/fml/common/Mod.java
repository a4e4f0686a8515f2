package net.minecraftforge.fml.common;

import java.lang.annotation.*;

/** Stand-in for Forge's Mod annotation (not Forge): the class the loader builds, with the mod id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
