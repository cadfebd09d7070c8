// Stand-in for Minecraft's LocalPlayer: the player at this client, with a name and its input. No world.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public Input input = new KeyboardInput();
    private final String name;

    public LocalPlayer(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }
}
