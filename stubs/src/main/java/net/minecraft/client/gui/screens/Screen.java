// Stand-in for Minecraft's Screen: a screen with a title that closes itself. No widgets, no drawing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    /** The stand-in's screen has no widgets: a click reaches none. */
    public boolean mouseClicked(double x, double y, int button) {
        return false;
    }
}
