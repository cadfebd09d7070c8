/*
 * Adds keyboard and gamepad navigation to Cobblemon PC storage screens by polling GLFW key and
 * joystick state on each client tick and drawing a white frame over the selected element when the
 * screen renders. Screens are recognized by runtime class name, and a PC screen holding any
 * pasture-related field is turned away. One set of static fields holds the selection (section plus
 * a cursor per section) and is shared by the tick handler, the navigate methods, the activate
 * methods and the renderer; init must run first to register the two callbacks. Confirming turns
 * into reflective calls on the screen's widgets or into storage packets built and sent
 * reflectively. Highlight positions are computed from the scaled window size, not read from the
 * widgets.
 */
package name.modid.client;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

import static name.modid.CobblemonBattleInfoClient.LOGGER;

/**
 * Controller-Navigation für Cobblemon PC- und Pasture-Screens.
 * 
 * Navigiert durch:
 * - Box-Grid (6x5 Pokémon-Slots)
 * - Party-Slots (6, rechte Seite oben)
 * - Pasture-Slots - nur im Pasture-Modus
 * - Box-Navigation (< >)
 * - Bottom-Buttons (Zurück, Recall All, Move to Daycare)
 * 
 * Tastenbelegung:
 * - Pfeiltasten/WASD: Selektion bewegen
 * - Tab: Nächste Sektion
 * - Enter/Leertaste: Slot anklicken
 * - Backspace: Screen schließen
 * - Q/E oder Schultertasten: Box wechseln
 */
public class PCPastureController {
    
    // === STATE ===
    private static boolean navigationEnabled = false;
    /**
     * Set true by handleInput right after it resets the selection, and cleared whenever a tick
     * sees a screen that is not a recognized PC screen, so the reset runs once per opening rather
     * than on every tick.
     */
    private static boolean wasScreenOpen = false;  // Tracked to detect new screen opens
    
    // Current selection
    private enum Section {
        /**
         * currentSection holds one of these, and every navigate, activate and render method
         * switches on it; PARTY and PASTURE_SLOTS are alternatives chosen by isPasture, never both
         * on one path.
         */
        BOX_GRID,           // Box-Pokémon (6x5)
        PARTY,              // Party-Slots (nur im PC-Modus)
        PASTURE_SLOTS,      // Pasture-Slots (nur im Pasture-Modus)
        BOX_ARROWS,       // < > zum Box wechseln
        BOTTOM_BUTTONS      // Zurück, Recall All, Move to Daycare
    }
    
    /**
     * Starts at BOX_GRID and is put back there by resetSelection and reset; in pasture mode the
     * recall paths also return it there once the pasture list comes back empty.
     */
    private static Section currentSection = Section.BOX_GRID;
    
    // Box Grid Selection - BOX_GRID section (6x5 = 30 visible slots)
    private static int boxSlotX = 0;
    /**
     * Column 0..5 and row 0..4 of the grid cursor; clickBoxSlot turns them into row * 6 + column,
     * so (x=2, y=3) is slot 20 of the box on screen.
     */
    private static int boxSlotY = 0;
    /**
     * BOX_COLUMNS * BOX_ROWS = 30 also bounds the empty-slot search in findEmptyPCSlot, and
     * BOX_ROWS - 1 caps the row when the cursor jumps in from the party or pasture column.
     */
    private static final int BOX_COLUMNS = 6;
    private static final int BOX_ROWS = 5;
    
    // Party Selection (0-5, nur im PC-Modus)
    private static int partySlot = 0;
    /**
     * Bounds every probe of party positions 0..5 (updateOccupiedPartySlots, findEmptyPartySlot,
     * getPartyCount) and is what getPartyCount reports when counting fails.
     */
    private static final int PARTY_SLOTS = 6;
    /**
     * partySlot indexes this array, not party positions: with Pokémon at positions 0, 2 and 3 it
     * holds [0, 2, 3], and partySlot 1 stands for position 2. updateOccupiedPartySlots empties it
     * before refilling, so a failed read leaves it empty.
     */
    private static int[] occupiedPartySlots = new int[0];  // Which party slots have Pokemon
    
    // Pasture Selection (nur im Pasture-Modus)
    private static int pastureSlot = 0;
    /**
     * Used only as getPastureLimit's result when no configuration object with a limit field can be
     * read.
     */
    private static final int MAX_PASTURE_SLOTS = 16;
    /**
     * Filled by updateOccupiedPastureSlots with consecutive indexes 0..n-1, so its length is the
     * number of pasture entries; clickBoxSlot compares that length with the pasture limit before
     * sending a Pokémon out.
     */
    private static int[] occupiedPastureSlots = new int[0];  // Which pasture slots have Pokemon (within current page)
    
    // Arrow Selection (0 = left, 1 = right) - BOX_ARROWS section
    private static int arrowSelection = 0;
    
    // Bottom buttons (0 = move box/action, 1 = back/cancel, 2 = recall all)
    private static int bottomButtonSelection = 0;
    /**
     * navigateRight lets bottomButtonSelection rise only to maxBottomButtons - 1, so with 2 the
     * right key stops at index 1; index 2 is reached only through the pasture-mode up and down
     * moves. isPCOrPastureScreen sets it back to 2 for each plain PC screen it sees.
     */
    private static int maxBottomButtons = 2;
    
    // Pasture mode flag
    private static boolean isPasture = false;
    
    // Key debouncing
    private static boolean upPressed = false;
    /**
     * Each flag keeps last tick's merged keyboard-plus-controller state for its action;
     * handleInput fires an action only on a tick where the input is down and was up on the
     * previous tick, so holding a key moves the cursor one step, not one per tick.
     */
    private static boolean downPressed = false;
    private static boolean leftPressed = false;
    private static boolean rightPressed = false;
    private static boolean confirmPressed = false;
    private static boolean backPressed = false;
    private static boolean tabPressed = false;
    
    /**
     * Initialisiert den Controller.
     */
    public static void init() {
        // Both callbacks go through Services.EVENTS; nothing is polled or drawn until this has
        // run, and each call registers another pair.
        LOGGER.debug("PCPastureController initialized");
        
        // Client tick event to check for screen and input
        Services.EVENTS.registerClientTick(client -> {
            // With the config switch off, navigation is switched off on every tick so the render
            // callback stops drawing; wasScreenOpen is not touched here, so turning the switch
            // back on while the screen is open keeps the old selection.
            if (!BattleExtrasConfig.isPCNavigationEnabled()) {
                navigationEnabled = false;
                return;
            }
            
            Screen currentScreen = client.screen;
            
            // isPCOrPastureScreen is not a pure test: for a plain PC screen it also resets
            // isPasture and maxBottomButtons, and handleInput repeats the same check on entry.
            if (isPCOrPastureScreen(currentScreen)) {
                handleInput(currentScreen);
            } else {
                // Clearing wasScreenOpen here makes the next PC screen start again at grid slot
                // (0, 0).
                navigationEnabled = false;
                wasScreenOpen = false;
            }
        });
        
        // Screen render event to draw highlight
        Services.EVENTS.registerScreenRender((screen, guiGraphics, mouseX, mouseY, tickDelta) -> {
            // Three conditions must hold: a recognized screen, navigationEnabled set by an earlier
            // tick of handleInput, and the config switch on; renderHighlight checks the first two
            // again itself.
            if (isPCOrPastureScreen(screen) && navigationEnabled && 
                BattleExtrasConfig.isPCNavigationEnabled()) {
                renderHighlight(guiGraphics, screen);
            }
        });
    }
    
    /**
     * Prüft ob der aktuelle Screen ein Cobblemon PC- oder Pasture-Screen ist.
     */
    public static boolean isPCOrPastureScreen(Screen screen) {
        // A null screen, meaning no screen open, counts as not a PC screen.
        if (screen == null) return false;
        
        // The test is a substring match on the fully qualified runtime class name, so any screen
        // class whose name contains "PCGUI", nested or subclassed, qualifies.
        String className = screen.getClass().getName();
        
        // Check if it's any PC-related screen
        boolean isPC = className.contains("PCGUI");
        
        // If it's a PC screen, check if it has a pasture widget (means it's actually a pasture screen)
        if (isPC) {
            // Check if the screen has a PastureWidget field
            boolean isPastureScreen = hasPastureWidget(screen);
            
            // A PC screen whose fields include a pasture object is refused, so the tick callback
            // treats it like any other screen and clears navigationEnabled and wasScreenOpen; if
            // navigation was on it logs once while switching it off.
            if (isPastureScreen) {
                // This is a pasture screen - disable our navigation
                if (navigationEnabled) {
                    LOGGER.debug("[PCController] Pasture screen detected - navigation disabled");
                    navigationEnabled = false;
                }
                // Return false so our controller doesn't process input
                return false;
            }
            // Regular PC screen - reset pasture flags
            isPasture = false;
            // Runs for every plain PC screen on every tick and every rendered frame, so these two
            // values are reset continually while such a screen is open.
            maxBottomButtons = 2;
        }
        
        return isPC;
    }
    
    /**
     * Resets selection to the first available slot.
     * Called when a new screen is opened.
     */
    private static void resetSelection() {
        // Only cursors are reset; occupiedPartySlots and occupiedPastureSlots keep their contents
        // until the cursor next enters PARTY or PASTURE_SLOTS, where they are rebuilt first.
        currentSection = Section.BOX_GRID;
        boxSlotX = 0;
        boxSlotY = 0;
        partySlot = 0;
        pastureSlot = 0;
        arrowSelection = 0;
        bottomButtonSelection = 0;
        LOGGER.debug("[PCController] Selection reset to first slot");
    }
    
    /**
     * Checks if the current screen has a pasture widget (meaning it's actually a pasture screen).
     */
    private static boolean hasPastureWidget(Screen screen) {
        // Reads every field declared by the screen's own class (superclass fields are not
        // included) and forces each one accessible. A non-null value whose class name contains
        // "Pasture" anywhere is enough to answer true. Any exception, including a refused
        // setAccessible, ends the scan and answers false, so that screen is then handled as a
        // plain PC screen.
        try {
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null) {
                    String fieldClassName = value.getClass().getName();
                    // Check for PastureWidget or any pasture-related widget
                    if (fieldClassName.contains("PastureWidget") || 
                        fieldClassName.contains("Pasture")) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("[PCController] hasPastureWidget check failed: {}", t.getMessage());
        }
        return false;
    }
    
    // Controller button states
    private static boolean controllerUpPressed = false;
    /**
     * Last tick's controller-only states. The edge tests in handleInput need both the keyboard
     * flag and its controller flag to be false from the last tick, so a direction held on the
     * stick and then also on the keyboard does not fire again. controllerLBPressed and
     * controllerRBPressed store the merged Q/E-plus-shoulder state.
     */
    private static boolean controllerDownPressed = false;
    private static boolean controllerLeftPressed = false;
    private static boolean controllerRightPressed = false;
    private static boolean controllerAPressed = false;
    private static boolean controllerBPressed = false;
    private static boolean controllerLBPressed = false;
    private static boolean controllerRBPressed = false;
    
    // Deadzone for analog sticks
    private static final float STICK_DEADZONE = 0.5f;
    
    // Right stick vertical state for scroll navigation
    private static boolean rightStickUpPressed = false;
    private static boolean rightStickDownPressed = false;
    
    // Scroll delay timing
    private static long lastScrollTime = 0;
    private static final long SCROLL_DELAY_MS = 150;
    
    // Pending scroll action
    private static int pendingScrollDirection = 0;  // 0 = none
    /**
     * queuePastureScroll fills target and direction and calls processPendingScroll at once; that
     * method does nothing while either is at its empty value (null or 0) and otherwise clears both
     * in its finally block.
     */
    private static Object pendingScrollTarget = null;
    
    /**
     * Verarbeitet Input.
     */
    public static boolean handleInput(Screen screen) {
        // Returns whether any action fired on this tick. A screen that fails the check gets the
        // same treatment as in the tick callback: navigation off and wasScreenOpen cleared.
        if (!isPCOrPastureScreen(screen)) {
            navigationEnabled = false;
            wasScreenOpen = false;
            return false;
        }
        
        // Reset selection when a new PC screen is opened
        if (!wasScreenOpen) {
            resetSelection();
            wasScreenOpen = true;
        }
        
        // Set before any key is looked at, so the render callback draws the frame from the first
        // tick a PC screen is seen even with no key pressed.
        navigationEnabled = true;
        
        // The party changes when the server answers a deposit: follow it while the party is selected
        if (currentSection == Section.PARTY) {
            // The party list is rebuilt on every tick while PARTY is selected, and partySlot is
            // clamped to it: with 3 Pokémon and partySlot 2, a deposit that leaves 2 clamps it to
            // 1. An empty list clamps it to -1, which activateSelection and renderHighlight both
            // skip.
            updateOccupiedPartySlots(screen);
            partySlot = Math.min(partySlot, occupiedPartySlots.length - 1);
        }
        
        // GLFW window handle
        long window = Minecraft.getInstance().getWindow().getWindow();
        
        // mc is needed later only to queue onClose. Key states below come from glfwGetKey on the
        // game window, read once per tick; WASD doubles the arrow keys and Space doubles Enter.
        var mc = Minecraft.getInstance();
        
        // Keyboard input
        boolean up = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_UP) == GLFW.GLFW_PRESS ||
                     GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
        boolean down = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_DOWN) == GLFW.GLFW_PRESS ||
                       GLFW.glfwGetKey(window, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
        boolean left = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT) == GLFW.GLFW_PRESS ||
                       GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
        boolean right = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT) == GLFW.GLFW_PRESS ||
                        GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
        boolean confirm = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS ||
                          GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
        // Backspace and Tab each read a single key; Tab has no controller counterpart.
        boolean back = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_BACKSPACE) == GLFW.GLFW_PRESS;
        boolean tab = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_TAB) == GLFW.GLFW_PRESS;
        // Q and E for box arrows
        boolean shoulderL = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_Q) == GLFW.GLFW_PRESS;
        // Q and E have no keyboard edge flag of their own; their previous state is stored in
        // controllerLBPressed and controllerRBPressed together with the shoulder buttons.
        boolean shoulderR = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_E) == GLFW.GLFW_PRESS;
        
        // Controller input via joystick/RB/LB
        boolean controllerUp = false;
        boolean controllerDown = false;
        boolean controllerLeft = false;
        boolean controllerRight = false;
        boolean controllerA = false;  // Confirm
        boolean controllerB = false;  // Back
        boolean controllerLB = false;
        boolean controllerRB = false;
        boolean rightStickUp = false;
        boolean rightStickDown = false;
        
        // Joystick ids 1 to 16 are scanned in order, skipping any that is absent or has no gamepad
        // mapping. Raw axes and buttons are read, not the mapped gamepad state, so the index
        // numbers below follow the device's raw layout.
        for (int jid = GLFW.GLFW_JOYSTICK_1; jid <= GLFW.GLFW_JOYSTICK_16; jid++) {
            if (GLFW.glfwJoystickPresent(jid) && GLFW.glfwJoystickIsGamepad(jid)) {
                var axes = GLFW.glfwGetJoystickAxes(jid);
                var buttons = GLFW.glfwGetJoystickButtons(jid);
                
                // Axes 0 and 1 are read as left stick X and Y, and a negative Y counts as up; both
                // must exist, otherwise the stick is ignored and only buttons count.
                if (axes != null && axes.capacity() >= 2) {
                    float leftX = axes.get(0);
                    float leftY = axes.get(1);
                    // Left stick for box navigation
                    if (leftY < -STICK_DEADZONE) controllerUp = true;
                    if (leftY > STICK_DEADZONE) controllerDown = true;
                    if (leftX < -STICK_DEADZONE) controllerLeft = true;
                    if (leftX > STICK_DEADZONE) controllerRight = true;
                }
                
                // Each index is checked against the array's capacity before reading, so devices
                // with fewer buttons just leave those actions false. Buttons 10 to 13 are OR-ed
                // into the same flags as the stick, so either source moves the cursor.
                if (buttons != null) {
                    // A - Confirm
                    if (buttons.capacity() > 0 && buttons.get(0) == GLFW.GLFW_PRESS) controllerA = true;
                    // B - Back
                    if (buttons.capacity() > 1 && buttons.get(1) == GLFW.GLFW_PRESS) controllerB = true;
                    // LB (L1) - Shoulder Left
                    if (buttons.capacity() > 4 && buttons.get(4) == GLFW.GLFW_PRESS) controllerLB = true;
                    // RB (R1) - Shoulder Right
                    if (buttons.capacity() > 5 && buttons.get(5) == GLFW.GLFW_PRESS) controllerRB = true;
                    
                    // D-Pad as alternative
                    if (buttons.capacity() > 10 && buttons.get(10) == GLFW.GLFW_PRESS) controllerUp = true;
                    if (buttons.capacity() > 11 && buttons.get(11) == GLFW.GLFW_PRESS) controllerRight = true;
                    if (buttons.capacity() > 12 && buttons.get(12) == GLFW.GLFW_PRESS) controllerDown = true;
                    if (buttons.capacity() > 13 && buttons.get(13) == GLFW.GLFW_PRESS) controllerLeft = true;
                }
                // The break sits inside the matching if, so only the first present gamepad is read
                // and later ones are ignored.
                break; // Only check first controller
            }
        }
        
        // Combine keyboard and controller input
        up = up || controllerUp;
        // After merging, each action is true if any source holds it on this tick, and from here on
        // keyboard and controller are handled alike.
        down = down || controllerDown;
        left = left || controllerLeft;
        right = right || controllerRight;
        confirm = confirm || controllerA;
        back = back || controllerB;
        shoulderL = shoulderL || controllerLB;
        shoulderR = shoulderR || controllerRB;
        
        // Check for rising edge (new press triggers action)
        boolean upTrigger = up && !upPressed && !controllerUpPressed;
        // Example: Down held on the keyboard over ticks t and t+1 fires at t, since downPressed
        // was still false, and not at t+1. Tab tests only tabPressed, and the shoulder triggers
        // test only the merged shoulder flags.
        boolean downTrigger = down && !downPressed && !controllerDownPressed;
        boolean leftTrigger = left && !leftPressed && !controllerLeftPressed;
        boolean rightTrigger = right && !rightPressed && !controllerRightPressed;
        boolean confirmTrigger = confirm && !confirmPressed && !controllerAPressed;
        boolean tabTrigger = tab && !tabPressed;
        boolean shoulderLTrigger = shoulderL && !controllerLBPressed;
        boolean shoulderRTrigger = shoulderR && !controllerRBPressed;
        
        // Several triggers can fire on one tick; they run in the order below: Tab, the four
        // directions, confirm, box change, back.
        boolean handled = false;
        
        // Tab - switch section (keyboard only)
        if (tabTrigger) {
            cycleSection();
            handled = true;
        }
        
        // Navigation
        if (upTrigger) {
            // Directions run in the fixed order up, down, left, right, so a diagonal on one tick
            // applies both moves with the vertical one first, and opposite keys pressed together
            // cancel out.
            navigateUp(screen);
            handled = true;
        }
        if (downTrigger) {
            navigateDown(screen);
            handled = true;
        }
        if (leftTrigger) {
            navigateLeft(screen);
            handled = true;
        }
        if (rightTrigger) {
            navigateRight(screen);
            handled = true;
        }
        
        // Actions - track to prevent double clicks (keyboard vs controller both trigger)
        if (confirmTrigger) {
            // Check if we just handled a click in this frame
            if (confirmHandledThisFrame) {
                LOGGER.debug("[PCController] CONFIRM PRESSED but already handled this frame, skipping");
            } else {
                LOGGER.debug("[PCController] CONFIRM PRESSED - calling activateSelection, section={}", currentSection);
                activateSelection(screen);
                // The flag is cleared below only on a tick with no confirm source held, so a held
                // Enter or A activates once.
                confirmHandledThisFrame = true;
                handled = true;
            }
        }
        
        // Reset at end of frame (when no confirm input is pressed)
        if (!confirm && !controllerA) {
            confirmHandledThisFrame = false;
        }
        
        if (shoulderLTrigger) {
            // Q/E and the shoulder buttons change the box whatever section is selected and leave
            // the cursor where it is.
            clickBoxArrow(screen, true);  // previous
            handled = true;
        }
        if (shoulderRTrigger) {
            clickBoxArrow(screen, false);  // next
            handled = true;
        }
        
        // Same edge rule as the others: both backPressed and controllerBPressed must be false from
        // the last tick.
        boolean backTrigger = back && !backPressed && !controllerBPressed;
        if (backTrigger) {
            // onClose is queued through mc.tell instead of being called here, so the screen closes
            // as a later client task after this tick's handling is done.
            mc.tell(() -> screen.onClose());
            handled = true;
        }
        
        // Update key states
        upPressed = up;
        downPressed = down;
        leftPressed = left;
        rightPressed = right;
        confirmPressed = confirm;
        backPressed = back;
        tabPressed = tab;
        
        // Update controller states
        controllerUpPressed = controllerUp;
        controllerDownPressed = controllerDown;
        controllerLeftPressed = controllerLeft;
        controllerRightPressed = controllerRight;
        controllerAPressed = controllerA;
        controllerBPressed = controllerB;
        controllerLBPressed = shoulderL;
        controllerRBPressed = shoulderR;
        rightStickUpPressed = rightStickUp;
        rightStickDownPressed = rightStickDown;
        
        // True when at least one trigger ran; the tick callback ignores the result.
        return handled;
    }
    
    /**
     * Queue a scroll action to be executed.
     */
    private static void queuePastureScroll(Screen screen, int direction) {
        // Returns at once outside pasture mode or with no screen. The screen's declared fields are
        // searched in order: a PastureWidget is searched one level deeper for a
        // PasturePokemonScrollList, and a field that is itself such a list is used directly. The
        // first match is queued and processed before returning, so with a nonzero direction the
        // pending pair is cleared again by the time this returns.
        if (!isPasture || screen == null) return;
        
        try {
            // Find the scroll list
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null) {
                    String fieldClassName = value.getClass().getName();
                    
                    // Find PastureWidget to access its scrollList
                    if (fieldClassName.contains("PastureWidget")) {
                        for (java.lang.reflect.Field widgetField : value.getClass().getDeclaredFields()) {
                            widgetField.setAccessible(true);
                            Object widgetValue = widgetField.get(value);
                            if (widgetValue != null && widgetValue.getClass().getName().contains("PasturePokemonScrollList")) {
                                pendingScrollTarget = widgetValue;
                                pendingScrollDirection = direction;
                                // Execute immediately
                                processPendingScroll();
                                return;
                            }
                        }
                    }
                    
                    // Direct check
                    if (fieldClassName.contains("PasturePokemonScrollList")) {
                        pendingScrollTarget = value;
                        pendingScrollDirection = direction;
                        processPendingScroll();
                        return;
                    }
                }
            }
            LOGGER.debug("[PCController] Could not find scroll list to queue scroll");
        } catch (Throwable t) {
            LOGGER.error("[PCController] queuePastureScroll failed: {}", t.getMessage());
        }
    }
    
    /**
     * Process pending scroll action.
     */
    private static void processPendingScroll() {
        // Either empty value returns before the try, so the finally block does not run and the
        // pending fields keep what they hold.
        if (pendingScrollTarget == null || pendingScrollDirection == 0) return;
        
        try {
            Object scrollList = pendingScrollTarget;
            int direction = pendingScrollDirection;
            
            // Try to get scroll amount and modify it
            try {
                java.lang.reflect.Method getScrollAmount = scrollList.getClass().getMethod("getScrollAmount");
                double currentScroll = (double) getScrollAmount.invoke(scrollList);
                
                java.lang.reflect.Method setScrollAmount = scrollList.getClass().getMethod("setScrollAmount", double.class);
                // Each entry is roughly 35 pixels
                double scrollDelta = 35.0 * direction;
                // Direction 1 adds 35 to the current amount and -1 subtracts 35, so 70.0 becomes
                // 105.0 or 35.0; the sum is passed unchanged, leaving any clamping to
                // setScrollAmount.
                setScrollAmount.invoke(scrollList, currentScroll + scrollDelta);
                LOGGER.debug("[PCController] Scrolled pasture list: {} -> {}", currentScroll, currentScroll + scrollDelta);
                return;
            } catch (NoSuchMethodException e) {
                // Only a missing getter or setter is caught here; any other failure from invoke
                // reaches the outer catch. Either way finally clears the pending pair.
                LOGGER.debug("[PCController] setScrollAmount not found on scroll list");
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] processPendingScroll failed: {}", t.getMessage());
        } finally {
            pendingScrollTarget = null;
            pendingScrollDirection = 0;
        }
    }
    
    /**
     * Cycle through sections.
     * Order: BOX_GRID → PARTY/PASTURE_SLOTS → BOX_ARROWS → BOTTOM_BUTTONS → BOX_GRID
     */
    private static void cycleSection() {
        // Only the step out of BOX_GRID depends on the mode; every other step is fixed, so in PC
        // mode four Tab presses (grid, party, arrows, bottom buttons) come back to the grid.
        switch (currentSection) {
            case BOX_GRID -> {
                // Go to Party (PC mode) or Pasture Slots (Pasture mode)
                if (isPasture) {
                    // The pasture list is rebuilt before deciding: an empty list skips straight to
                    // BOX_ARROWS, a nonempty one starts at entry 0.
                    updateOccupiedPastureSlots();
                    if (occupiedPastureSlots.length > 0) {
                        currentSection = Section.PASTURE_SLOTS;
                        pastureSlot = 0;
                    } else {
                        // Skip pasture slots if empty, go to arrows
                        currentSection = Section.BOX_ARROWS;
                    }
                } else {
                    // PC mode enters PARTY even with an empty party and keeps the old partySlot;
                    // handleInput's per-tick refresh clamps it on the next tick. The list is read
                    // from whatever screen Minecraft has open at this moment.
                    updateOccupiedPartySlots(Minecraft.getInstance().screen);
                    currentSection = Section.PARTY;
                }
            }
            case PARTY -> currentSection = Section.BOX_ARROWS;
            case PASTURE_SLOTS -> currentSection = Section.BOX_ARROWS;
            case BOX_ARROWS -> currentSection = Section.BOTTOM_BUTTONS;
            case BOTTOM_BUTTONS -> currentSection = Section.BOX_GRID;
        }
        LOGGER.debug("[PCController] Section: {}", currentSection);
    }
    
    /**
     * Navigate up.
     * BOX_GRID: move up or go to BOX_ARROWS
     * BOTTOM_BUTTONS: go to last party slot (PC mode) or pasture slots / box grid (Pasture mode)
     */
    private static void navigateUp(Screen screen) {
        // Leaving the top row for BOX_ARROWS keeps arrowSelection, so the arrow chosen last time
        // is selected again, and keeps boxSlotX for the way back down.
        switch (currentSection) {
            case BOX_GRID -> {
                if (boxSlotY > 0) {
                    boxSlotY--;
                } else {
                    // Reached top of box grid, go to arrows
                    currentSection = Section.BOX_ARROWS;
                }
            }
            case PARTY -> {
                // Up inside PARTY stops at visible entry 0; there is no upward exit from this
                // section.
                if (partySlot > 0) partySlot--;
            }
            case PASTURE_SLOTS -> {
                if (pastureSlot > 0) {
                    pastureSlot--;
                }
            }
            case BOX_ARROWS -> {
                // Already at top
            }
            case BOTTOM_BUTTONS -> {
                // Move up within bottom buttons
                if (isPasture) {
                    // Pasture-mode order upward: Back (1) to Recall All (2), Recall All to the
                    // last pasture entry if any, and index 0 or an empty list drops to grid row 4
                    // with the column kept.
                    if (bottomButtonSelection == 1) {
                        // Back button -> Recall All button
                        bottomButtonSelection = 2;
                        LOGGER.debug("[PCController] Moved from Back button to Recall All");
                    } else if (bottomButtonSelection == 2 && occupiedPastureSlots.length > 0) {
                        // Recall All button -> last pasture slot
                        currentSection = Section.PASTURE_SLOTS;
                        pastureSlot = occupiedPastureSlots.length - 1;
                        LOGGER.debug("[PCController] Moved from Recall All button to pasture slot {}", pastureSlot);
                    } else {
                        // Otherwise go to box grid bottom row
                        currentSection = Section.BOX_GRID;
                        boxSlotY = BOX_ROWS - 1;
                    }
                } else {
                    // PC mode: Back -> jump to last occupied party slot
                    Screen scr = Minecraft.getInstance().screen;
                    // In PC mode the selected bottom button does not matter: up rebuilds the party
                    // list and jumps to its last entry, so 4 Pokémon give partySlot 3; an empty
                    // party falls back to grid row 4.
                    updateOccupiedPartySlots(scr);
                    if (occupiedPartySlots.length > 0) {
                        currentSection = Section.PARTY;
                        partySlot = occupiedPartySlots.length - 1;
                        LOGGER.debug("[PCController] Moved from Back button to last party slot ({})", partySlot);
                    } else {
                        // No party slots occupied, go back to bottom of grid
                        currentSection = Section.BOX_GRID;
                        boxSlotY = BOX_ROWS - 1;
                    }
                }
            }
        }
    }
    
    /**
     * Navigate down.
     * BOX_GRID: move down or go to BOTTOM_BUTTONS at end
     * BOX_ARROWS: go to BOX_GRID top
     * PARTY: go to BOTTOM_BUTTONS when reaching last party slot (PC mode)
     */
    private static void navigateDown(Screen screen) {
        // Leaving the grid's bottom row keeps bottomButtonSelection as it was, so the button
        // chosen last time is selected again.
        switch (currentSection) {
            case BOX_GRID -> {
                if (boxSlotY < BOX_ROWS - 1) {
                    boxSlotY++;
                } else {
                    // At bottom of grid, go to bottom buttons
                    currentSection = Section.BOTTOM_BUTTONS;
                }
            }
            // Down walks the visible entries; at the last one, or with an empty list where length
            // - 1 is -1, it jumps to the Back button at index 1.
            case PARTY -> {
                // Move within party slots or go to bottom buttons when at last slot
                if (partySlot < occupiedPartySlots.length - 1) {
                    partySlot++;
                } else {
                    // At last occupied party slot, go to bottom buttons (Back button)
                    currentSection = Section.BOTTOM_BUTTONS;
                    bottomButtonSelection = 1;  // Back button
                    LOGGER.debug("[PCController] Moved from last party slot to Back button");
                }
            }
            // Same walk for pasture entries, but the exit lands on Recall All at index 2, which
            // navigateRight alone could not reach.
            case PASTURE_SLOTS -> {
                // Move within pasture slots or go to bottom buttons when at last occupied slot
                if (pastureSlot < occupiedPastureSlots.length - 1) {
                    pastureSlot++;
                } else {
                    // At last occupied pasture slot, go to bottom buttons (Recall All)
                    currentSection = Section.BOTTOM_BUTTONS;
                    bottomButtonSelection = 2;  // Recall All button
                    LOGGER.debug("[PCController] Moved from last pasture slot to Recall All button");
                }
            }
            case BOX_ARROWS -> {
                // Entering the grid from the arrows lands on row 0 with the column unchanged.
                currentSection = Section.BOX_GRID;
                boxSlotY = 0;
            }
            // In PC mode down from the bottom buttons does nothing; in pasture mode only Recall
            // All moves, to Back.
            case BOTTOM_BUTTONS -> {
                // Already at bottom
                // In pasture mode, going down from recall all moves to Back button
                if (isPasture && bottomButtonSelection == 2) {
                    bottomButtonSelection = 1;  // Back button
                    LOGGER.debug("[PCController] Moved from Recall All to Back button");
                }
            }
        }
    }
    
    /**
     * Navigate left.
     * BOX_GRID: move left
     * PARTY: go to BOX_GRID right edge (PC mode only)
     * PASTURE_SLOTS: go to BOX_GRID right edge (Pasture mode)
     */
    private static void navigateLeft(Screen screen) {
        // Left stops at column 0 in the grid and at index 0 on the bottom buttons; nothing wraps.
        switch (currentSection) {
            case BOX_GRID -> {
                if (boxSlotX > 0) {
                    boxSlotX--;
                }
            }
            case PARTY -> {
                // Jump to right edge of BOX_GRID at the same visual row
                // Find the actual slot index for the current partySlot position
                int actualSlotForRow = (partySlot >= 0 && partySlot < occupiedPartySlots.length) 
                    ? occupiedPartySlots[partySlot] : partySlot;
                // The grid row comes from the real party position, not the visible index, capped
                // at row 4: partySlot 1 in [0, 2, 3] is position 2, so the cursor lands on column
                // 5, row 2, and position 5 lands on row 4.
                currentSection = Section.BOX_GRID;
                boxSlotX = BOX_COLUMNS - 1;
                boxSlotY = Math.min(actualSlotForRow, BOX_ROWS - 1);
            }
            // Pasture entries map to rows by their visible index, capped at row 4: entry 7 lands
            // on column 5, row 4.
            case PASTURE_SLOTS -> {
                // Jump to right edge of BOX_GRID at the same row
                currentSection = Section.BOX_GRID;
                boxSlotX = BOX_COLUMNS - 1;
                boxSlotY = Math.min(pastureSlot, BOX_ROWS - 1);
            }
            case BOX_ARROWS -> {
                // Left and right only pick the arrow; the box changes when activateSelection
                // clicks it.
                arrowSelection = 0;  // Select left arrow
            }
            case BOTTOM_BUTTONS -> {
                if (bottomButtonSelection > 0) {
                    bottomButtonSelection--;
                }
            }
        }
    }
    
    /**
     * Navigate right.
     * BOX_GRID: move right or go to PARTY/PASTURE when at right edge
     * BOX_ARROWS: select right arrow
     * BOTTOM_BUTTONS: move right
     */
    private static void navigateRight(Screen screen) {
        // The debug lines in this method trace each branch so a stuck cursor at the grid's right
        // edge can be followed in the log.
        LOGGER.debug("[PCController] navigateRight called: isPasture={}, currentSection={}, boxSlotX={}", 
            isPasture, currentSection, boxSlotX);
        switch (currentSection) {
            case BOX_GRID -> {
                // Right moves one column until column 5; from there it leaves the grid only when
                // the target column has entries.
                if (boxSlotX < BOX_COLUMNS - 1) {
                    boxSlotX++;
                    LOGGER.debug("[PCController] Moved right in box grid: boxSlotX={}", boxSlotX);
                } else {
                    LOGGER.debug("[PCController] At right edge of box grid, isPasture={}", isPasture);
                    // At right edge, go to PARTY (PC mode) or PASTURE_SLOTS (Pasture mode)
                    if (isPasture) {
                        // The list is rebuilt first, and the entry nearest the current row is
                        // picked: row 3 with 2 entries gives entry 1. With none, the cursor stays
                        // on column 5.
                        updateOccupiedPastureSlots();
                        LOGGER.debug("[PCController] Pasture slots found: {}", occupiedPastureSlots.length);
                        if (occupiedPastureSlots.length > 0) {
                            currentSection = Section.PASTURE_SLOTS;
                            pastureSlot = Math.min(boxSlotY, occupiedPastureSlots.length - 1);
                            LOGGER.debug("[PCController] Switched to PASTURE_SLOTS, pastureSlot={}", pastureSlot);
                        } else {
                            LOGGER.debug("[PCController] No pasture slots found, staying in BOX_GRID");
                        }
                    } else {
                        // Same rule for the party: row 2 with five Pokémon gives partySlot 2, a
                        // visible index that maps to a real position through occupiedPartySlots.
                        updateOccupiedPartySlots(screen);
                        if (occupiedPartySlots.length > 0) {
                            currentSection = Section.PARTY;
                            partySlot = Math.min(boxSlotY, occupiedPartySlots.length - 1);
                            LOGGER.debug("[PCController] Switched to PARTY, partySlot={} (occupied: {})", partySlot, occupiedPartySlots.length);
                        } else {
                            LOGGER.debug("[PCController] No party Pokemon found, staying in BOX_GRID");
                        }
                    }
                }
            }
            case BOX_ARROWS -> {
                arrowSelection = 1;  // Select right arrow
            }
            case BOTTOM_BUTTONS -> {
                // With maxBottomButtons at 2 this allows only the step from 0 to 1.
                if (bottomButtonSelection < maxBottomButtons - 1) {
                    bottomButtonSelection++;
                }
            }
        }
        LOGGER.debug("[PCController] navigateRight finished: currentSection={}", currentSection);
    }
    
    /**
     * Tracks if a click was already handled this frame (prevents double-click from keyboard + controller)
     */
    private static boolean confirmHandledThisFrame = false;
    
    /**
     * Activiert das aktuell ausgewählte Element.
     */
    private static void activateSelection(Screen screen) {
        // Dispatches on the section; every failure is caught here as well as inside the callees,
        // so a failed reflective lookup is only logged and the tick goes on.
        LOGGER.debug("[PCController] Activate: Section={}, BoxPos=({},{}), Party={}, Pasture={}, Arrow={}, Bottom={}", 
            currentSection, boxSlotX, boxSlotY, partySlot, pastureSlot, arrowSelection, bottomButtonSelection);
        
        try {
            switch (currentSection) {
                case BOX_GRID -> {
                    clickBoxSlot(screen, boxSlotX, boxSlotY);
                }
                case PARTY -> {
                    // The visible index is mapped to the real party position; an out-of-range
                    // value, such as -1 after clamping an empty list, does nothing.
                    if (partySlot >= 0 && partySlot < occupiedPartySlots.length) {
                        int actualSlot = occupiedPartySlots[partySlot];
                        clickPartySlot(screen, actualSlot);
                    }
                }
                case PASTURE_SLOTS -> {
                    // The visible index is passed on; clickPastureSlot does its own mapping and
                    // range check.
                    clickPastureSlot(screen, pastureSlot);
                }
                case BOX_ARROWS -> {
                    // arrowSelection 0 means the previous box (isLeft true), 1 the next one.
                    clickBoxArrow(screen, arrowSelection == 0);
                }
                case BOTTOM_BUTTONS -> {
                    clickBottomButton(screen, bottomButtonSelection);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] Activate failed: {}", t.getMessage());
        }
    }
    
    /**
     * Klickt auf einen Box-Slot (Pokémon in Party oder Pasture verschieben).
     */
    private static void clickBoxSlot(Screen screen, int x, int y) {
        // Nothing in this file changes local storage here; the move is requested by packet. Each
        // missing piece (box storage, Pokémon at the slot, UUID, pasture id, free room) ends the
        // call with a log line and no packet.
        try {
            int currentBox = getCurrentBox(screen);
            // Example: cursor (x=4, y=1) is slot 1 * 6 + 4 = 10 of the box currently shown.
            int slotIndex = (y * BOX_COLUMNS) + x;
            
            LOGGER.debug("[PCController] Box slot ({},{}) = box {} slot {}, isPasture={}",
                x, y, currentBox, slotIndex, isPasture);
            
            // Get PC storage and party
            Object pc = getPC(screen);
            Object party = getParty(screen);
            
            // Both stores are required in either mode, although only the PC branch uses the party.
            if (pc == null || party == null) {
                LOGGER.warn("[PCController] Could not get PC or Party storage");
                return;
            }
            
            // Get Pokemon at this PC slot
            Object pokemon = getPokemonAtPCSlot(pc, currentBox, slotIndex);
            
            if (pokemon == null) {
                LOGGER.debug("[PCController] No Pokemon at box {} slot {}", currentBox, slotIndex);
                return;
            }
            
            // Get Pokemon UUID
            UUID pokemonId = getPokemonUUID(pokemon);
            if (pokemonId == null) {
                LOGGER.warn("[PCController] Could not get Pokemon UUID");
                return;
            }
            
            if (isPasture) {
                // Pasture mode: move to pasture
                UUID pastureId = getPastureId(screen);
                if (pastureId == null) {
                    LOGGER.warn("[PCController] Could not get Pasture ID");
                    return;
                }
                
                // Check pasture limit
                int currentPastureCount = occupiedPastureSlots.length;
                // The count is the length of occupiedPastureSlots as last rebuilt, not reread
                // here; with a limit of 16 and 16 entries nothing is sent.
                int pastureLimit = getPastureLimit(screen);
                
                if (currentPastureCount >= pastureLimit) {
                    LOGGER.debug("[PCController] Pasture is full ({}/{}), cannot add Pokemon", 
                        currentPastureCount, pastureLimit);
                    return;
                }
                
                // Send packet to move Pokemon to pasture
                sendPasturePokemonPacket(pastureId, pokemonId);
                LOGGER.debug("[PCController] Sent pasture packet: PC({},{}) -> Pasture", currentBox, slotIndex);
            } else {
                // PC mode: Check if party has room
                int emptyPartySlot = findEmptyPartySlot(party);
                // The target is the first empty party position from 0 upward; a full party (-1)
                // sends nothing.
                if (emptyPartySlot >= 0) {
                    // Send MovePCPokemonToPartyPacket
                    sendMovePCToPartyPacket(pokemonId, currentBox, slotIndex, emptyPartySlot);
                    LOGGER.debug("[PCController] Sent withdraw packet: PC({},{}) -> Party({})", 
                        currentBox, slotIndex, emptyPartySlot);
                } else {
                    LOGGER.debug("[PCController] Party is full, cannot withdraw");
                }
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] clickBoxSlot failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Klickt auf einen Party-Slot (Pokémon zur Box).
     */
    private static void clickPartySlot(Screen screen, int slot) {
        try {
            // slot is a real party position, already mapped from the visible index by
            // activateSelection.
            int currentBox = getCurrentBox(screen);
            LOGGER.debug("[PCController] Party slot {} (deposit to box {})", slot, currentBox);
            
            // Get PC storage and party
            Object pc = getPC(screen);
            Object party = getParty(screen);
            
            if (pc == null || party == null) {
                LOGGER.warn("[PCController] Could not get PC or Party storage");
                return;
            }
            
            // Get Pokemon at this party slot
            Object pokemon = getPokemonAtPartySlot(party, slot);
            
            if (pokemon == null) {
                LOGGER.debug("[PCController] No Pokemon at party slot {}", slot);
                return;
            }
            
            // Check if this is the last Pokemon in party (can't deposit if only one left)
            int partyCount = getPartyCount(party);
            // A party count of 1 or less refuses the deposit. If getPartyCount fails it reports 6,
            // so this check then lets the deposit go ahead.
            if (partyCount <= 1) {
                LOGGER.debug("[PCController] Cannot deposit last Pokemon in party");
                return;
            }
            
            // Find empty PC slot in current box
            int emptyPCSlot = findEmptyPCSlot(pc, currentBox);
            // The target is the first empty slot 0..29 of the box on screen, in row order;
            // getPokemonAtPCSlot returns null on failure, so a failed lookup counts as empty.
            if (emptyPCSlot < 0) {
                LOGGER.debug("[PCController] Box {} is full, cannot deposit", currentBox);
                return;
            }
            
            // Get Pokemon UUID
            UUID pokemonId = getPokemonUUID(pokemon);
            if (pokemonId == null) {
                LOGGER.warn("[PCController] Could not get Pokemon UUID");
                return;
            }
            
            // Send packet to move Pokemon from party to PC
            sendMovePartyToPCPacket(pokemonId, slot, currentBox, emptyPCSlot);
            LOGGER.debug("[PCController] Sent deposit packet: Party({}) -> PC({},{})", 
                slot, currentBox, emptyPCSlot);
        } catch (Throwable t) {
            LOGGER.error("[PCController] clickPartySlot failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Klickt auf einen Box-Navigations-Pfeil.
     */
    private static void clickBoxArrow(Screen screen, boolean isLeft) {
        // Tries two ways: set the box directly on the first StorageWidget field, else click a
        // navigation button found by field name. Box numbers wrap within 0..29 in both directions.
        try {
            LOGGER.debug("[PCController] Changing box: {}", isLeft ? "previous" : "next");
            
            // Find the StorageWidget and change its box
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null && value.getClass().getName().contains("StorageWidget")) {
                    // Found StorageWidget - get current box
                    java.lang.reflect.Method getBox = value.getClass().getMethod("getBox");
                    // getBox is looked up with getMethod and is not caught at this level, so a
                    // widget without it sends the call to the outer catch and the button fallback
                    // is not tried.
                    int currentBox = (int) getBox.invoke(value);
                    
                    // Calculate new box index (wrap around)
                    int newBox;
                    if (isLeft) {
                        newBox = currentBox > 0 ? currentBox - 1 : 29;  // 30 boxes (0-29)
                    } else {
                        newBox = currentBox < 29 ? currentBox + 1 : 0;
                    }
                    
                    // Set the new box - try setBox method
                    try {
                        java.lang.reflect.Method setBox = value.getClass().getMethod("setBox", int.class);
                        setBox.invoke(value, newBox);
                        LOGGER.debug("[PCController] Changed box from {} to {}", currentBox, newBox);
                        return;
                    } catch (NoSuchMethodException e) {
                        // Log candidate method names
                        for (java.lang.reflect.Method m : value.getClass().getMethods()) {
                            // When setBox is missing, only one-argument method names containing
                            // "box" are logged, and the loop goes on to any further StorageWidget
                            // field before the fallback.
                            if (m.getName().toLowerCase().contains("box") && m.getParameterCount() == 1) {
                                LOGGER.debug("[PCController] Found method: {}", m.getName());
                            }
                        }
                    }
                }
            }
            
            // Alternative: Try to find the navigation buttons and click them
            // Find the StorageWidget and its navigation buttons
            for (java.lang.reflect.Field field : fields) {
                // The fields are scanned again: a button counts as left when its field name
                // contains left, prev or back, and as right for right, next or forward. The first
                // matching button is clicked with onClick(0, 0), or onPress() if that is missing.
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null && value.getClass().getName().contains("StorageWidget")) {
                    // Try to find navigation buttons
                    java.lang.reflect.Field[] widgetFields = value.getClass().getDeclaredFields();
                    for (java.lang.reflect.Field widgetField : widgetFields) {
                        widgetField.setAccessible(true);
                        Object widgetValue = widgetField.get(value);
                        if (widgetValue != null && widgetValue.getClass().getName().contains("NavigationButton")) {
                            String fieldName = widgetField.getName().toLowerCase();
                            boolean isLeftButton = fieldName.contains("left") || fieldName.contains("prev") || fieldName.contains("back");
                            boolean isRightButton = fieldName.contains("right") || fieldName.contains("next") || fieldName.contains("forward");
                            
                            if ((isLeft && isLeftButton) || (!isLeft && isRightButton)) {
                                // Found the right button - try to click it
                                try {
                                    java.lang.reflect.Method onClick = widgetValue.getClass().getMethod("onClick", double.class, double.class);
                                    onClick.invoke(widgetValue, 0.0, 0.0);
                                    LOGGER.debug("[PCController] Clicked {} navigation button", isLeft ? "left" : "right");
                                    return;
                                } catch (NoSuchMethodException e) {
                                    try {
                                        java.lang.reflect.Method onPress = widgetValue.getClass().getMethod("onPress");
                                        onPress.invoke(widgetValue);
                                        LOGGER.debug("[PCController] Pressed {} navigation button", isLeft ? "left" : "right");
                                        return;
                                    } catch (NoSuchMethodException e2) {
                                        // Neither method found
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when no StorageWidget exists, when setBox is missing and no named button
            // matches, or when a matching button has neither method.
            LOGGER.warn("[PCController] Could not find method to change box");
        } catch (Throwable t) {
            LOGGER.error("[PCController] clickBoxArrow failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Klickt auf einen Bottom-Button.
     */
    private static void clickBottomButton(Screen screen, int buttonIndex) {
        // Index 2 is handled only in pasture mode, where a pasture id sends recall-all and queues
        // a refresh of the pasture list; outside pasture mode, or without an id, index 2 matches
        // no branch below and nothing happens. Index 1 closes and index 0 is a simulated click.
        try {
            var mc = Minecraft.getInstance();
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            int screenHeight = mc.getWindow().getGuiScaledHeight();
            
            // "Recall All" button is only available in Pasture mode (index 2)
            // Index 0 = Move to Daycare (bottom center)
            // Index 1 = Back (bottom right)  
            // Index 2 = Recall All (right side in pasture mode)
            
            if (buttonIndex == 2 && isPasture) {
                // Get the pasture ID
                UUID pastureId = getPastureId(screen);
                if (pastureId != null) {
                    // Send UnpastureAllPokemonPacket to recall all Pokemon
                    sendUnpastureAllPacket(pastureId);
                    LOGGER.debug("[PCController] Sent UnpastureAllPokemonPacket for pasture {}", pastureId);
                    // Update the pasture slots display
                    mc.tell(() -> updateOccupiedPastureSlots());
                    return;
                } else {
                    LOGGER.warn("[PCController] Could not get pasture ID for Recall All");
                }
            }
            
            // Back button (index 1) - close the screen
            if (buttonIndex == 1) {
                LOGGER.debug("[PCController] Back button pressed, closing screen");
                // Queued like the Backspace close in handleInput, so the screen closes after this
                // tick.
                mc.tell(() -> screen.onClose());
                return;
            }
            
            // Simulate a mouse click on the button at the bottom of the screen
            double mouseY = screenHeight - 35;
            // Index 0 clicks with mouse button 0 at the horizontal center, 35 scaled pixels above
            // the bottom: on a 480 by 270 scaled window that is (240, 235). screenWidth / 2 is
            // integer division, so a width of 481 also gives 240.
            switch (buttonIndex) {
                case 0 -> {
                    // Move to Daycare (center bottom)
                    double mouseX = screenWidth / 2;
                    LOGGER.debug("[PCController] Click bottom button {} at ({},{})", buttonIndex, mouseX, mouseY);
                    screen.mouseClicked(mouseX, mouseY, 0);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] clickBottomButton failed: {}", t.getMessage());
        }
    }
    
    /**
     * Klickt auf einen Pasture-Slot (Recall Pokémon).
     * @param slotIndex The index within the currently visible/occupied pasture slots
     */
    private static void clickPastureSlot(Screen screen, int slotIndex) {
        // Two routes: read the pastured list from the pasture configuration and send an unpasture
        // packet, else press the RecallButton of the matching scroll-list entry. getDeclaredField
        // throws when a named field is missing; that goes to the outer catch and ends the call
        // without trying the second route.
        try {
            LOGGER.debug("[PCController] clickPastureSlot called: slotIndex={}, occupiedPastureSlots.length={}", 
                slotIndex, occupiedPastureSlots.length);
            
            // Map the visible slot index to the actual pasture index
            if (slotIndex >= 0 && slotIndex < occupiedPastureSlots.length) {
                int actualSlotIndex = occupiedPastureSlots[slotIndex];
                LOGGER.debug("[PCController] Clicking pasture slot {} (actual index: {})", slotIndex, actualSlotIndex);
                
                java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
                
                // First try to access pastured Pokemon list and get UUID directly
                for (java.lang.reflect.Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(screen);
                    // Every configuration field is tried in turn; one that yields no ids lets the
                    // loop go on to later fields before the fallback.
                    if (value != null && value.getClass().getName().contains("PasturePCGUIConfiguration")) {
                        LOGGER.debug("[PCController] Found PasturePCGUIConfiguration, looking for pasturedPokemon");
                        
                        // Try to get the pastured Pokemon directly
                        Field pasturedField = value.getClass().getDeclaredField("pasturedPokemon");
                        pasturedField.setAccessible(true);
                        Object observable = pasturedField.get(value);
                        
                        if (observable != null) {
                            // Get current value from observable
                            java.lang.reflect.Method getMethod = observable.getClass().getMethod("get");
                            Object pokemonList = getMethod.invoke(observable);
                            
                            if (pokemonList instanceof java.util.Collection<?> collection) {
                                LOGGER.debug("[PCController] Found {} pastured Pokemon", collection.size());
                                // The collection is copied into a list so an entry can be taken by
                                // position; the position assumes its iteration order matches the
                                // on-screen entry order.
                                java.util.List<?> list = new java.util.ArrayList<>(collection);
                                
                                if (actualSlotIndex < list.size()) {
                                    Object pasturePokemon = list.get(actualSlotIndex);
                                    LOGGER.debug("[PCController] Got pasture Pokemon: {}", pasturePokemon.getClass().getName());
                                    
                                    // Try to get UUID from a pokemonId/uuid field
                                    UUID pokemonId = null;
                                    Field[] pokemonFields = pasturePokemon.getClass().getDeclaredFields();
                                    // The id is the first declared field whose lowercase name
                                    // contains "pokemonid" or "uuid" and holds a UUID; a matching
                                    // name holding anything else is skipped.
                                    for (Field pf : pokemonFields) {
                                        pf.setAccessible(true);
                                        if (pf.getName().toLowerCase().contains("pokemonid") || 
                                            pf.getName().toLowerCase().contains("uuid")) {
                                            Object idValue = pf.get(pasturePokemon);
                                            if (idValue instanceof UUID) {
                                                pokemonId = (UUID) idValue;
                                                LOGGER.debug("[PCController] Found UUID from field {}: {}", pf.getName(), pokemonId);
                                                break;
                                            }
                                        }
                                    }
                                    
                                    // Try method if field not found
                                    if (pokemonId == null) {
                                        // Then public zero-argument methods named getUuid or
                                        // containing "pokemonid" are invoked until one returns a
                                        // UUID.
                                        for (java.lang.reflect.Method m : pasturePokemon.getClass().getMethods()) {
                                            if ((m.getName().toLowerCase().contains("pokemonid") || 
                                                 m.getName().equals("getUuid")) && 
                                                m.getParameterCount() == 0) {
                                                Object idValue = m.invoke(pasturePokemon);
                                                if (idValue instanceof UUID) {
                                                    pokemonId = (UUID) idValue;
                                                    LOGGER.debug("[PCController] Found UUID from method {}: {}", m.getName(), pokemonId);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    
                                    // Get pasture ID from configuration
                                    Field pastureIdField = value.getClass().getDeclaredField("pastureId");
                                    pastureIdField.setAccessible(true);
                                    // A non-UUID value fails the cast and, like a missing field,
                                    // ends in the outer catch.
                                    UUID pastureId = (UUID) pastureIdField.get(value);
                                    LOGGER.debug("[PCController] Pasture ID: {}", pastureId);
                                    
                                    // With either id missing, the loop goes on to any remaining
                                    // fields and then to the fallback.
                                    if (pokemonId != null && pastureId != null) {
                                        // Send unpasture packet
                                        sendUnpasturePokemonPacket(pastureId, pokemonId);
                                        LOGGER.debug("[PCController] Sent unpasture packet for Pokemon {}", pokemonId);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Fallback: try to find the recall button in pasture entries
                LOGGER.debug("[PCController] Trying fallback: looking for PasturePokemonScrollList");
                // The fallback looks for the scroll list directly on the screen, not inside a
                // PastureWidget.
                for (java.lang.reflect.Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(screen);
                    if (value != null && value.getClass().getName().contains("PasturePokemonScrollList")) {
                        java.lang.reflect.Method children = null;
                        try {
                            children = value.getClass().getMethod("children");
                        } catch (NoSuchMethodException e) {
                            for (var m : value.getClass().getMethods()) {
                                if (m.getName().equals("children") || m.getName().equals("getEntries")) {
                                    children = m;
                                    break;
                                }
                            }
                        }
                        
                        if (children != null) {
                            Object childList = children.invoke(value);
                            if (childList instanceof java.util.List<?> entries) {
                                // actualSlotIndex indexes the children list directly; an index
                                // past its end skips this list.
                                if (actualSlotIndex < entries.size()) {
                                    Object entry = entries.get(actualSlotIndex);
                                    
                                    for (java.lang.reflect.Field entryField : entry.getClass().getDeclaredFields()) {
                                        entryField.setAccessible(true);
                                        Object entryValue = entryField.get(entry);
                                        if (entryValue != null && entryValue.getClass().getName().contains("RecallButton")) {
                                            try {
                                                java.lang.reflect.Method onPress = entryValue.getClass().getMethod("onPress");
                                                onPress.invoke(entryValue);
                                                // After the press the list is rebuilt at once and
                                                // the selection clamped: 3 entries with entry 2
                                                // selected and 2 left gives entry 1; an empty list
                                                // returns the cursor to the grid. Whether the list
                                                // has already shrunk depends on what onPress did.
                                                LOGGER.debug("[PCController] Clicked recall button for slot {}", actualSlotIndex);
                                                // Update pasture slots
                                                updateOccupiedPastureSlots();
                                                // Adjust selection if needed
                                                if (pastureSlot >= occupiedPastureSlots.length && occupiedPastureSlots.length > 0) {
                                                    pastureSlot = occupiedPastureSlots.length - 1;
                                                } else if (occupiedPastureSlots.length == 0) {
                                                    currentSection = Section.BOX_GRID;
                                                }
                                                return;
                                            } catch (NoSuchMethodException e) {
                                                try {
                                                    java.lang.reflect.Method onClick = entryValue.getClass().getMethod("onClick", double.class, double.class);
                                                    // This route returns without rebuilding the list, so
                                                    // occupiedPastureSlots keeps its old contents until
                                                    // the next refresh.
                                                    onClick.invoke(entryValue, 0.0, 0.0);
                                                    LOGGER.debug("[PCController] Invoked onClick for recall button");
                                                    return;
                                                } catch (NoSuchMethodException e2) {
                                                    LOGGER.debug("[PCController] No click method found on RecallButton");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                LOGGER.warn("[PCController] Could not find recall button for pasture slot {}", slotIndex);
            } else {
                LOGGER.debug("[PCController] Invalid pasture slot index: {}", slotIndex);
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] clickPastureSlot failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Scrollt die Pasture-Liste.
     * @param screen The PC screen
     * @param direction scroll direction, multiplied by one entry height
     */
    private static void scrollPastureList(Screen screen, int direction) {
        // Same search as queuePastureScroll, but the list is handed to scrollScrollList, which has
        // more ways to scroll.
        if (!isPasture || screen == null) return;
        
        try {
            // Find the scroll list
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null) {
                    String fieldClassName = value.getClass().getName();
                    
                    // Find PastureWidget to access its scrollList
                    if (fieldClassName.contains("PastureWidget")) {
                        java.lang.reflect.Field[] widgetFields = value.getClass().getDeclaredFields();
                        for (java.lang.reflect.Field widgetField : widgetFields) {
                            widgetField.setAccessible(true);
                            Object widgetValue = widgetField.get(value);
                            if (widgetValue != null && widgetValue.getClass().getName().contains("PasturePokemonScrollList")) {
                                // Found the scroll list
                                scrollScrollList(widgetValue, direction);
                                return;
                            }
                        }
                    }
                    
                    // Also check if value itself is the scroll list
                    if (fieldClassName.contains("PasturePokemonScrollList")) {
                        scrollScrollList(value, direction);
                        return;
                    }
                }
            }
            LOGGER.debug("[PCController] Could not find scroll list to scroll");
        } catch (Throwable t) {
            LOGGER.error("[PCController] scrollPastureList failed: {}", t.getMessage());
        }
    }
    
    /**
     * Helper to scroll the pasture scroll list.
     */
    private static void scrollScrollList(Object scrollList, int direction) {
        // Tries in order: get/setScrollAmount by 35 per step, mouseScrolled with four doubles,
        // with three doubles, then the first declared Double field whose name contains "scroll".
        // Each step is tried only when the one before is missing.
        try {
            // Try to get current scroll and modify it
            try {
                java.lang.reflect.Method getScrollAmount = scrollList.getClass().getMethod("getScrollAmount");
                double currentScroll = (double) getScrollAmount.invoke(scrollList);
                
                java.lang.reflect.Method setScrollAmount = scrollList.getClass().getMethod("setScrollAmount", double.class);
                // Each entry is roughly 35 pixels, scroll by 1 entry
                double scrollDelta = 35.0 * direction;
                setScrollAmount.invoke(scrollList, currentScroll + scrollDelta);
                LOGGER.debug("[PCController] Scrolled pasture list: {} -> {}", currentScroll, currentScroll + scrollDelta);
                return;
            } catch (NoSuchMethodException e) {
                // Try mouseScrolled with 4 parameters
                try {
                    java.lang.reflect.Method mouseScrolled = scrollList.getClass().getMethod("mouseScrolled", 
                        double.class, double.class, double.class, double.class);
                    // Both mouseScrolled forms get position (0, 0) and -direction as the vertical
                    // amount, so direction 1 becomes -1.0.
                    mouseScrolled.invoke(scrollList, 0.0, 0.0, 0.0, -direction * 1.0);
                    LOGGER.debug("[PCController] Used mouseScrolled for pasture list");
                    return;
                } catch (NoSuchMethodException e2) {
                    // Try with 3 parameters
                    try {
                        java.lang.reflect.Method mouseScrolled = scrollList.getClass().getMethod("mouseScrolled", 
                            double.class, double.class, double.class);
                        mouseScrolled.invoke(scrollList, 0.0, 0.0, -direction * 1.0);
                        LOGGER.debug("[PCController] Used 3-param mouseScrolled for pasture list");
                    } catch (NoSuchMethodException e3) {
                        // Last resort: try to access a scroll field directly
                        for (java.lang.reflect.Field f : scrollList.getClass().getDeclaredFields()) {
                            // Only a boxed Double value is changed, by 35 per step: 0.0 becomes
                            // 35.0 for direction 1.
                            if (f.getName().toLowerCase().contains("scroll")) {
                                f.setAccessible(true);
                                Object scrollValue = f.get(scrollList);
                                if (scrollValue instanceof Double) {
                                    double current = (Double) scrollValue;
                                    f.set(scrollList, current + 35.0 * direction);
                                    LOGGER.debug("[PCController] Set scroll field directly");
                                    return;
                                }
                            }
                        }
                        LOGGER.debug("[PCController] Could not find scroll method on scroll list");
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] scrollScrollList failed: {}", t.getMessage());
        }
    }
    
    /**
     * Aktualisiert die Liste der belegten Pasture-Slots basierend auf dem aktuellen Screen.
     */
    private static void updateOccupiedPastureSlots() {
        // Reset to empty
        occupiedPastureSlots = new int[0];
        
        // The list is emptied before anything else, so an early return or an exception leaves no
        // entries, and navigation then skips the pasture column. Outside pasture mode it stays
        // empty.
        if (!isPasture) {
            LOGGER.debug("[PCController] Not a pasture, skipping slot update");
            return;
        }
        
        try {
            // The screen comes from Minecraft rather than a parameter, so queued refreshes read
            // whichever screen is open when they run.
            Screen screen = Minecraft.getInstance().screen;
            if (screen == null) return;
            
            java.util.List<Integer> occupied = new java.util.ArrayList<>();
            
            // Find PastureWidget and check for pasture entries
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null) {
                    String fieldClassName = value.getClass().getName();
                    // Logs every field of the screen on every rebuild.
                    LOGGER.debug("[PCController] Checking field: {} of type {}", field.getName(), fieldClassName);
                    
                    // Found PastureWidget - check if it has pasture entries
                    if (fieldClassName.contains("PastureWidget")) {
                        java.lang.reflect.Field[] widgetFields = value.getClass().getDeclaredFields();
                        for (java.lang.reflect.Field widgetField : widgetFields) {
                            widgetField.setAccessible(true);
                            Object widgetValue = widgetField.get(value);
                            if (widgetValue != null && widgetValue.getClass().getName().contains("PasturePokemonScrollList")) {
                                // Found the scroll list - get the pasture entries
                                occupied = getPastureEntriesFromScrollList(widgetValue);
                                // The inner break ends only the widget's field scan; the outer
                                // loop stops only when entries were found, and the direct check
                                // below still runs for the same field.
                                break;
                            }
                        }
                        if (!occupied.isEmpty()) break;
                    }
                    
                    // Also check if the value itself is the scroll list
                    if (fieldClassName.contains("PasturePokemonScrollList")) {
                        occupied = getPastureEntriesFromScrollList(value);
                        break;
                    }
                }
            }
            
            // Fallback: if we couldn't find the entries, check if there's a pasture with Pokemon count
            if (occupied.isEmpty()) {
                // An empty scroll list and a missing one look the same here, so both fall back to
                // the configuration count; a count of 3 becomes [0, 1, 2].
                LOGGER.debug("[PCController] Using fallback - checking for pasture Pokemon count");
                int pastureCount = getPastureCountFromScreen(screen);
                for (int i = 0; i < pastureCount; i++) {
                    occupied.add(i);
                }
            }
            
            // Unboxed into the int array the navigation code indexes.
            occupiedPastureSlots = occupied.stream().mapToInt(Integer::intValue).toArray();
            LOGGER.debug("[PCController] Updated occupied pasture slots: {} (count: {})", 
                Arrays.toString(occupiedPastureSlots), occupiedPastureSlots.length);
        } catch (Throwable t) {
            LOGGER.error("[PCController] updateOccupiedPastureSlots failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Aktualisiert die Liste der belegten Party-Slots basierend auf dem aktuellen Screen.
     */
    private static void updateOccupiedPartySlots(Screen screen) {
        // Reset to empty - we'll only show slots with actual Pokemon
        occupiedPartySlots = new int[0];
        
        // In pasture mode the party list is left empty, so PARTY is never entered from there.
        if (isPasture) {
            LOGGER.debug("[PCController] Is pasture mode, skipping party slot update");
            return;
        }
        
        try {
            if (screen == null) return;
            
            // Get party storage to check which slots have Pokemon
            Object party = getParty(screen);
            if (party == null) {
                LOGGER.debug("[PCController] No party found");
                return;
            }
            
            java.util.List<Integer> occupied = new java.util.ArrayList<>();
            
            // Check each party slot for Pokemon
            for (int i = 0; i < PARTY_SLOTS; i++) {
                // Each position 0..5 is probed, and a non-null result marks it occupied: Pokémon
                // at 0, 2 and 3 give [0, 2, 3]. getPokemonAtPartySlot returns null on failure, so
                // a failed probe counts as empty.
                Object pokemon = getPokemonAtPartySlot(party, i);
                if (pokemon != null) {
                    occupied.add(i);
                }
            }
            
            occupiedPartySlots = occupied.stream().mapToInt(Integer::intValue).toArray();
            LOGGER.debug("[PCController] Updated occupied party slots: {} (count: {})", 
                Arrays.toString(occupiedPartySlots), occupiedPartySlots.length);
        } catch (Throwable t) {
            LOGGER.error("[PCController] updateOccupiedPartySlots failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Extrahiert die Einträge aus einem PasturePokemonScrollList.
     * Returns the indices of all entries in the list.
     */
    private static java.util.List<Integer> getPastureEntriesFromScrollList(Object scrollList) {
        // Only the number of children matters: a list of 4 entries gives [0, 1, 2, 3]. Any failure
        // or a non-List result gives an empty list.
        java.util.List<Integer> entries = new java.util.ArrayList<>();
        
        try {
            // Try to get children using various possible method names
            java.lang.reflect.Method children = null;
            try {
                // children() is looked up among public methods first; the fallback loop also
                // accepts a method named getEntries.
                children = scrollList.getClass().getMethod("children");
            } catch (NoSuchMethodException e) {
                // Try other possible method names
                for (java.lang.reflect.Method m : scrollList.getClass().getMethods()) {
                    if (m.getName().equals("children") || m.getName().equals("getEntries")) {
                        children = m;
                        break;
                    }
                }
            }
            
            if (children != null) {
                Object childList = children.invoke(scrollList);
                if (childList instanceof java.util.List<?> list) {
                    // Each entry in the list corresponds to a pasture slot
                    for (int i = 0; i < list.size(); i++) {
                        entries.add(i);
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("[PCController] getPastureEntriesFromScrollList failed: {}", t.getMessage());
        }
        
        return entries;
    }
    
    /**
     * Gets the pasture Pokemon count from the PC screen configuration.
     */
    private static int getPastureCountFromScreen(Screen screen) {
        // Returns the first positive count found, searching per screen field: fields of
        // pasture-named objects (observables, lists, maps), then counting methods on those
        // objects, then lists on the screen, then lists inside a PastureWidget. Returns 0 when
        // nothing is found or on failure.
        try {
            // Try to find pasture Pokemon count from the PasturePCGUIConfiguration
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null) {
                    String fieldClassName = value.getClass().getName();
                    
                    // Look for the configuration object
                    if (fieldClassName.contains("PasturePCGUIConfiguration") ||
                        fieldClassName.contains("Pasture")) {
                        
                        // Any class name containing "Pasture" qualifies. Each of its fields is
                        // read inside its own try, so one unreadable field does not stop the scan.
                        LOGGER.debug("[PCController] Checking {} for tethered Pokemon", fieldClassName);
                        
                        // Iterate all declared fields
                        java.lang.reflect.Field[] allFields = value.getClass().getDeclaredFields();
                        LOGGER.debug("[PCController] Configuration has {} declared fields", allFields.length);
                        
                        for (java.lang.reflect.Field configField : allFields) {
                            configField.setAccessible(true);
                            try {
                                Object configValue = configField.get(value);
                                
                                // Check for Observable types (they have get() method)
                                if (configValue != null && configValue.getClass().getName().contains("Observable")) {
                                    // Observables are recognized by class name and unwrapped with
                                    // get(); a Collection or Map result counts by its size when
                                    // that is above 0.
                                    LOGGER.debug("[PCController] Found Observable field: {}", configField.getName());
                                    // Try to get value from Observable
                                    try {
                                        java.lang.reflect.Method getMethod = configValue.getClass().getMethod("get");
                                        Object observedValue = getMethod.invoke(configValue);
                                        LOGGER.debug("[PCController] Observable.get() returned: {} (type: {})", 
                                            observedValue, observedValue != null ? observedValue.getClass().getName() : "null");
                                        
                                        if (observedValue instanceof java.util.Collection) {
                                            int size = ((java.util.Collection<?>) observedValue).size();
                                            LOGGER.debug("[PCController] Found {} pastured Pokemon!", size);
                                            if (size > 0) {
                                                return size;
                                            }
                                        } else if (observedValue instanceof java.util.Map) {
                                            int size = ((java.util.Map<?, ?>) observedValue).size();
                                            LOGGER.debug("[PCController] Found {} pastured Pokemon in map!", size);
                                            if (size > 0) {
                                                return size;
                                            }
                                        }
                                    } catch (Throwable t) {
                                        LOGGER.debug("[PCController] Could not get Observable value: {}", t.getMessage());
                                    }
                                }
                                
                                // Check for List/Map types directly
                                if (configValue instanceof java.util.List) {
                                    // Plain List and Map fields count the same way; empty ones are
                                    // passed over.
                                    LOGGER.debug("[PCController] Found list in config: {} with {} entries", 
                                        configField.getName(), ((java.util.List<?>) configValue).size());
                                    if (((java.util.List<?>) configValue).size() > 0) {
                                        return ((java.util.List<?>) configValue).size();
                                    }
                                }
                                if (configValue instanceof java.util.Map) {
                                    LOGGER.debug("[PCController] Found map in config: {} with {} entries", 
                                        configField.getName(), ((java.util.Map<?, ?>) configValue).size());
                                    if (((java.util.Map<?, ?>) configValue).size() > 0) {
                                        return ((java.util.Map<?, ?>) configValue).size();
                                    }
                                }
                            } catch (Throwable t) {
                                LOGGER.debug("[PCController] Could not read field {}: {}", configField.getName(), t.getMessage());
                            }
                        }
                        
                        // Also try to call methods to get tethered Pokemon
                        for (java.lang.reflect.Method method : value.getClass().getMethods()) {
                            String methodName = method.getName().toLowerCase();
                            if ((methodName.contains("tether") || methodName.contains("pokemon") || 
                                 methodName.contains("size") || methodName.contains("count")) &&
                                method.getParameterCount() == 0) {
                                try {
                                    Object result = method.invoke(value);
                                    LOGGER.debug("[PCController] Method {}() returned: {}", method.getName(), result);
                                    if (result instanceof java.util.List) {
                                        return ((java.util.List<?>) result).size();
                                    }
                                    if (result instanceof Integer) {
                                        int count = (Integer) result;
                                        if (count > 0) {
                                            return count;
                                        }
                                    }
                                } catch (Throwable ignored) {
                                    // Method call failed, skip
                                }
                            }
                        }
                    }
                    
                    // Also check for direct tethered Pokemon lists on the screen
                    if (value instanceof java.util.List) {
                        // A List field on the screen itself counts only if its first element's
                        // class name contains "Pasture".
                        java.util.List<?> list = (java.util.List<?>) value;
                        if (!list.isEmpty()) {
                            Object first = list.get(0);
                            if (first != null && first.getClass().getName().contains("Pasture")) {
                                LOGGER.debug("[PCController] Found pasture list with {} entries", list.size());
                                return list.size();
                            }
                        }
                    }
                    
                    // Check widget list within PastureWidget
                    if (fieldClassName.contains("PastureWidget")) {
                        // Inside a PastureWidget any nonempty List field counts, whatever its
                        // elements are.
                        java.lang.reflect.Field[] widgetFields = value.getClass().getDeclaredFields();
                        for (java.lang.reflect.Field widgetField : widgetFields) {
                            widgetField.setAccessible(true);
                            Object widgetValue = widgetField.get(value);
                            if (widgetValue instanceof java.util.List) {
                                LOGGER.debug("[PCController] Found widget list with {} entries", ((java.util.List<?>) widgetValue).size());
                                if (((java.util.List<?>) widgetValue).size() > 0) {
                                    return ((java.util.List<?>) widgetValue).size();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] getPastureCountFromScreen failed: {}", t.getMessage());
            t.printStackTrace();
        }
        
        // Fallback - return 0 (empty pasture)
        LOGGER.warn("[PCController] Could not find pasture Pokemon count, returning 0");
        // 0 leaves updateOccupiedPastureSlots with an empty list.
        return 0;
    }
    
    /**
     * Gets the size of a collection for logging purposes.
     */
    private static String getCollectionSize(Object obj) {
        // A Collection or Map gives its size as text; anything else, null included, gives "N/A".
        if (obj instanceof java.util.Collection) {
            return String.valueOf(((java.util.Collection<?>) obj).size());
        } else if (obj instanceof java.util.Map) {
            return String.valueOf(((java.util.Map<?, ?>) obj).size());
        }
        return "N/A";
    }
    
    /**
     * Counts renderHighlight calls that pass its first check; every 60th one logs the mode and
     * section and restarts the count.
     */
    private static int renderDebugCounter = 0;
    
    /**
     * Renders highlight für aktuelle Selektion.
     */
    public static void renderHighlight(GuiGraphics graphics, Screen screen) {
        // Checked again here because renderHighlight is public and may be called without the
        // render callback's checks.
        if (!navigationEnabled || !isPCOrPastureScreen(screen)) return;
        
        // Debug: log state every 60 frames
        renderDebugCounter++;
        if (renderDebugCounter >= 60) {
            renderDebugCounter = 0;
            LOGGER.debug("[PCController] renderHighlight: isPasture={}, currentSection={}", isPasture, currentSection);
        }
        
        try {
            var mc = Minecraft.getInstance();
            // All positions below are fixed offsets from the center of the scaled window; nothing
            // is read from the screen's widgets.
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            int screenHeight = mc.getWindow().getGuiScaledHeight();
            
            int x, y, width, height;
            
            switch (currentSection) {
                case BOX_GRID -> {
                    // Box-Slot Highlight - positioned to match the 6x5 grid
                    int slotSize = 22;  // HeldSlot size
                    int slotPadding = 5;  // PaddingSlot
                    // The step between slots is 22 + 5 + 0.7 = 27.7; each offset is truncated on
                    // its own, so column 2 sits at +55 (from 55.4) and column 5 at +138 (from
                    // 138.5).
                    float totalSlotSize = slotSize + slotPadding + 0.7f;  // ~27.7
                    
                    // Grid X position: center of screen offset
                    int gridWidth = (int)(BOX_COLUMNS * totalSlotSize);
                    // gridWidth is (int)(6 * 27.7) = 166, so on a 480 by 270 scaled window the
                    // grid starts at x = 240 - 83 + 2 = 159 and y = 135 - 62 = 73, and slot (2, 1)
                    // is drawn at (214, 100).
                    int boxStartX = screenWidth / 2 - gridWidth / 2 + 2;  // center + slight offset
                    
                    // Grid Y position: estimated from PC layout
                    int boxStartY = screenHeight / 2 - 62;
                    
                    x = boxStartX + (int)(boxSlotX * totalSlotSize);
                    y = boxStartY + (int)(boxSlotY * totalSlotSize);
                    width = slotSize;
                    height = slotSize;
                }
                case PARTY -> {
                    // In pasture mode, Party section shouldn't be displayed
                    if (isPasture) return;
                    
                    // Party-Slot Highlight
                    if (occupiedPartySlots.length == 0) return;
                    // An empty list or an out-of-range partySlot draws no frame.
                    if (partySlot < 0 || partySlot >= occupiedPartySlots.length) return;
                    
                    // Map visual selection index to actual party slot
                    int actualPartySlot = occupiedPartySlots[partySlot];
                    
                    int partySlotWidth = 25;
                    int partySlotHeight = 25;
                    // Party slots are on the right side of the screen
                    int screenCenterX = screenWidth / 2;
                    int screenCenterY = screenHeight / 2;
                    int partyStartX = screenCenterX + 104;
                    int partyStartY = screenCenterY - 67;
                    
                    // Even positions sit in the left column at 31-pixel steps (25 + 6); odd
                    // positions sit 31 pixels to the right and 8 lower. On a 480 by 270 window the
                    // start is (344, 68), so position 3 is drawn at (375, 107).
                    switch (actualPartySlot) {
                        case 0 -> { x = partyStartX; y = partyStartY; }  // Top-left
                        case 1 -> { x = partyStartX + (partySlotWidth + 6); y = partyStartY + 8; }  // Top-middle
                        case 2 -> { x = partyStartX; y = partyStartY + (partySlotHeight + 6); }  // Middle-left
                        case 3 -> { x = partyStartX + (partySlotWidth + 6); y = partyStartY + (partySlotHeight + 6) + 8; }  // Middle-middle
                        case 4 -> { x = partyStartX; y = partyStartY + 2 * (partySlotHeight + 6); }  // Bottom-left
                        case 5 -> { x = partyStartX + (partySlotWidth + 6); y = partyStartY + 2 * (partySlotHeight + 6) + 8; }  // Bottom-middle
                        // Only positions outside 0..5 reach this, and they get position 0's place.
                        default -> { x = partyStartX; y = partyStartY; }
                    }
                    
                    width = partySlotWidth;
                    height = partySlotHeight;
                }
                case PASTURE_SLOTS -> {
                    // Pasture-Slot Highlight - positioned at the recall button of each entry
                    if (pastureSlot < 0 || pastureSlot >= occupiedPastureSlots.length) return;
                    
                    // The frame follows the visible index only, not the list's scroll amount: on a
                    // 480 by 270 window entry 2 is drawn at x = 340, y = 65 + 70 + 14 = 149.
                    int pastureArrowWidth = 14;
                    int pastureArrowHeight = 14;
                    int screenCenterX = screenWidth / 2;
                    int screenCenterY = screenHeight / 2;
                    
                    // Pasture list entries are on the right side of the screen
                    int pastureArrowX = screenCenterX + 100;
                    int pastureListTopY = screenCenterY - 70;  // Top of the list
                    int pastureEntryHeight = 35;  // Height of each pasture entry
                    
                    // Position the highlight at the recall button of the selected entry
                    x = pastureArrowX;
                    y = pastureListTopY + (pastureSlot * pastureEntryHeight) + 14;
                    width = pastureArrowWidth;
                    height = pastureArrowHeight;
                }
                case BOX_ARROWS -> {
                    // Arrow Navigation Highlight
                    int arrowY = screenHeight / 2 - 90;
                    int boxCenterX = screenWidth / 2;
                    
                    // Both arrows share y = center - 90; on a 480 by 270 window the left frame is
                    // at x = 180 and the right at x = 282, with y = 45.
                    if (arrowSelection == 0) {
                        // Left arrow
                        x = boxCenterX - 60;
                    } else {
                        // Right arrow
                        x = boxCenterX + 42;
                    }
                    y = arrowY;
                    width = 14;
                    height = 12;
                }
                case BOTTOM_BUTTONS -> {
                    // Bottom Button Highlight - positioned at the button locations
                    int btnCenterX = screenWidth / 2;
                    int btnCenterY = screenHeight / 2;
                    
                    int bottomY = btnCenterY + 90;  // Approximately where the buttons are
                    
                    // All three buttons are placed from center + 90: on a 480 by 270 window index
                    // 0 is at (205, 217), index 1 at (388, 220) and index 2 at (335, 185).
                    switch (bottomButtonSelection) {
                        case 0 -> {
                            // "Move Pasture to Daycare" button - center
                            x = btnCenterX - 35;
                            y = bottomY - 8;
                            width = 60;
                            height = 10;
                        }
                        case 1 -> {
                            // "Back" button - right (separate)
                            x = btnCenterX + 148;
                            y = bottomY - 5;
                            width = 23;
                            height = 10;
                        }
                        case 2 -> {
                            // "Recall All" button - in pasture mode, right side
                            x = btnCenterX + 95;
                            y = bottomY - 40;  // Higher up, near the pasture list
                            width = 80;
                            height = 20;
                        }
                        // Any other index draws nothing.
                        default -> {
                            return;
                        }
                    }
                }
                default -> {
                    return;
                }
            }
            
            // Draw highlight border
            int color = 0xFFFFFFFF;  // White
            // The frame is four 2-pixel bands drawn outside the selected rectangle, so a 22 by 22
            // slot gets a 26 by 26 outline. Colors are ARGB, and the inner fill's alpha of 0x30
            // keeps the slot visible beneath it.
            int thickness = 2;
            
            // Top border
            graphics.fill(x - thickness, y - thickness, x + width + thickness, y, color);
            // Bottom border
            graphics.fill(x - thickness, y + height, x + width + thickness, y + height + thickness, color);
            // Left border
            graphics.fill(x - thickness, y, x, y + height, color);
            // Right border
            graphics.fill(x + width, y, x + width + thickness, y + height, color);
            
            // Semi-transparent fill
            graphics.fill(x, y, x + width, y + height, 0x30FFFFFF);
            
        } catch (Throwable t) {
            // Rendering failed - ignore
        }
    }
    
    /**
     * Reset navigation state.
     */
    public static void reset() {
        // Compared with resetSelection it also turns navigation off and empties the pasture list;
        // occupiedPartySlots, wasScreenOpen, isPasture and the key states keep their values.
        navigationEnabled = false;
        currentSection = Section.BOX_GRID;
        boxSlotX = 0;
        boxSlotY = 0;
        partySlot = 0;
        pastureSlot = 0;
        occupiedPastureSlots = new int[0];
        arrowSelection = 0;
        bottomButtonSelection = 0;
    }
    
    /**
     * Check if navigation is enabled.
     */
    public static boolean isNavigationEnabled() {
        // Reflects the last tick's or frame's check, not the screen open right now.
        return navigationEnabled;
    }
    
    /**
     * Check if in pasture mode.
     */
    public static boolean isPastureMode() {
        // Returns isPasture as last set; for each plain PC screen the screen check sets it to
        // false.
        return isPasture;
    }
    
    // === REFLECTION HELPER METHODS ===
    
    /**
     * Get the current box index from the PC screen.
     */
    private static int getCurrentBox(Screen screen) {
        // Uses the first StorageWidget field whose getBox returns an Integer; with none, or on any
        // exception, it returns 0, so callers then act on box 0.
        try {
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null && value.getClass().getName().contains("StorageWidget")) {
                    java.lang.reflect.Method getBox = value.getClass().getMethod("getBox");
                    Object box = getBox.invoke(value);
                    if (box instanceof Integer) {
                        return (Integer) box;
                    }
                }
            }
            return 0;
        } catch (Throwable t) {
            LOGGER.debug("[PCController] getCurrentBox failed: {}", t.getMessage());
            return 0;
        }
    }
    
    /**
     * Get the PCStore (pc) from the PC screen.
     */
    private static Object getPC(Screen screen) {
        try {
            // getPc is looked up among public methods, inherited ones included; any failure
            // returns null, which both click handlers treat as missing storage.
            java.lang.reflect.Method getPc = screen.getClass().getMethod("getPc");
            Object pc = getPc.invoke(screen);
            LOGGER.debug("[PCController] Got PC storage: {}", pc != null ? pc.getClass().getName() : "null");
            return pc;
        } catch (Throwable t) {
            LOGGER.error("[PCController] getPC failed: {}", t.getMessage());
            return null;
        }
    }
    
    /**
     * Get the PartyStore (party) from the PC screen.
     */
    private static Object getParty(Screen screen) {
        try {
            // Same lookup for getParty, with null on any failure.
            java.lang.reflect.Method getParty = screen.getClass().getMethod("getParty");
            Object party = getParty.invoke(screen);
            LOGGER.debug("[PCController] Got Party storage: {}", party != null ? party.getClass().getName() : "null");
            return party;
        } catch (Throwable t) {
            LOGGER.error("[PCController] getParty failed: {}", t.getMessage());
            return null;
        }
    }
    
    /**
     * Get a Pokemon at a PC slot.
     */
    private static Object getPokemonAtPCSlot(Object pc, int box, int slot) {
        try {
            // Create PCPosition using reflection
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            // A PCPosition(box, slot) is built by reflection on each call and passed to the
            // store's public get(PCPosition); failures return null, the same as an empty slot.
            java.lang.reflect.Constructor<?> constructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = constructor.newInstance(box, slot);
            
            java.lang.reflect.Method getMethod = pc.getClass().getMethod("get", pcPositionClass);
            return getMethod.invoke(pc, pcPosition);
        } catch (Throwable t) {
            LOGGER.debug("[PCController] getPokemonAtPCSlot failed: {}", t.getMessage());
            return null;
        }
    }
    
    /**
     * Get a Pokemon at a party slot.
     */
    private static Object getPokemonAtPartySlot(Object party, int slot) {
        try {
            // Try direct get(int) method first
            try {
                // get(int) is tried first, and PartyPosition only when that method is missing.
                // Other failures log an error with a stack trace and return null, which callers
                // read as an empty position.
                java.lang.reflect.Method getMethod = party.getClass().getMethod("get", int.class);
                Object result = getMethod.invoke(party, slot);
                LOGGER.debug("[PCController] Party.get({}) returned: {}", slot, result != null ? result.getClass().getName() : "null");
                return result;
            } catch (NoSuchMethodException e) {
                LOGGER.debug("[PCController] Trying PartyPosition for slot {}", slot);
                // Fall back to PartyPosition if direct method doesn't work
                Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
                java.lang.reflect.Constructor<?> constructor = partyPositionClass.getConstructor(int.class);
                Object partyPosition = constructor.newInstance(slot);
                
                java.lang.reflect.Method getMethod = party.getClass().getMethod("get", partyPositionClass);
                Object result = getMethod.invoke(party, partyPosition);
                LOGGER.debug("[PCController] Party.get(PartyPosition({})) returned: {}", slot, result != null ? result.getClass().getName() : "null");
                return result;
            }
        } catch (Throwable t) {
            LOGGER.error("[PCController] getPokemonAtPartySlot({}) failed: {}", slot, t.getMessage());
            t.printStackTrace();
            return null;
        }
    }
    
    /**
     * Find an empty slot in the party.
     */
    private static int findEmptyPartySlot(Object party) {
        try {
            LOGGER.debug("[PCController] Looking for empty party slot in: {}", party.getClass().getName());
            // Returns the first position from 0 to 5 that reads as empty, or -1 when all six are
            // taken.
            for (int i = 0; i < PARTY_SLOTS; i++) {
                Object pokemon = getPokemonAtPartySlot(party, i);
                LOGGER.debug("[PCController] Party slot {}: {}", i, pokemon != null ? "occupied" : "empty");
                if (pokemon == null) {
                    LOGGER.debug("[PCController] Found empty slot at position {}", i);
                    return i;
                }
            }
            LOGGER.debug("[PCController] All {} party slots are occupied", PARTY_SLOTS);
            return -1;
        } catch (Throwable t) {
            LOGGER.error("[PCController] findEmptyPartySlot failed: {}", t.getMessage());
            t.printStackTrace();
        }
        return -1;
    }
    
    /**
     * Find an empty slot in the current PC box.
     */
    private static int findEmptyPCSlot(Object pc, int box) {
        try {
            // PC has 30 slots per box (6x5 grid)
            int slotsPerBox = BOX_COLUMNS * BOX_ROWS;
            // Slots are scanned from 0 upward: with slots 0 to 3 filled, 4 is returned, and -1
            // only when all 30 are taken.
            for (int i = 0; i < slotsPerBox; i++) {
                Object pokemon = getPokemonAtPCSlot(pc, box, i);
                if (pokemon == null) {
                    return i;
                }
            }
            return -1;
        } catch (Throwable t) {
            LOGGER.debug("[PCController] findEmptyPCSlot failed: {}", t.getMessage());
            return -1;
        }
    }
    
    /**
     * Get the count of Pokemon in the party.
     */
    private static int getPartyCount(Object party) {
        // Tries size(), then getSize(), then counts by probing positions 0..5; only an Integer
        // result is accepted, so a non-Integer result moves on to the next way. Other exceptions
        // reach the outer catch, which reports 6.
        try {
            // Try size() method first
            try {
                java.lang.reflect.Method sizeMethod = party.getClass().getMethod("size");
                Object result = sizeMethod.invoke(party);
                if (result instanceof Integer) {
                    return (Integer) result;
                }
            } catch (NoSuchMethodException e) {
                // Try getSize next
            }
            
            // Try getSize
            try {
                java.lang.reflect.Method sizeMethod = party.getClass().getMethod("getSize");
                Object result = sizeMethod.invoke(party);
                if (result instanceof Integer) {
                    return (Integer) result;
                }
            } catch (NoSuchMethodException e) {
                // Fall back to counting
            }
            
            // Fallback: count manually
            int count = 0;
            for (int i = 0; i < PARTY_SLOTS; i++) {
                if (getPokemonAtPartySlot(party, i) != null) {
                    count++;
                }
            }
            return count;
        } catch (Throwable t) {
            LOGGER.debug("[PCController] getPartyCount failed: {}", t.getMessage());
            return PARTY_SLOTS;
        }
    }
    
    /**
     * Get the UUID of a Pokemon.
     */
    private static UUID getPokemonUUID(Object pokemon) {
        try {
            // Uses the public getUuid(); a non-UUID result or any failure gives null, and both
            // click handlers then send nothing.
            java.lang.reflect.Method getUuid = pokemon.getClass().getMethod("getUuid");
            Object uuid = getUuid.invoke(pokemon);
            if (uuid instanceof UUID) {
                return (UUID) uuid;
            }
            return null;
        } catch (Throwable t) {
            LOGGER.debug("[PCController] getPokemonUUID failed: {}", t.getMessage());
            return null;
        }
    }
    
    /**
     * Send a packet to move Pokemon from PC to Party.
     */
    private static void sendMovePCToPartyPacket(UUID pokemonId, int box, int pcSlot, int partySlot) {
        try {
            // Create PCPosition
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            // Positions and packet are built by reflection; the constructor takes (UUID,
            // PCPosition, PartyPosition) and the packet sends itself through its public
            // sendToServer. A missing class, constructor or method is logged with a stack trace
            // and nothing is sent.
            java.lang.reflect.Constructor<?> pcPosConstructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = pcPosConstructor.newInstance(box, pcSlot);
            
            // Create PartyPosition
            Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
            java.lang.reflect.Constructor<?> partyPosConstructor = partyPositionClass.getConstructor(int.class);
            Object partyPosition = partyPosConstructor.newInstance(partySlot);
            
            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket");
            java.lang.reflect.Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class, pcPositionClass, partyPositionClass);
            Object packet = packetConstructor.newInstance(pokemonId, pcPosition, partyPosition);
            
            // Send packet using sendToServer
            java.lang.reflect.Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
            LOGGER.debug("[PCController] MovePCPokemonToPartyPacket sent successfully");
        } catch (Throwable t) {
            LOGGER.error("[PCController] sendMovePCToPartyPacket failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Send a packet to move Pokemon from Party to PC.
     */
    private static void sendMovePartyToPCPacket(UUID pokemonId, int partySlot, int box, int pcSlot) {
        try {
            // Create PartyPosition
            Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
            // This packet takes (UUID, PartyPosition, PCPosition), party position before PC
            // position, the reverse of the withdraw packet's order.
            java.lang.reflect.Constructor<?> partyPosConstructor = partyPositionClass.getConstructor(int.class);
            Object partyPosition = partyPosConstructor.newInstance(partySlot);
            
            // Create PCPosition
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            java.lang.reflect.Constructor<?> pcPosConstructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = pcPosConstructor.newInstance(box, pcSlot);
            
            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket");
            java.lang.reflect.Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class, partyPositionClass, pcPositionClass);
            Object packet = packetConstructor.newInstance(pokemonId, partyPosition, pcPosition);
            
            // Send packet using sendToServer
            java.lang.reflect.Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
            LOGGER.debug("[PCController] MovePartyPokemonToPCPacket sent successfully");
        } catch (Throwable t) {
            LOGGER.error("[PCController] sendMovePartyToPCPacket failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Send a packet to recall a Pokemon from the Pasture.
     */
    private static void sendUnpasturePokemonPacket(UUID pastureId, UUID pokemonId) {
        try {
            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.UnpasturePokemonPacket");
            // The constructor takes (pastureId, pokemonId) in that order.
            java.lang.reflect.Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class, UUID.class);
            Object packet = packetConstructor.newInstance(pastureId, pokemonId);
            
            // Send packet using sendToServer
            java.lang.reflect.Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
            LOGGER.debug("[PCController] UnpasturePokemonPacket sent successfully for Pokemon {}", pokemonId);
            
            // Update occupied slots on the client thread
            var mc = Minecraft.getInstance();
            // The refresh is queued after sending and then clamps the selection: entry 4 selected
            // with 4 entries left gives entry 3, and an empty list sends the cursor back to the
            // grid.
            mc.tell(() -> {
                updateOccupiedPastureSlots();
                // Adjust selection if needed
                if (pastureSlot >= occupiedPastureSlots.length && occupiedPastureSlots.length > 0) {
                    pastureSlot = occupiedPastureSlots.length - 1;
                } else if (occupiedPastureSlots.length == 0) {
                    currentSection = Section.BOX_GRID;
                }
            });
        } catch (Throwable t) {
            LOGGER.error("[PCController] sendUnpasturePokemonPacket failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Send a packet to recall all Pokemon from the Pasture.
     */
    private static void sendUnpastureAllPacket(UUID pastureId) {
        try {
            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.UnpastureAllPokemonPacket");
            // Takes only the pasture id; every Pokémon in that pasture is named by it.
            java.lang.reflect.Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class);
            Object packet = packetConstructor.newInstance(pastureId);
            
            // Send packet using sendToServer
            java.lang.reflect.Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
            LOGGER.debug("[PCController] UnpastureAllPokemonPacket sent successfully for pasture {}", pastureId);
            
            // Update occupied slots on the client thread
            var mc = Minecraft.getInstance();
            // Only an empty result moves the cursor back to the grid; pastureSlot is not clamped
            // here.
            mc.tell(() -> {
                updateOccupiedPastureSlots();
                // All Pokemon were recalled
                if (occupiedPastureSlots.length == 0) {
                    currentSection = Section.BOX_GRID;
                }
            });
        } catch (Throwable t) {
            LOGGER.error("[PCController] sendUnpastureAllPacket failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Send a packet to move a Pokemon into the Pasture.
     */
    private static void sendPasturePokemonPacket(UUID pastureId, UUID pokemonId) {
        try {
            // Create packet - PasturePokemonPacket(pokemonId, pastureId)
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket");
            // Arguments go in as (pokemonId, pastureId), the reverse of this method's parameters
            // and of UnpasturePokemonPacket's order.
            java.lang.reflect.Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class, UUID.class);
            Object packet = packetConstructor.newInstance(pokemonId, pastureId);
            
            // Send packet using sendToServer
            java.lang.reflect.Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
            LOGGER.debug("[PCController] PasturePokemonPacket sent successfully: pokemonId={}, pastureId={}", pokemonId, pastureId);
            
            // Update occupied slots on the client thread
            var mc = Minecraft.getInstance();
            // Only the list is refreshed; the selection is left as it is.
            mc.tell(() -> updateOccupiedPastureSlots());
        } catch (Throwable t) {
            LOGGER.error("[PCController] sendPasturePokemonPacket failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }
    
    /**
     * Get the Pasture ID from the PC screen.
     */
    private static UUID getPastureId(Screen screen) {
        try {
            // Reads pastureId from the first PasturePCGUIConfiguration field; a missing field or a
            // non-UUID value ends in the catch and gives null, as does a screen with no such
            // field.
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null && value.getClass().getName().contains("PasturePCGUIConfiguration")) {
                    java.lang.reflect.Field pastureIdField = value.getClass().getDeclaredField("pastureId");
                    pastureIdField.setAccessible(true);
                    return (UUID) pastureIdField.get(value);
                }
            }
            return null;
        } catch (Throwable t) {
            LOGGER.error("[PCController] getPastureId failed: {}", t.getMessage());
            return null;
        }
    }
    
    /**
     * Get the pasture limit from the screen.
     */
    private static int getPastureLimit(Screen screen) {
        try {
            java.lang.reflect.Field[] fields = screen.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(screen);
                if (value != null && value.getClass().getName().contains("PasturePCGUIConfiguration")) {
                    // The limit is read with getInt; a missing field or a value getInt cannot
                    // convert ends in the catch, which also gives 16.
                    java.lang.reflect.Field limitField = value.getClass().getDeclaredField("limit");
                    limitField.setAccessible(true);
                    return limitField.getInt(value);
                }
            }
            return MAX_PASTURE_SLOTS; // Default limit
        } catch (Throwable t) {
            LOGGER.error("[PCController] getPastureLimit failed: {}", t.getMessage());
            return MAX_PASTURE_SLOTS; // Default limit
        }
    }
}
