package fr.zalvetec.computingages.client.computer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SectionOcclusionGraph;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A {@link SectionOcclusionGraph} for camera feeds: it gathers every section within
 * range of the feed's eye that lies inside the frustum, nearest first, and passes
 * section events on to the player's own graph.
 */
final class FeedSections extends SectionOcclusionGraph {
	private ViewArea area;
	private Level level;
	/**
	 * Where feeds are drawn from this frame.
	 */
	private Vec3 eye = Vec3.ZERO;
	private double range;

	/**
	 * The player's own graph, to which section events are passed on.
	 */
	private SectionOcclusionGraph player;

	/**
	 * The current frame's scratch, reused rather than reallocated per frame.
	 */
	private final List<SectionRenderDispatcher.RenderSection> found = new ArrayList<>();
	/**
	 * Squared centre distances, kept parallel to found: distances[i] belongs to found.get(i). The
	 * array doubles when full and never shrinks.
	 */
	private double[] distances = new double[256];

	/**
	 * Must run before addSectionsInFrustum each frame. Until then, and after release, that method
	 * adds nothing.
	 */
	void prepare(ViewArea area, Level level, Vec3 eye, double range, SectionOcclusionGraph player) {
		this.area = area;
		this.level = level;
		this.eye = eye;
		this.range = range;
		this.player = player;
	}

	/**
	 * Drops the view area, level and player graph so none is held between uses. Until the next
	 * prepare, section events are not passed on.
	 */
	void release() {
		this.area = null;
		this.level = null;
		this.player = null;
	}

	/**
	 * The section at the given section coordinates, or null when the view area
	 * holds none or a different one at that slot.
	 */
	@Nullable
	static SectionRenderDispatcher.RenderSection sectionAt(ViewArea area, Level level, int sectionX, int sectionY, int sectionZ) {
		// Slots per horizontal axis: a view distance of 12 gives 25.
		int span = area.getViewDistance() * 2 + 1;
		int levels = level.getSectionsCount();
		int y = sectionY - level.getMinSection();
		if (y < 0 || y >= levels)
			return null;
		// Slots are laid out z, then y, then x, and floorMod wraps negative coordinates. With span
		// 25 and 24 levels, slot z 1, y 2, x 3 gives (1 * 24 + 2) * 25 + 3 = 653.
		int index = ((Math.floorMod(sectionZ, span) * levels + y) * span + Math.floorMod(sectionX, span));
		if (index >= area.sections.length)
			return null;
		SectionRenderDispatcher.RenderSection section = area.sections[index];
		BlockPos origin = section.getOrigin();
		// A slot is reused as the view moves, so its origin (section coordinates times 16) must
		// match before the section counts.
		return origin.getX() == sectionX << 4 && origin.getY() == sectionY << 4 && origin.getZ() == sectionZ << 4 ? section : null;
	}

	public void addSectionsInFrustum(Frustum frustum, List<SectionRenderDispatcher.RenderSection> renderSections) {
		if (area == null || level == null)
			return;
		found.clear();
		// One section more than the range needs, to cover the eye's offset inside its own section:
		// range 100 gives ceil(6.25) + 1 = 8.
		int reach = Mth.ceil(range / 16d) + 1;
		int cx = SectionPos.blockToSectionCoord(eye.x);
		int cy = SectionPos.blockToSectionCoord(eye.y);
		int cz = SectionPos.blockToSectionCoord(eye.z);
		double limit = range * range;
		
		// Only distance and the frustum cull here; occlusion is not consulted.
		int count = 0;
		for (int dy = -reach; dy <= reach; dy++) {
			for (int dz = -reach; dz <= reach; dz++) {
				for (int dx = -reach; dx <= reach; dx++) {
					SectionRenderDispatcher.RenderSection section = sectionAt(area, level, cx + dx, cy + dy, cz + dz);
					if (section == null)
						continue;
					
					// Distance from the eye to the nearest point of the section.
					BlockPos origin = section.getOrigin();
					// The clamp gives zero on any axis the eye lies within, so the section holding
					// the eye is always within range.
					double sx = Mth.clamp(eye.x, origin.getX(), origin.getX() + 16) - eye.x;
					double sy = Mth.clamp(eye.y, origin.getY(), origin.getY() + 16) - eye.y;
					double sz = Mth.clamp(eye.z, origin.getZ(), origin.getZ() + 16) - eye.z;
					double distance = sx * sx + sy * sy + sz * sz;
					if (distance > limit)
						continue;
					
					if (!frustum.isVisible(section.getBoundingBox()))
						continue;
					
					if (count == distances.length)
						distances = Arrays.copyOf(distances, count * 2);
					// Sorting uses the centre, not the nearest point used for the range test.
					double mx = origin.getX() + 8 - eye.x;
					double my = origin.getY() + 8 - eye.y;
					double mz = origin.getZ() + 8 - eye.z;
					distances[count] = mx * mx + my * my + mz * mz;
					found.add(section);
					count++;
				}
			}
		}
		
		// Nearest sections first, by distance to their centre.
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++)
			order[i] = i;
		double[] dists = distances;
		// The indices are boxed so a comparator can order them. Object sorting is stable, so ties
		// keep scan order.
		Arrays.sort(order, (a, b) -> Double.compare(dists[a], dists[b]));
		for (int index : order)
			renderSections.add(found.get(index));
		// Cleared so no section is held between frames.
		found.clear();
	}

	@Override
	public void waitAndReset(@Nullable ViewArea area) {
		if (player != null)
			player.waitAndReset(area);
	}

	/**
	 * Nothing to invalidate: sections are gathered afresh each frame.
	 */
	public void invalidate() {
	}

	public boolean consumeFrustumUpdate() {
		return false;
	}

	@Override
	public void onChunkLoaded(ChunkPos pos) {
		if (player != null)
			player.onChunkLoaded(pos);
	}

	@Override
	public void onSectionCompiled(SectionRenderDispatcher.RenderSection section) {
		if (player != null)
			player.onSectionCompiled(section);
	}

	/**
	 * Nothing is scheduled for compiling here; sectionsToCompile is left as given.
	 */
	public void update(boolean smartCull, Camera camera, Frustum frustum, List<SectionRenderDispatcher.RenderSection> sectionsToCompile) {
	}
}
