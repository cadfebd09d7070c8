// Stand-in for Cobblemon's FormData: a form's name, types and the aspects that select it.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

public class FormData {
    private final String name;
    private final List<ElementalType> types;
    private final List<String> aspects;

    public FormData(String name, List<ElementalType> types, List<String> aspects) {
        this.name = name;
        this.types = types;
        this.aspects = aspects;
    }

    public String getName() {
        return name;
    }

    public Iterable<ElementalType> getTypes() {
        return types;
    }

    public List<String> getAspects() {
        return aspects;
    }
}
