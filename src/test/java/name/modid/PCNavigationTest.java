/*
 * Drives the PC screen with key presses, the gamepad and ticks, then checks the results. It looks
 * at the selection frame's rectangle through selection(), the box on show and the packets queued
 * for the server. It also checks whether the screen closed and whether KeyboardHandlerMixin
 * consumed a key. Each test opens a PCGUI on a 30-box PC and a 6-slot party with the leading slots
 * filled, and the cursor starts on the grid's top-left slot. The grid is 6 columns by 5 rows, with
 * the box arrows above, the bottom buttons below and the party to the right.
 */
package name.modid;

import static name.modid.example.BattleExtrasExample.boxOnShow;
import static name.modid.example.BattleExtrasExample.handToMixin;
import static name.modid.example.BattleExtrasExample.press;
import static name.modid.example.BattleExtrasExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_D;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_E;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_Q;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_S;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_TAB;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_W;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import name.modid.client.PCPastureController;
import name.modid.mixin.client.KeyboardHandlerMixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class PCNavigationTest extends GameSession {

    /**
     * Indices into the 15-entry button array passed to GLFW.setGamepad.
     */
    private static final int A = 0, B = 1, LB = 4, RB = 5, DPAD_UP = 10, DPAD_RIGHT = 11;

    private ClientPC pc;
    private ClientParty party;
    private PCGUI screen;

    /** Opens the PC with the first slots of box 1 and of the party filled. */
    private void open(int inBox, int inParty) {
        pc = new ClientPC(UUID.randomUUID(), 30);
        for (int slot = 0; slot < inBox; slot++) {
            // Fills box 0 from slot 0 upwards, so open(30, …) leaves box 0 full.
            pc.set(new PCPosition(0, slot), new Pokemon());
        }
        party = new ClientParty(UUID.randomUUID(), 6);
        for (int slot = 0; slot < inParty; slot++) {
            party.set(new PartyPosition(slot), new Pokemon());
        }
        screen = new PCGUI(pc, party, new PCGUIConfiguration());
        // Closing and ticking before opening and ticking again lets each open start as a new
        // screen, even when a PC from an earlier open is still showing.
        CLIENT.setScreen(null);
        tick();
        CLIENT.setScreen(screen);
        tick();
    }

    /** The gamepad's left stick pushed, or one of its buttons pressed, for a tick, then let go. */
    private static void gamepad(float stickX, float stickY, int button) {
        // A negative button leaves all 15 buttons released, so only the stick acts.
        byte[] buttons = new byte[15];
        if (button >= 0) {
            buttons[button] = 1;
        }
        GLFW.setGamepad(GLFW.GLFW_JOYSTICK_1, new float[] {stickX, stickY}, buttons);
        tick();
        // Releasing and ticking again makes the next call a new press rather than a held one.
        GLFW.setGamepad(GLFW.GLFW_JOYSTICK_1, new float[] {0, 0}, new byte[15]);
        tick();
    }

    private static List<NetworkPacket<?>> sent() {
        return CobblemonNetwork.INSTANCE.getSentToServer();
    }

    /**
     * The action follows GLFW's values: 1 press, 2 repeat, 0 release.
     */
    private static boolean keyPressCancelled(Screen screen, int key, int action) throws Exception {
        CallbackInfo ci = new CallbackInfo("keyPress", true);
        handToMixin(KeyboardHandlerMixin.class, "onKeyPress", 0, screen, new boolean[0], key, 0, action, ci);
        return ci.isCancelled();
    }

    @Test
    void keysStickAndDpadMoveTheSelectionAndTabCyclesSections() {
        open(0, 2);
        // From slot (0,0): Right goes to (1,0), S down to (1,1), the stick right to (2,1), and the
        // D-pad up to (2,0).
        press(GLFW_KEY_RIGHT);
        press(GLFW_KEY_S);
        gamepad(1, 0, -1);
        gamepad(0, 0, DPAD_UP);
        assertEquals(List.of(214, 73, 22, 22), selection()); // box slot (2, 0)
        // Tab cycles from the grid to the party section.
        press(GLFW_KEY_TAB);
        assertEquals(List.of(344, 68, 25, 25), selection()); // first party slot
    }

    @Test
    void enterSpaceOrAOnABoxSlotWithdraws() {
        open(2, 2);
        // Enter withdraws slot 0, D moves to slot 1, and A withdraws that one.
        press(GLFW_KEY_ENTER);
        press(GLFW_KEY_D);
        gamepad(0, 0, A);

        assertEquals(2, sent().size());
        MovePCPokemonToPartyPacket first = (MovePCPokemonToPartyPacket) sent().get(0);
        assertEquals(pc.get(new PCPosition(0, 0)).getUuid(), first.getPokemonID());
        // Box 0 slot 0 goes into party slot 2, the first empty one after the two filled.
        assertEquals(List.of(0, 0, 2), List.of(first.getPcPosition().getBox(), first.getPcPosition().getSlot(), first.getPartyPosition().getSlot()));
        assertEquals(1, ((MovePCPokemonToPartyPacket) sent().get(1)).getPcPosition().getSlot());
    }

    @Test
    void enterOnAPartySlotDepositsIntoTheFirstEmptyBoxSlot() {
        open(1, 2);
        // Five presses reach the grid's last column; the sixth steps into the party's first slot.
        for (int i = 0; i < 6; i++) {
            press(GLFW_KEY_D);
        }
        press(GLFW_KEY_ENTER);

        MovePartyPokemonToPCPacket packet = (MovePartyPokemonToPCPacket) sent().get(0);
        assertEquals(party.get(0).getUuid(), packet.getPokemonID());
        // Party slot 0 goes into box 0 slot 1, the first empty one, since slot 0 is filled.
        assertEquals(List.of(0, 0, 1), List.of(packet.getPartyPosition().getSlot(), packet.getPcPosition().getBox(), packet.getPcPosition().getSlot()));
    }

    @Test
    void boxesSwitchAndWrapAround() throws Exception {
        open(0, 1);
        // E goes forward and Q back; with 30 boxes, Q from box 0 wraps to 29.
        press(GLFW_KEY_E);
        assertEquals(1, boxOnShow(screen));
        press(GLFW_KEY_Q);
        press(GLFW_KEY_Q);
        assertEquals(29, boxOnShow(screen));
        // RB and LB wrap the same way as E and Q.
        gamepad(0, 0, RB);
        assertEquals(0, boxOnShow(screen));
        gamepad(0, 0, LB);
        assertEquals(29, boxOnShow(screen));
        press(GLFW_KEY_W);          // up to the box arrows, left one
        press(GLFW_KEY_ENTER);
        assertEquals(28, boxOnShow(screen));
        press(GLFW_KEY_D);          // right arrow
        press(GLFW_KEY_ENTER);
        assertEquals(29, boxOnShow(screen));
    }

    @Test
    void backspaceBOrTheBackButtonCloseAndNavigationStops() {
        open(0, 1);
        press(GLFW_KEY_BACKSPACE);
        assertNull(CLIENT.screen);
        // Closing the screen also turns navigation off.
        assertFalse(PCPastureController.isNavigationEnabled());

        open(0, 1);
        gamepad(0, 0, B);
        assertNull(CLIENT.screen);

        open(0, 1);
        for (int i = 0; i < 5; i++) {
            press(GLFW_KEY_S);      // down the grid to the bottom buttons
        }
        press(GLFW_KEY_D);          // Back
        press(GLFW_KEY_ENTER);
        assertNull(CLIENT.screen);
    }

    @Test
    void navigationKeyPressesAreConsumedOnlyOnThePC() throws Exception {
        open(0, 1);
        // On the PC, presses and repeats of a navigation key are cancelled. A release, Enter, and
        // any key on another screen pass through.
        assertTrue(keyPressCancelled(screen, GLFW_KEY_LEFT, 1));
        assertTrue(keyPressCancelled(screen, GLFW_KEY_W, 2));
        assertFalse(keyPressCancelled(screen, GLFW_KEY_LEFT, 0));
        assertFalse(keyPressCancelled(screen, GLFW_KEY_ENTER, 1));
        assertFalse(keyPressCancelled(new Screen(Component.literal("Inventory")) { }, GLFW_KEY_LEFT, 1));

        // Mixin applies the handler to each target named: each must take the handler's parameters
        Method handler = Arrays.stream(KeyboardHandlerMixin.class.getDeclaredMethods())
            .filter(m -> m.getName().equals("onKeyPress")).findFirst().orElseThrow();
        Class<?>[] params = handler.getParameterTypes();
        // The handler's parameter types minus its trailing CallbackInfo, written as a void
        // descriptor, must end every target name.
        String descriptor = MethodType.methodType(void.class, Arrays.copyOf(params, params.length - 1)).toMethodDescriptorString();
        for (String target : handler.getAnnotation(Inject.class).method()) {
            assertTrue(target.endsWith(descriptor), target);
        }
    }

    @Test
    void gridEdgesLeadToArrowsBottomButtonsAndParty() {
        open(0, 2);
        // Up from the top row goes to the left box arrow, and Down returns to the grid.
        press(GLFW_KEY_UP);
        assertEquals(List.of(180, 45, 14, 12), selection());  // left box arrow
        press(GLFW_KEY_DOWN);
        assertEquals(List.of(159, 73, 22, 22), selection());  // grid, top row
        for (int i = 0; i < 5; i++) {
            press(GLFW_KEY_DOWN);
        }
        assertEquals(List.of(205, 217, 60, 10), selection()); // bottom buttons
        // Up from the bottom buttons goes into the party rather than back into the grid.
        press(GLFW_KEY_UP);
        assertEquals(List.of(375, 76, 25, 25), selection());  // last party Pokémon
        // Down from the party slot lands on Back.
        press(GLFW_KEY_DOWN);
        assertEquals(List.of(388, 220, 23, 10), selection()); // Back
        press(GLFW_KEY_UP);
        // Left from the party slot lands in the grid's right column, on the row level with it.
        press(GLFW_KEY_LEFT);
        assertEquals(List.of(297, 100, 22, 22), selection()); // grid's right edge, party slot's row
    }

    @Test
    void nothingIsSentForTheLastPartyPokemonAFullPartyAnEmptySlotOrAFullBox() {
        open(1, 1);
        for (int i = 0; i < 6; i++) {
            press(GLFW_KEY_D);
        }
        // The only party Pokémon is not deposited.
        press(GLFW_KEY_ENTER);   // the party's last Pokémon
        open(1, 6);
        // Withdrawing into a party of six is refused.
        press(GLFW_KEY_ENTER);   // full party
        open(0, 2);
        press(GLFW_KEY_ENTER);   // empty slot
        // 30 filled slots make box 0 full, so a deposit has nowhere to go.
        open(30, 2);
        for (int i = 0; i < 6; i++) {
            press(GLFW_KEY_D);
        }
        press(GLFW_KEY_ENTER);   // full box
        assertEquals(List.of(), sent());
    }

    @Test
    void aHeldKeyActsOnce() throws Exception {
        open(0, 1);
        // Holding D and E across three ticks moves one slot, to (1,0), and one box forward, not
        // three of each.
        GLFW.setKey(GLFW_KEY_D, true);
        GLFW.setKey(GLFW_KEY_E, true);
        tick();
        tick();
        tick();
        GLFW.setKey(GLFW_KEY_D, false);
        GLFW.setKey(GLFW_KEY_E, false);
        tick();
        assertEquals(List.of(186, 73, 22, 22), selection());
        assertEquals(1, boxOnShow(screen));
    }
}
