// Stand-in for Cobblemon's StorageWidget: the PC box on show.
package com.cobblemon.mod.common.client.gui.pc;

public class StorageWidget {
    private int box;

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }
}
