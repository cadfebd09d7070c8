/*
 * Client entrypoint that loads the settings and then sets up the type-icon renderer and the PC
 * controller, in that order.
 */
package name.modid;

import name.modid.client.BattleExtrasConfig;
import name.modid.client.PCPastureController;
import name.modid.client.TypeIconRenderer;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint of Cobblemon Battle Extras (named in fabric.mod.json).
 */
public class CobblemonBattleInfoClient implements ClientModInitializer {

    /**
     * Shared logger; BattleExtrasConfig uses it to report a settings file it could not read.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemon-battle-extras");

    @Override
    public void onInitializeClient() {
        // Runs first, so the settings are loaded before the other two are set up.
        BattleExtrasConfig.load();
        TypeIconRenderer.init();
        PCPastureController.init();
    }
}
