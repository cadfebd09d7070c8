// Stand-in for Cobblemon's BattleFormat: only the battle type it plays.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    private final BattleType battleType;

    public BattleFormat(BattleType battleType) {
        this.battleType = battleType;
    }

    public BattleType getBattleType() {
        return battleType;
    }
}
