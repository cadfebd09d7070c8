// Stand-in for Cobblemon's client copy of a PC: boxes of 30 slots, each empty or holding a Pokémon.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class ClientPC {
    private final Pokemon[][] boxes;

    public ClientPC(UUID uuid, int boxes) {
        this.boxes = new Pokemon[boxes][30];
    }

    public Pokemon get(PCPosition position) {
        return boxes[position.getBox()][position.getSlot()];
    }

    public void set(PCPosition position, Pokemon pokemon) {
        boxes[position.getBox()][position.getSlot()] = pokemon;
    }
}
