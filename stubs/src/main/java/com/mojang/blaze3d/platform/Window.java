// Stand-in for Blaze3D's game window (com.mojang.blaze3d.platform.Window): a 1920x1080 window at GUI scale 4.
// The GLFW handle only names the window to the GLFW stand-in.
package com.mojang.blaze3d.platform;

public final class Window {
    public long getWindow() {
        return 1L;
    }

    /**
     * Fixed at 1920 / 4 = 480; Minecraft's follows the live window and GUI scale.
     */
    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
