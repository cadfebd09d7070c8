// Stand-in for Minecraft's MutableComponent: a component over its contents.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Text comes from the contents alone, and a translatable key is returned untranslated, unlike
 * Minecraft, which translates it and appends any sibling components.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public String getString() {
        return contents instanceof PlainTextContents plain ? plain.text() : ((TranslatableContents) contents).getKey();
    }

    @Override
    public String toString() {
        return getString();
    }
}
