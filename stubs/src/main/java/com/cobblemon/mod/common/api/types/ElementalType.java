// Stand-in for Cobblemon's ElementalType: a type's name and its icon's column in cobblemon:textures/gui/types.png.
package com.cobblemon.mod.common.api.types;

public class ElementalType {
    private final String name;
    private final int textureXMultiplier;

    public ElementalType(String name, int textureXMultiplier) {
        this.name = name;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    @Override
    public String toString() {
        return name;
    }
}
