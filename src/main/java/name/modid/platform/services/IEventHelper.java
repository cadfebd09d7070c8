package name.modid.platform.services;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public interface IEventHelper {

    /** Called at the end of every client tick. */
    void registerClientTick(Consumer<Minecraft> listener);

    /** Called after any screen has been rendered. */
    void registerScreenRender(ScreenRender listener);

    /** Called after the HUD has been rendered. */
    void registerHudRender(HudRender listener);

    @FunctionalInterface
    interface ScreenRender {
        void render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    interface HudRender {
        void render(GuiGraphics guiGraphics, float tickDelta);
    }
}
