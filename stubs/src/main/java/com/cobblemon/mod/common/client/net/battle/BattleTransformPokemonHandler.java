// Stand-in for Cobblemon's client handler of transform packets: the class BattleTransformPacketMixin targets.
package com.cobblemon.mod.common.client.net.battle;

public final class BattleTransformPokemonHandler {
}
