// Stand-in for Cobblemon's ClientBattlePokemon: the Pokémon in a battle position, its species and properties.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Species;

public class ClientBattlePokemon {
    private final Species species;
    private final PokemonProperties properties;

    public ClientBattlePokemon(Species species, PokemonProperties properties) {
        this.species = species;
        this.properties = properties;
    }

    public Species getSpecies() {
        return species;
    }

    public PokemonProperties getProperties() {
        return properties;
    }
}
