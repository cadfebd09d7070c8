// Stand-in for Minecraft's KeyboardHandler: the class KeyboardHandlerMixin targets. Nothing else calls it here.
package net.minecraft.client;

public class KeyboardHandler {
}
