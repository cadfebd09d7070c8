// Stand-in for Cobblemon's PCGUIConfiguration: how a PC screen was opened; the plain PC's needs nothing here.
package com.cobblemon.mod.common.client.gui.pc;

public class PCGUIConfiguration {
}
