/*
 * Draws a terminal's cell grid either into a GUI at fixed screen units or onto a block face
 * through a caller-supplied pose. Both paths stack the same layers in the same order: screen
 * background, cell backgrounds that differ from it, camera feeds, the pixel texture, the
 * characters and then the cursor. In the GUI this order comes from draw order and flushes. On the
 * world face each layer also gets a smaller depth offset than the one below it: 0.002 for the
 * background, 0.001 for cells, 0.0009 for feeds, 0.0008 for pixels, zero for glyphs and 0.0005 for
 * the cursor. A Style decides the colours throughout.
 */
package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.TerminalLayout;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.vm.Terminal;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public final class TerminalRenderer {
	/**
	 * One cell is 6 by 9 units, so a terminal 10 cells wide and 4 high covers 60 by 36 units
	 * before any scaling.
	 */
	public static final int CELL_W = 6;
	public static final int CELL_H = 9;
	/**
	 * Indexed by a four-bit colour; every lookup masks with 0xF to stay within 0 to 15.
	 */
	private static final int[] PALETTE = Terminal.PALETTE;

	/**
	 * background and text are ARGB and are used for the screen fill and for all monochrome cells;
	 * color switches cells to palette colours, scanlines only affects the GUI path, and trueColor
	 * only affects pixelColor.
	 */
	public record Style(int background, int text, boolean color, boolean scanlines, boolean trueColor) {
	}

	private TerminalRenderer() {
	}

	/**
	 * The two phosphor kinds differ only in their colours, and COLOR and TRUE_COLOR differ only in
	 * the trueColor flag.
	 */
	public static Style style(ComputerTier.Display display) {
		return switch (display) {
			case TELETYPE -> new Style(0xFFF0E9D2, 0xFF2A2420, false, false, false); // cream paper, near-black ink.
			case GREEN_PHOSPHOR -> new Style(0xFF061208, 0xFF39FF6A, false, true, false);
			case AMBER_PHOSPHOR -> new Style(0xFF140C02, 0xFFFFB21F, false, true, false);
			case COLOR -> new Style(0xFF111111, 0xFFF0F0F0, true, false, false);
			case TRUE_COLOR -> new Style(0xFF111111, 0xFFF0F0F0, true, false, true);
		};
	}

	/**
	 * A true-colour style keeps the full RGB value with alpha forced opaque; every other style
	 * first snaps the colour to the nearest palette index.
	 */
	static int pixelColor(Style style, int color) {
		if (style.trueColor)
			return 0xFF000000 | Terminal.rgb(color);
		int nearest = Terminal.nearest(color);
		if (style.color)
			return 0xFF000000 | PALETTE[nearest];
		// Monochrome: palette entry 15 reads as background, anything else as text.
		return nearest == 0xF ? style.background : style.text;
	}

	// Colour displays use each cell's own colours; monochrome ones use the style's.
	private static int foreground(Style style, Terminal terminal, int x, int y) {
		// Alpha is forced to opaque here, so the palette entries only need to supply RGB.
		return style.color ? 0xFF000000 | PALETTE[terminal.foregroundAt(x, y) & 0xF] : style.text;
	}

	private static int background(Style style, Terminal terminal, int x, int y) {
		return style.color ? 0xFF000000 | PALETTE[terminal.backgroundAt(x, y) & 0xF] : style.background;
	}

	private static boolean cursorVisible(Terminal terminal) {
		// The cursor is on for 400 ms and off for the next 400 ms: at 1000 ms, 1000 / 400 = 2 is
		// even, so it is shown; at 1300 ms the quotient 3 is odd, so it is hidden.
		return terminal.cursorBlink() && Util.getMillis() / 400 % 2 == 0;
	}

	public static int pixelWidth(Terminal terminal) {
		return terminal.width() * CELL_W;
	}

	public static int pixelHeight(Terminal terminal) {
		return terminal.height() * CELL_H;
	}

	public static void drawGui(GuiGraphics graphics, Terminal terminal, Style style, int x, int y) {
		Font font = Minecraft.getInstance().font;
		int w = terminal.width();
		int h = terminal.height();
		// Filling the whole grid first means only cells whose background differs from the screen
		// need a fill of their own.
		graphics.fill(x, y, x + w * CELL_W, y + h * CELL_H, style.background);

		// Cell backgrounds that differ from the screen's, batched in one managed draw.
		if (style.color) {
			graphics.drawManaged(() -> {
				for (int cy = 0; cy < h; cy++)
					for (int cx = 0; cx < w; cx++) {
						int bg = background(style, terminal, cx, cy);
						if (bg != style.background)
							graphics.fill(x + cx * CELL_W, y + cy * CELL_H, x + (cx + 1) * CELL_W, y + (cy + 1) * CELL_H, bg);
					}
			});
		}

		// Feeds come after the cell backgrounds and before the pixel texture and characters, so
		// the characters and pixels lie over the picture.
		drawVideosGui(graphics, terminal, style, x, y);

		// Pixel graphics come as one texture laid over the cells.
		ResourceLocation pixels = TerminalTextures.get(terminal, style);
		if (pixels != null) {
			// Blending lets transparent texels show the cells and feeds beneath.
			RenderSystem.enableBlend();
			// The blit's size equals the texture's size, so one texel maps to one GUI unit from
			// the grid's top left.
			graphics.blit(pixels, x, y, 0f, 0f, terminal.pixelWidth(), terminal.pixelHeight(), terminal.pixelWidth(), terminal.pixelHeight());
			RenderSystem.disableBlend();
		}

		// Characters and the cursor in one managed draw.
		graphics.drawManaged(() -> {
			drawCharacters(font, graphics.pose().last().pose(), graphics.bufferSource(), terminal, style, Font.DisplayMode.NORMAL, x, y, true);
			// A cursor at or beyond the last column or row is not drawn at all.
			if (cursorVisible(terminal) && terminal.cursorX() < w && terminal.cursorY() < h) {
				int cx = x + terminal.cursorX() * CELL_W;
				int cy = y + terminal.cursorY() * CELL_H;
				// The underline spans rows CELL_H - 2 to CELL_H - 1 and is CELL_W - 1 wide; on
				// colour displays it takes the terminal's current foreground colour, not the
				// colour of the cell under it.
				graphics.fill(cx, cy + CELL_H - 2, cx + CELL_W - 1, cy + CELL_H - 1, style.color ? 0xFF000000 | PALETTE[terminal.foreground() & 0xF] : style.text);
			}
		});

		// A faint dark line on every other pixel row.
		if (style.scanlines) {
			// Drawn last, so the lines also darken text and feeds; alpha 0x18 is 24 out of 255.
			for (int sy = 0; sy < h * CELL_H; sy += 2)
				graphics.fill(x, y + sy, x + w * CELL_W, y + sy + 1, 0x18000000);
		}
	}

	public static void drawWorld(PoseStack ms, MultiBufferSource buffers, Terminal terminal, Style style, float width, float height) {
		Font font = Minecraft.getInstance().font;
		int w = terminal.width();
		int h = terminal.height();
		// Scaling keeps the cell aspect, and the leftover space is split evenly: a scaled grid 2.7
		// wide on a face 3 wide gets offsetX = 0.15.
		float scale = (float) TerminalLayout.scale(width, height, w, h);
		float offsetX = (width - w * CELL_W * scale) / 2;
		float offsetY = (height - h * CELL_H * scale) / 2;

		// Background over the whole face, margins included; the cells are centred on it.
		quad(buffers.getBuffer(RenderType.textBackground()), ms.last().pose(), 0, 0, width, height, style.background, 0.002f);

		ms.pushPose();
		ms.translate(offsetX, offsetY, 0);
		ms.scale(scale, scale, 1);
		Matrix4f pose = ms.last().pose();
		VertexConsumer quads = buffers.getBuffer(RenderType.textBackground());
		if (style.color) {
			for (int cy = 0; cy < h; cy++)
				for (int cx = 0; cx < w; cx++) {
					int bg = background(style, terminal, cx, cy);
					if (bg != style.background)
						quad(quads, pose, cx * CELL_W, cy * CELL_H, (cx + 1) * CELL_W, (cy + 1) * CELL_H, bg, 0.001f);
				}
		}
		// The pose passed on already includes the centring and scaling, so everything after it
		// works in unscaled cell units.
		drawVideosWorld(buffers, pose, font, terminal, style);
		// Pixel graphics as a single textured quad over the cells.
		ResourceLocation pixels = TerminalTextures.get(terminal, style);
		if (pixels != null) {
			VertexConsumer image = buffers.getBuffer(RenderType.text(pixels));
			float pw = terminal.pixelWidth();
			float ph = terminal.pixelHeight();
			int light = LightTexture.FULL_BRIGHT;
			// UVs from 0 to 1 stretch the whole texture over the pixel area, and full-bright light
			// keeps the pixels unaffected by world lighting.
			image.addVertex(pose, 0, 0, -0.0008f).setColor(0xFFFFFFFF).setUv(0, 0).setLight(light);
			image.addVertex(pose, 0, ph, -0.0008f).setColor(0xFFFFFFFF).setUv(0, 1).setLight(light);
			image.addVertex(pose, pw, ph, -0.0008f).setColor(0xFFFFFFFF).setUv(1, 1).setLight(light);
			image.addVertex(pose, pw, 0, -0.0008f).setColor(0xFFFFFFFF).setUv(1, 0).setLight(light);
		}
		// No whole-pixel snapping here, because scaled units make fractional centring meaningful;
		// the origin is 0,0 because the pose already holds the offset.
		drawCharacters(font, pose, buffers, terminal, style, Font.DisplayMode.POLYGON_OFFSET, 0, 0, false);

		// Blinking cursor, drawn as an underline in its cell.
		if (cursorVisible(terminal) && terminal.cursorX() < w && terminal.cursorY() < h) {
			int cx = terminal.cursorX() * CELL_W;
			int cy = terminal.cursorY() * CELL_H;
			quad(buffers.getBuffer(RenderType.textBackground()), pose, cx, cy + CELL_H - 2, cx + CELL_W - 1, cy + CELL_H - 1, style.color ? 0xFF000000 | PALETTE[terminal.foreground() & 0xF] : style.text, 0.0005f);
		}
		ms.popPose();
	}

	/**
	 * The terminal's camera feeds in the GUI; a feed that cannot be shown is a black
	 * box with a caption when one fits.
	 */
	private static void drawVideosGui(GuiGraphics graphics, Terminal terminal, Style style, int x, int y) {
		List<Terminal.Video> videos = terminal.videos();
		if (videos.isEmpty())
			return;
		// The direct Tesselator draws bypass the GUI buffer source, so pending fills are flushed
		// first to keep them beneath the feeds, and flushed again at the end.
		graphics.flush();
		Matrix4f pose = graphics.pose().last().pose();
		// Pose x-scale times GUI scale gives screen pixels per GUI unit, so a feed 80 units wide
		// at pose scale 1 and GUI scale 3 is requested 240 pixels wide.
		double scale = pose.m00() * Minecraft.getInstance().getWindow().getGuiScale();
		FeedRenderTypes.Look look = FeedRenderTypes.look(style);
		Font font = Minecraft.getInstance().font;
		for (Terminal.Video video : videos) {
			int x0 = x + video.x();
			int y0 = y + video.y();
			int x1 = x0 + video.w();
			int y1 = y0 + video.h();
			CameraFeeds.Feed feed = CameraFeeds.request(video.camera(), (int) Math.ceil(video.w() * scale), (int) Math.ceil(video.h() * scale));
			// A black box replaces the picture when the feed is not live, when the look has no
			// shader, or when the feed is being drawn at this moment.
			if (feed.state() != CameraFeeds.State.LIVE || look.shader == null || CameraFeeds.isDrawing(feed)) {
				graphics.fill(x0, y0, x1, y1, 0xFF000000);
				Component message = message(feed, look);
				if (message != null && font.width(message) <= video.w() && font.lineHeight <= video.h())
					graphics.drawString(font, message, (x0 + x1 - font.width(message)) / 2, (y0 + y1 - font.lineHeight) / 2 + 1, 0xFF9A9A9A, false);
				continue;
			}
			RenderSystem.setShader(() -> look.shader);
			RenderSystem.setShaderTexture(0, feed.texture());
			BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
			// The top vertices take v = 1, flipping the texture vertically; the vertex colour
			// tints the picture with the style's text colour.
			buffer.addVertex(pose, x0, y0, 0).setUv(0, 1).setColor(style.text());
			buffer.addVertex(pose, x0, y1, 0).setUv(0, 0).setColor(style.text());
			buffer.addVertex(pose, x1, y1, 0).setUv(1, 0).setColor(style.text());
			buffer.addVertex(pose, x1, y0, 0).setUv(1, 1).setColor(style.text());
			BufferUploader.drawWithShader(buffer.buildOrThrow());
		}
		graphics.flush();
	}

	/**
	 * The same feeds on the world face, drawn through each feed's own render type.
	 */
	private static void drawVideosWorld(MultiBufferSource buffers, Matrix4f pose, Font font, Terminal terminal, Style style) {
		FeedRenderTypes.Look look = FeedRenderTypes.look(style);
		for (Terminal.Video video : terminal.videos()) {
			float x0 = video.x();
			float y0 = video.y();
			float x1 = x0 + video.w();
			float y1 = y0 + video.h();
			// On the world face the request size is fixed at twice the video's cell-unit size,
			// instead of following the screen scale.
			CameraFeeds.Feed feed = CameraFeeds.request(video.camera(), video.w() * 2, video.h() * 2);
			if (feed.state() != CameraFeeds.State.LIVE || look.shader == null || CameraFeeds.isDrawing(feed)) {
				quad(buffers.getBuffer(RenderType.textBackground()), pose, x0, y0, x1, y1, 0xFF000000, 0.0009f);
				Component message = message(feed, look);
				// Unlike the GUI path, no caption is drawn while the feed is being drawn.
				if (message != null && !CameraFeeds.isDrawing(feed) && font.width(message) <= video.w() && font.lineHeight <= video.h())
					font.drawInBatch(message, (x0 + x1 - font.width(message)) / 2f, (y0 + y1 - font.lineHeight) / 2f + 1, 0xFF9A9A9A, false, pose, buffers, Font.DisplayMode.POLYGON_OFFSET, 0, LightTexture.FULL_BRIGHT);
				continue;
			}
			// Behind the characters.
			VertexConsumer picture = buffers.getBuffer(feed.renderType(look));
			picture.addVertex(pose, x0, y0, -0.0009f).setUv(0, 1).setColor(style.text());
			picture.addVertex(pose, x0, y1, -0.0009f).setUv(0, 0).setColor(style.text());
			picture.addVertex(pose, x1, y1, -0.0009f).setUv(1, 0).setColor(style.text());
			picture.addVertex(pose, x1, y0, -0.0009f).setUv(1, 1).setColor(style.text());
		}
	}

	private static Component message(CameraFeeds.Feed feed, FeedRenderTypes.Look look) {
		return switch (feed.state()) {
			// No caption while the feed is still coming.
			case WAITING -> null;
			case UNSUPPORTED -> CALang.translateDirect("gui.camera.unsupported", CameraFeeds.unsupportedBy());
			// A no-signal state always gets the caption; any other state not listed gets it only
			// when the look has no shader, so a live feed with a shader gets none.
			default -> look.shader != null && feed.state() != CameraFeeds.State.NO_SIGNAL ? null : CALang.translateDirect("gui.camera.no_signal");
		};
	}

	/**
	 * Space, NUL and characters whose glyph is empty leave only the background.
	 */
	private static void drawCharacters(Font font, Matrix4f pose, MultiBufferSource buffers, Terminal terminal, Style style, Font.DisplayMode mode, int x, int y, boolean wholePixels) {
		FontSet glyphs = font.getFontSet(net.minecraft.network.chat.Style.DEFAULT_FONT);
		RenderType current = null;
		VertexConsumer consumer = null;
		int w = terminal.width();
		int h = terminal.height();
		for (int cy = 0; cy < h; cy++)
			for (int cx = 0; cx < w; cx++) {
				char c = terminal.charAt(cx, cy);
				if (c == ' ' || c == '\0')
					continue;
				// The advance is rounded up before centring: an advance of 5 gives an offset of (6
				// - 5) / 2 = 0 in the GUI and 0.5 on the world face.
				BakedGlyph glyph = glyphs.getGlyph(c);
				if (glyph instanceof EmptyGlyph)
					continue;
				// Centre the glyph in its cell by its advance.
				int width = Mth.ceil(glyphs.getGlyphInfo(c, false).getAdvance(false));
				// GUI text snaps to whole pixels.
				float px = x + cx * CELL_W + (wholePixels ? (CELL_W - width) / 2 : (CELL_W - width) / 2f);
				RenderType type = glyph.renderType(mode);
				// Consecutive glyphs of the same render type share one consumer; a new buffer is
				// only fetched when the type changes.
				if (type != current) {
					current = type;
					consumer = buffers.getBuffer(type);
				}
				int argb = foreground(style, terminal, cx, cy);
				// Glyphs sit one unit below the cell top; the colour is split into float channels
				// with alpha fixed at 1.
				glyph.render(false, px, y + cy * CELL_H + 1, pose, consumer, ((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, 1, LightTexture.FULL_BRIGHT);
			}
	}

	/**
	 * Vertices run top left, bottom left, bottom right, top right; z is negated, so a larger
	 * offset places the quad further behind the glyphs.
	 */
	private static void quad(VertexConsumer consumer, Matrix4f pose, float x0, float y0, float x1, float y1, int argb, float z) {
		int light = LightTexture.FULL_BRIGHT;
		consumer.addVertex(pose, x0, y0, -z).setColor(argb).setLight(light);
		consumer.addVertex(pose, x0, y1, -z).setColor(argb).setLight(light);
		consumer.addVertex(pose, x1, y1, -z).setColor(argb).setLight(light);
		consumer.addVertex(pose, x1, y0, -z).setColor(argb).setLight(light);
	}
}
