// Stand-in for Minecraft's KeyboardInput: the class KeyboardInputMixin targets.
package net.minecraft.client.player;

public class KeyboardInput extends Input {
}
