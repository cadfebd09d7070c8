// Stand-in for Cobblemon's BattleType: how many Pokémon each side has out (1 singles, 2 doubles, 3 triples).
package com.cobblemon.mod.common.battles;

public interface BattleType {
    int getPokemonPerSide();
}
