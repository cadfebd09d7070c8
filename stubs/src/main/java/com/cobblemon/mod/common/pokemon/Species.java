// Stand-in for Cobblemon's Species: a name, the standard form's types and the other forms.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Set;

public class Species {
    private final String name;
    private final List<ElementalType> types;
    private final List<FormData> forms;

    public Species(String name, List<ElementalType> types, List<FormData> forms) {
        this.name = name;
        this.types = types;
        this.forms = forms;
    }

    public String getName() {
        return name;
    }

    public Iterable<ElementalType> getTypes() {
        return types;
    }

    public List<FormData> getForms() {
        return forms;
    }

    /** The last form whose aspects all stand in the set, else the standard form. */
    public FormData getForm(Set<String> aspects) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (aspects.containsAll(forms.get(i).getAspects())) {
                return forms.get(i);
            }
        }
        return new FormData("Normal", types, List.of());
    }
}
