package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

/**
 * Opacity of Cobblemon's battle overlay, so that what this mod draws fades with the battle HUD.
 */
public class BattleOpacityHelper {

    public static float getBattleOpacity() {
        return (float) CobblemonClient.INSTANCE.getBattleOverlay().getOpacity();
    }
}
