// Stand-in for Cobblemon's BattleInitializePacket: only its description of an active battle Pokémon.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

public class BattleInitializePacket {
    public static class ActiveBattlePokemonDTO {
        private final UUID uuid;
        private final MutableComponent displayName;
        private final PokemonProperties properties;
        private final Set<String> aspects;

        public ActiveBattlePokemonDTO(UUID uuid, MutableComponent displayName, PokemonProperties properties, Set<String> aspects) {
            this.uuid = uuid;
            this.displayName = displayName;
            this.properties = properties;
            this.aspects = aspects;
        }

        public UUID getUuid() {
            return uuid;
        }

        public MutableComponent getDisplayName() {
            return displayName;
        }

        public PokemonProperties getProperties() {
            return properties;
        }

        public Set<String> getAspects() {
            return aspects;
        }
    }
}
