// Stand-in for LWJGL's GLFW binding: the keyboard and gamepads are devices, so this keeps the state of each key
// and of each connected gamepad, which the example and the tests set as a person at the keyboard would.
package org.lwjgl.glfw;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_JOYSTICK_1 = 0;
    public static final int GLFW_JOYSTICK_16 = 15;

    private static final Set<Integer> keysDown = new HashSet<>();
    private static final Map<Integer, float[]> gamepadAxes = new HashMap<>();
    private static final Map<Integer, byte[]> gamepadButtons = new HashMap<>();

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        return keysDown.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static boolean glfwJoystickPresent(int jid) {
        return gamepadAxes.containsKey(jid);
    }

    public static boolean glfwJoystickIsGamepad(int jid) {
        return gamepadAxes.containsKey(jid);
    }

    public static FloatBuffer glfwGetJoystickAxes(int jid) {
        float[] axes = gamepadAxes.get(jid);
        return axes == null ? null : FloatBuffer.wrap(axes.clone());
    }

    public static ByteBuffer glfwGetJoystickButtons(int jid) {
        byte[] buttons = gamepadButtons.get(jid);
        return buttons == null ? null : ByteBuffer.wrap(buttons.clone());
    }

    /** Stand-in only: holds a key down (true) or lets it go (false). */
    public static void setKey(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    /** Stand-in only: a gamepad's stick axes and buttons (1 held, 0 not); null axes unplug it. */
    public static void setGamepad(int jid, float[] axes, byte[] buttons) {
        if (axes == null) {
            gamepadAxes.remove(jid);
            gamepadButtons.remove(jid);
        } else {
            gamepadAxes.put(jid, axes);
            gamepadButtons.put(jid, buttons);
        }
    }
}
