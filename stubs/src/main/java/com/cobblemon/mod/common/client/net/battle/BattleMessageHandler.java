// Stand-in for Cobblemon's client handler of battle messages: the class CobblemonBattleMessageHandlerMixin targets.
package com.cobblemon.mod.common.client.net.battle;

public final class BattleMessageHandler {
}
