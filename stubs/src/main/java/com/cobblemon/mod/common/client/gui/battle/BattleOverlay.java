// Stand-in for Cobblemon's battle overlay: only its opacity, 1.0 while the battle is shown, 0.5 minimised.
// The overlay's drawing is not rebuilt.
package com.cobblemon.mod.common.client.gui.battle;

public class BattleOverlay {
    private double opacity = 1.0;

    public double getOpacity() {
        return opacity;
    }

    /** Stand-in only: where minimising or restoring the battle leaves the overlay's opacity. */
    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }
}
