// Stand-in for Cobblemon's client object: the battle this client is in, if any, and the battle overlay.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private ClientBattle battle;
    private final BattleOverlay battleOverlay = new BattleOverlay();

    private CobblemonClient() {
    }

    public ClientBattle getBattle() {
        return battle;
    }

    /** The battle starts (a battle) or ends (null). */
    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }

    public BattleOverlay getBattleOverlay() {
        return battleOverlay;
    }
}
