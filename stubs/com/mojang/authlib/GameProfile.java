package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for Mojang's GameProfile (not the game): a player's id. */
public class GameProfile {
    private final UUID id;

    /**
     * The name is dropped, unlike authlib, which keeps it.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
