package name.modid;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.List;

import name.modid.example.BattleExtrasExample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/**
 * The mod started once as Fabric starts it; each test begins with no screen, no battle and nothing sent.
 */
public abstract class GameSession {

    protected static final Minecraft CLIENT = Minecraft.getInstance();

    @BeforeEach
    void newMoment() throws Exception {
        // The mod is started for every test, and the state below is then reset so tests cannot see
        // each other's leftovers.
        BattleExtrasExample.startClient();
        CLIENT.player = new LocalPlayer("Ash");
        CLIENT.setScreen(null);
        // One tick with no screen, so the controllers see the screen closed.
        BattleExtrasExample.tick();
        CobblemonClient.INSTANCE.setBattle(null);
        CobblemonClient.INSTANCE.getBattleOverlay().setOpacity(1.0);
        CobblemonNetwork.INSTANCE.getSentToServer().clear();
        // No gamepad is connected unless a test sets one.
        GLFW.setGamepad(GLFW.GLFW_JOYSTICK_1, null, null);
    }

    /** What a HUD frame drew: "Fire@12,50" for a type, "typeless@12,50" for another icon. */
    protected static List<String> hudIcons() {
        return BattleExtrasExample.renderHud().drawn().stream()
            .map(d -> BattleExtrasExample.iconName(d) + "@" + d.x() + "," + d.y()).toList();
    }

    /** The frame's inner fill: x, y, width, height of what the PC selection covers. */
    protected static List<Integer> selection() {
        List<GuiGraphics.Drawn> drawn = BattleExtrasExample.renderScreen().drawn();
        // When nothing is drawn, there is no selection.
        if (drawn.isEmpty()) {
            return List.of();
        }
        // The inner fill is drawn last, so the last drawn rectangle is the selection.
        GuiGraphics.Drawn inner = drawn.get(drawn.size() - 1);
        return List.of(inner.x(), inner.y(), inner.width(), inner.height());
    }
}
