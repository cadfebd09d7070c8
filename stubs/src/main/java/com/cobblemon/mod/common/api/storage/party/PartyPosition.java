// Stand-in for Cobblemon's PartyPosition: a party slot.
package com.cobblemon.mod.common.api.storage.party;

public class PartyPosition {
    private final int slot;

    public PartyPosition(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public String toString() {
        return "PartyPosition(slot=" + slot + ")";
    }
}
