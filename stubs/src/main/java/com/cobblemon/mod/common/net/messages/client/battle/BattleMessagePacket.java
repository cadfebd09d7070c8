// Stand-in for Cobblemon's BattleMessagePacket: the battle log lines the server sends the client.
package com.cobblemon.mod.common.net.messages.client.battle;

import java.util.List;

import net.minecraft.network.chat.Component;

public class BattleMessagePacket {
    private final List<Component> messages;

    public BattleMessagePacket(List<Component> messages) {
        this.messages = messages;
    }

    public List<Component> getMessages() {
        return messages;
    }
}
