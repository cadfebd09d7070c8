// Stand-in for Cobblemon's species registry, which Cobblemon fills from its data: here the example and the
// tests register the species they use.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> byName = new HashMap<>();

    private PokemonSpecies() {
    }

    public Species getByName(String name) {
        return byName.get(name.toLowerCase(Locale.ROOT));
    }

    /** Stand-in only: what loading Cobblemon's species data does for one species. */
    public Species register(Species species) {
        byName.put(species.getName().toLowerCase(Locale.ROOT), species);
        return species;
    }
}
