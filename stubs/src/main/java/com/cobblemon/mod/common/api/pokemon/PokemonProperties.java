// Stand-in for Cobblemon's PokemonProperties: the species and form a Pokémon is described by (either may be null).
package com.cobblemon.mod.common.api.pokemon;

public class PokemonProperties {
    private String species;
    private String form;

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }
}
