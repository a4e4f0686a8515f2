/*
 * Runs the mod once on the stub host and prints the zombie's health twice: 8 after a 12-point
 * player hit and, under the default settings, back to 20 once that player dies.
 */
import com.eldania.entity_reset_hp.EntityResetHP;
import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/** Plays the host on the stand-in server (stubs/): builds the mod, then a player hits a zombie and dies. */
public class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        // Must come before any entity is built, because capabilities are attached in the Entity
        // constructor through the event bus, so an earlier entity would carry no records.
        new EntityResetHP();

        ServerLevel overworld = server.m_129783_();
        Player player = new Player(overworld, BlockPos.f_121853_, 0.0F, new GameProfile(UUID.randomUUID(), "Steve"));
        Zombie zombie = new Zombie(EntityType.f_20501_, overworld);
        overworld.m_7967_(player);
        overworld.m_7967_(zombie);

        // A player-attack source names the player as the causer, so the hurt handler records the
        // hit on both the zombie and the player.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 12.0F);
        System.out.println("Zombie health after the player's hit: " + zombie.m_21223_());
        // A generic source has no causer, so only the death handler reacts; 100 damage takes the
        // player from 20 to 0.
        player.m_6469_(player.m_269291_().m_269264_(), 100.0F);
        System.out.println("Zombie health after the player's death: " + zombie.m_21223_());
    }
}
