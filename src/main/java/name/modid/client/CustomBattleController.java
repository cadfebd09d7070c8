package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

/**
 * Battle-time input rules.
 */
public class CustomBattleController {

    /**
     * Jumping is suppressed while the client is in a Cobblemon battle.
     */
    public static boolean shouldSuppressJump() {
        return CobblemonClient.INSTANCE.getBattle() != null;
    }
}
