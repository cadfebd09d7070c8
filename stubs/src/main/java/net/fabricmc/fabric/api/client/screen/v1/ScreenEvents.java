// Stand-in for Fabric API's screen events: AFTER_INIT fires when a screen opens; each screen has its own
// after-render event, which the host fires after drawing that screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) {
            listener.afterInit(client, screen, width, height);
        }
    });

    private static final Map<Screen, Event<AfterRender>> afterRender = new WeakHashMap<>();

    private ScreenEvents() {
    }

    /**
     * A null screen gets an event here, unlike Fabric API, whose afterRender throws on a null
     * screen.
     */
    public static Event<AfterRender> afterRender(Screen screen) {
        return afterRender.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterRender.class, listeners -> (sc, graphics, mouseX, mouseY, tickDelta) -> {
            for (AfterRender listener : listeners) {
                listener.afterRender(sc, graphics, mouseX, mouseY, tickDelta);
            }
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float tickDelta);
    }
}
