// Stand-in for Cobblemon's PC screen: the PC and party it shows, and the storage widget that holds the box on show.
// Its drawing and mouse handling are not rebuilt.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PCGUI extends Screen {
    private final ClientPC pc;
    private final ClientParty party;
    private final PCGUIConfiguration configuration;
    private final StorageWidget storageWidget = new StorageWidget();

    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration) {
        super(Component.translatable("cobblemon.ui.pc.title"));
        this.pc = pc;
        this.party = party;
        this.configuration = configuration;
    }

    public ClientPC getPc() {
        return pc;
    }

    public ClientParty getParty() {
        return party;
    }
}
