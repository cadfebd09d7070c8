/*
 * Checks four behaviours. The controller-mod handlers must cancel their targets on battle, PC and
 * pasture screens and nowhere else. The MidnightControls PC mixin must hand the PC screen over.
 * Jumping must be suppressed only during a battle. Both settings in the properties file must take
 * effect once BattleExtrasConfig.load runs. Settings tests write that file into the platform
 * config folder; after each test it is deleted and reloaded, so the next test starts with both
 * settings on.
 */
package name.modid;

import static name.modid.example.BattleExtrasExample.handToMixin;
import static name.modid.example.BattleExtrasExample.press;
import static name.modid.example.BattleExtrasExample.species;
import static name.modid.example.BattleExtrasExample.startBattle;
import static name.modid.example.BattleExtrasExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.midnightdust.midnightcontrols.client.compat.ControlsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import name.modid.client.BattleExtrasConfig;
import name.modid.client.CustomBattleController;
import name.modid.client.PCPastureController;
import name.modid.mixin.client.ControlifyProcessorMixin;
import name.modid.mixin.client.ControlifyScreenProcessorMixin;
import name.modid.mixin.client.ControlifyVirtualMouseMixin;
import name.modid.mixin.client.MidnightControlsProcessorMixin;
import name.modid.mixin.client.PCGUIMidnightControlsMixin;
import name.modid.platform.Services;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ControllerModsAndSettingsTest extends GameSession {

    /**
     * A screen on which every controller handler is expected to cancel; PastureGUI is checked the
     * same way, and ChatScreen is one where none should cancel.
     */
    static class BattleGUI extends Screen {
        BattleGUI() {
            super(Component.literal("Battle"));
        }
    }

    static class PastureGUI extends Screen {
        PastureGUI() {
            super(Component.literal("Pasture"));
        }
    }

    static class ChatScreen extends Screen {
        ChatScreen() {
            super(Component.literal("Chat"));
        }
    }

    /**
     * The same path BattleExtrasConfig.load reads, built from the platform config folder and the
     * file name.
     */
    private static final Path SETTINGS = Services.PLATFORM.getConfigDir().resolve(BattleExtrasConfig.FILE_NAME);

    @AfterEach
    void defaultSettings() throws Exception {
        // Deleting the file and then loading puts both settings back to true, because a missing
        // key falls back to "true".
        Files.deleteIfExists(SETTINGS);
        BattleExtrasConfig.load();
    }

    private static void settings(String text) throws Exception {
        // The folder is created first, so the write works when it does not exist yet.
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, text);
        // Settings change only when load runs, so each write is followed by a reload.
        BattleExtrasConfig.load();
    }

    /** Each controller-mod handler, called where Fabric would inject it; true where it cancelled its target. */
    private static List<Boolean> controllerModsCancelled() throws Exception {
        // Pairs of mixin class and handler name; all ten are run against whatever screen is
        // current.
        Object[][] handlers = {
            {ControlifyProcessorMixin.class, "onTick"}, {MidnightControlsProcessorMixin.class, "onTick"},
            {ControlifyScreenProcessorMixin.class, "onControllerUpdate"}, {ControlifyScreenProcessorMixin.class, "onHandleComponentNavigation"},
            {ControlifyScreenProcessorMixin.class, "onHandleButtons"}, {ControlifyScreenProcessorMixin.class, "onSetInitialFocus"},
            {ControlifyScreenProcessorMixin.class, "onScreenChanged"}, {ControlifyVirtualMouseMixin.class, "onHandleControllerInput"},
            {ControlifyVirtualMouseMixin.class, "onUpdateMouse"}, {ControlifyVirtualMouseMixin.class, "onScreenChanged"}};
        List<Boolean> cancelled = new ArrayList<>();
        for (Object[] handler : handlers) {
            // Made cancellable, so a handler is able to cancel it and the cancellation can be read
            // back.
            CallbackInfo ci = new CallbackInfo(handler[1].toString(), true);
            // The two tick handlers take the client as well.
            if (handler[1].equals("onTick")) {
                handToMixin((Class<?>) handler[0], "onTick", CLIENT, ci);
            } else {
                handToMixin((Class<?>) handler[0], (String) handler[1], ci);
            }
            cancelled.add(ci.isCancelled());
        }
        return cancelled;
    }

    @Test
    void controllerModsStandDownOnBattlePCAndPastureScreensOnly() throws Exception {
        PCGUI pc = new PCGUI(new ClientPC(UUID.randomUUID(), 30), new ClientParty(UUID.randomUUID(), 6), new PCGUIConfiguration());
        for (Screen screen : new Screen[] {new BattleGUI(), pc, new PastureGUI()}) {
            CLIENT.setScreen(screen);
            // distinct() collapses the ten results, so List.of(true) means every handler
            // cancelled; the screen's class name labels any failure.
            assertEquals(List.of(true), controllerModsCancelled().stream().distinct().toList(), screen.getClass().getName());
        }
        // Neither an ordinary screen nor having no screen makes any handler cancel.
        for (Screen screen : new Screen[] {new ChatScreen(), null}) {
            CLIENT.setScreen(screen);
            assertEquals(List.of(false), controllerModsCancelled().stream().distinct().toList());
        }
    }

    @Test
    void midnightControlsLeavesThePCToTheMod() {
        // The anonymous subclass lets the test create the mixin and call its methods directly.
        PCGUIMidnightControlsMixin pcMixin = new PCGUIMidnightControlsMixin() { };
        // NONE, together with not being screen-controlled, keeps MidnightControls out of the PC
        // screen's input.
        assertEquals(ControlsMode.NONE, pcMixin.midnightcontrols$getControlsMode());
        assertFalse(pcMixin.midnightcontrols$isScreenControlled());
    }

    @Test
    void jumpIsSuppressedOnlyInBattle() {
        assertFalse(CustomBattleController.shouldSuppressJump());
        startBattle(1, List.of(species("Pikachu", "Electric")), List.of(species("Eevee", "Normal")));
        assertTrue(CustomBattleController.shouldSuppressJump());
        // Clearing the battle lifts the suppression again.
        CobblemonClient.INSTANCE.setBattle(null);
        assertFalse(CustomBattleController.shouldSuppressJump());
    }

    @Test
    void typeIconsSettingTurnsTheHudIconsOffAndOn() throws Exception {
        startBattle(1, List.of(species("Pikachu", "Electric")), List.of(species("Eevee", "Normal")));
        // The setting takes effect while the battle is already running.
        settings("typeIconsEnabled=false\n");
        assertEquals(List.of(), hudIcons());
        settings("typeIconsEnabled=true\n");
        assertEquals(List.of("Electric@12,50", "Normal@451,50"), hudIcons());
    }

    @Test
    void pcNavigationSettingLeavesThePCKeysAloneWhenOff() throws Exception {
        ClientPC storage = new ClientPC(UUID.randomUUID(), 30);
        storage.set(new PCPosition(0, 0), new Pokemon());
        // Spaces around "=" are allowed: Properties skips them before the value, and load trims
        // the rest, so the value read is "false".
        settings("pcNavigationEnabled = false\n");
        CLIENT.setScreen(new PCGUI(storage, new ClientParty(UUID.randomUUID(), 6), new PCGUIConfiguration()));
        // Enter on the filled first slot would withdraw it, but with navigation off nothing is
        // sent.
        press(GLFW.GLFW_KEY_ENTER);
        assertFalse(PCPastureController.isNavigationEnabled());
        assertEquals(List.of(), CobblemonNetwork.INSTANCE.getSentToServer());

        settings("pcNavigationEnabled=true\n");
        // Once re-enabled, the same key sends exactly one packet.
        press(GLFW.GLFW_KEY_ENTER);
        assertTrue(PCPastureController.isNavigationEnabled());
        assertEquals(1, CobblemonNetwork.INSTANCE.getSentToServer().size());
    }
}
