// Stand-in for Cobblemon's client copy of the party: 6 slots, each empty or holding a Pokémon.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class ClientParty {
    private final Pokemon[] slots;

    public ClientParty(UUID uuid, int slots) {
        this.slots = new Pokemon[slots];
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public Pokemon get(PartyPosition position) {
        return get(position.getSlot());
    }

    public void set(PartyPosition position, Pokemon pokemon) {
        slots[position.getSlot()] = pokemon;
    }
}
