// Stand-in for Minecraft's GuiGraphics: instead of drawing, it keeps each fill and blit, in order, with its
// place, size, texture and colour, where the example and the tests read them. No renderer.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One thing drawn: a fill has no texture; a blit's colour is the shader colour it was drawn with. */
    public record Drawn(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int argb) {
        public float alpha() {
            return (argb >>> 24) / 255.0F;
        }
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int argb) {
        drawn.add(new Drawn(null, minX, minY, maxX - minX, maxY - minY, 0, 0, argb));
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        int argb = Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        drawn.add(new Drawn(texture, x, y, width, height, u, v, argb));
    }

    /** Stand-in only: what was drawn, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }
}
