// Stand-in for Minecraft's player Input: the movement keys held this tick.
package net.minecraft.client.player;

public class Input {
    public boolean jumping;
}
