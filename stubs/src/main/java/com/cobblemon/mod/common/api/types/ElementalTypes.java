// Stand-in for Cobblemon's ElementalTypes object: the 18 types, in the order of their icons on the type sheet.
package com.cobblemon.mod.common.api.types;

import java.util.ArrayList;
import java.util.List;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();

    private final List<ElementalType> all = new ArrayList<>();

    private ElementalTypes() {
        String[] names = {"Normal", "Fire", "Water", "Grass", "Electric", "Ice", "Fighting", "Poison", "Ground",
            "Flying", "Psychic", "Bug", "Rock", "Ghost", "Dragon", "Dark", "Steel", "Fairy"};
        for (int i = 0; i < names.length; i++) {
            all.add(new ElementalType(names[i], i));
        }
    }

    /** The type of that name, in any case, or null. */
    public ElementalType get(String name) {
        return all.stream().filter(type -> type.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<ElementalType> all() {
        return all;
    }
}
