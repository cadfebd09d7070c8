/*
 * Connects IEventHelper to Fabric: each register method hooks its listener onto the matching
 * Fabric event, namely end of client tick, a screen's after-render, or HUD render.
 */
package name.modid.platform;

import java.util.function.Consumer;

import name.modid.platform.services.IEventHelper;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;

public class FabricEventHelper implements IEventHelper {

    @Override
    public void registerClientTick(Consumer<Minecraft> listener) {
        ClientTickEvents.END_CLIENT_TICK.register(listener::accept);
    }

    /**
     * Because Fabric's render events belong to each screen, a listener only reaches screens
     * initialised after it was registered.
     */
    @Override
    public void registerScreenRender(ScreenRender listener) {
        // Fabric keeps render events per screen: join each screen as it opens
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) ->
            ScreenEvents.afterRender(screen).register(listener::render));
    }

    @Override
    public void registerHudRender(HudRender listener) {
        // Hands the listener the partial tick from the delta tracker, read with runsNormally
        // false.
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) ->
            listener.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false)));
    }
}
