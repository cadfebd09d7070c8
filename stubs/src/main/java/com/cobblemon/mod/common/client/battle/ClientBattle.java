// Stand-in for Cobblemon's ClientBattle: a battle as the client sees it, with its two sides and the action
// requests that wait for the player's answer.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;
    private final BattleFormat battleFormat;
    private final ClientBattleSide side1 = new ClientBattleSide();
    private final ClientBattleSide side2 = new ClientBattleSide();
    private final List<SingleActionRequest> pendingActionRequests = new ArrayList<>();

    public ClientBattle(UUID battleId, BattleFormat battleFormat) {
        this.battleId = battleId;
        this.battleFormat = battleFormat;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleFormat getBattleFormat() {
        return battleFormat;
    }

    public ClientBattleSide getSide1() {
        return side1;
    }

    public ClientBattleSide getSide2() {
        return side2;
    }

    public List<SingleActionRequest> getPendingActionRequests() {
        return pendingActionRequests;
    }

    public SingleActionRequest getFirstUnansweredRequest() {
        return pendingActionRequests.isEmpty() ? null : pendingActionRequests.get(0);
    }
}
