/*
 * Checks that the mod's client entrypoint reaches both the client tick and the HUD, inside a game
 * session the superclass sets up. A PC screen with one party Pokémon plus one tick must turn PC
 * navigation on. Then, with no screen open, a battle must draw type icons for both sides.
 */
package name.modid;

import static name.modid.example.BattleExtrasExample.species;
import static name.modid.example.BattleExtrasExample.startBattle;
import static name.modid.example.BattleExtrasExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import name.modid.client.PCPastureController;

import org.junit.jupiter.api.Test;

class StartTest extends GameSession {

    @Test
    void entrypointJoinsTheClientTickAndTheHud() {
        ClientParty party = new ClientParty(UUID.randomUUID(), 6);
        party.set(new PartyPosition(0), new Pokemon());
        CLIENT.setScreen(new PCGUI(new ClientPC(UUID.randomUUID(), 30), party, new PCGUIConfiguration()));
        tick();
        assertTrue(PCPastureController.isNavigationEnabled());

        CLIENT.setScreen(null);
        startBattle(1, List.of(species("Charizard", "Fire", "Flying")), List.of(species("Venusaur", "Grass", "Poison")));
        // Each entry reads type@x,y: Charizard's types sit at x 12 and 27, fifteen apart, and
        // Venusaur's are listed second type first, at 451 and 436.
        assertEquals(List.of("Fire@12,50", "Flying@27,50", "Poison@451,50", "Grass@436,50"), hudIcons());
    }
}
