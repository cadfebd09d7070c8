// Stand-in for Minecraft 1.21.1's client (net.minecraft.client.Minecraft): one client on one thread,
// with its window, the open screen and the local player. The game itself is not rebuilt.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** Queues work onto the client thread; the stand-in's client thread is the caller's, so it runs now. */
    public void tell(Runnable task) {
        task.run();
    }

    /** Opens a screen (null closes it); Fabric API fires AFTER_INIT once the screen is initialised. */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, newScreen, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
