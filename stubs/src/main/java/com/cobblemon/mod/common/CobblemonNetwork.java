// Stand-in for Cobblemon's network, and for the game's server, which is not rebuilt: each packet the client
// sends is kept, in order, where the example and the tests read it.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.ArrayList;
import java.util.List;

public final class CobblemonNetwork {
    public static final CobblemonNetwork INSTANCE = new CobblemonNetwork();

    private final List<NetworkPacket<?>> sentToServer = new ArrayList<>();

    private CobblemonNetwork() {
    }

    public void sendToServer(NetworkPacket<?> packet) {
        sentToServer.add(packet);
    }

    /** Stand-in only: what reached the server, oldest first. */
    public List<NetworkPacket<?>> getSentToServer() {
        return sentToServer;
    }
}
