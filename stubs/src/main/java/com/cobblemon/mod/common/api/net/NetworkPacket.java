// Stand-in for Cobblemon's NetworkPacket: a packet the client sends to the server.
package com.cobblemon.mod.common.api.net;

import com.cobblemon.mod.common.CobblemonNetwork;

public interface NetworkPacket<T extends NetworkPacket<T>> {
    default void sendToServer() {
        CobblemonNetwork.INSTANCE.sendToServer(this);
    }
}
