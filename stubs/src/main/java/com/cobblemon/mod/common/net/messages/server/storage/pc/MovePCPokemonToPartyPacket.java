// Stand-in for Cobblemon's packet that asks the server to move a Pokémon from the PC into the party.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public class MovePCPokemonToPartyPacket implements NetworkPacket<MovePCPokemonToPartyPacket> {
    private final UUID pokemonID;
    private final PCPosition pcPosition;
    private final PartyPosition partyPosition;

    public MovePCPokemonToPartyPacket(UUID pokemonID, PCPosition pcPosition, PartyPosition partyPosition) {
        this.pokemonID = pokemonID;
        this.pcPosition = pcPosition;
        this.partyPosition = partyPosition;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public PCPosition getPcPosition() {
        return pcPosition;
    }

    public PartyPosition getPartyPosition() {
        return partyPosition;
    }

    @Override
    public String toString() {
        return "MovePCPokemonToPartyPacket(" + pokemonID + ", " + pcPosition + " -> " + partyPosition + ")";
    }
}
