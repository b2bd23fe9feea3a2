package fr.zalvetec.computingages.client;

import fr.zalvetec.computingages.compat.Ae2Facades;
import fr.zalvetec.computingages.content.network.DataCableBlock;
import fr.zalvetec.computingages.content.network.DataCableBlockEntity;
import fr.zalvetec.computingages.registry.CABlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.IQuadTransformer;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps the data cable model so that a cable with facades renders the cable plus a
 * slab of each facade block's model on the facaded sides. The cable's quads are
 * clipped away from the facade slabs, and facades meeting at an edge are clipped
 * against each other by rank.
 */
public class FacadedCableModel extends BakedModelWrapper<BakedModel>
{

	/** Tolerance of the inside test in {@link #clip}. */
	private static final float EPSILON = 1e-4F;

	/**
	 * Fixed seed for querying facade block models, for the reason given at the reseed below.
	 */
	private static final long SEED = 42L;

	/** The unculled quads followed by those of each cull face. */
	private static final Direction[] FACES_AND_NONE = {
			null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST,
	};

	/** Facade quads are a pure function of their inputs, so they are baked once;
	 *  cleared on {@code ModelEvent.BakingCompleted}. */
	private static final Map<FacadeKey, List<BakedQuad>> FACADE_QUADS = new ConcurrentHashMap<FacadeKey, List<BakedQuad>>();

	/** Clipped unculled cable quads, for the same reason. */
	private final Map<CableKey, List<BakedQuad>> cableQuads = new ConcurrentHashMap<CableKey, List<BakedQuad>>();


	private record FacadeKey(BlockState texture, Direction side, int givesWayTo, @Nullable RenderType renderType)
	{
	}

	private record CableKey(int facades, @Nullable RenderType renderType)
	{
	}


	private FacadedCableModel(BakedModel cable)
	{
		super(cable);
	}


	public static void register(IEventBus modEventBus)
	{
		// Facades only exist with AE2 installed.
		if (!Ae2Facades.installed())
		{
			return;
		}
		modEventBus.addListener(FacadedCableModel::wrap);
		// Facade block models are rebaked too, so the cached quads would point at stale sprites.
		// The cache is cleared once the new models are in place, so quads baked from the old
		// models in the meantime do not outlive the reload.
		// Cable caches live in the wrappers, which wrap replaces on each bake.
		modEventBus.addListener((ModelEvent.BakingCompleted e) -> FACADE_QUADS.clear());
		modEventBus.addListener(FacadedCableModel::registerColors);
	}


	private static void wrap(ModelEvent.ModifyBakingResult event)
	{
		for (BlockState state : CABlocks.DATA_CABLE.get().getStateDefinition().getPossibleStates())
		{
			// States with no baked model are left as they are.
			event.getModels().computeIfPresent(
					BlockModelShaper.stateToModelLocation(state),
					(location, model) -> new FacadedCableModel(model)
			);
		}
	}


	/**
	 * Tints facade quads with the colour of their facade block. The low three bits of
	 * the tint index hold the facade's side plus one, the remaining bits the tint index
	 * of the facade block's own quad.
	 */
	private static void registerColors(RegisterColorHandlersEvent.Block event)
	{
		event.register(
				(state, level, pos, tintIndex) -> {
					// The side is stored plus one, so low bits of 0 mean no facade. The low bits
					// of -1 are 7, which also fails the range check. Either way the colour is -1.
					int bit = (tintIndex & 7) - 1;
					if (bit >= 0 && bit < 6 && level != null && pos != null
							&& level.getBlockEntity(pos) instanceof DataCableBlockEntity cable
					)
					{
						BlockState texture = cable.facade(Direction.from3DDataValue(bit));
						return texture == null
								? -1
								: Minecraft.getInstance().getBlockColors().getColor(
										texture, level, pos, tintIndex >> 3
								);
					}
					return -1;
				},
				CABlocks.DATA_CABLE.get()
		);
	}


	@Override
	public List<BakedQuad> getQuads(
			@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data,
			@Nullable RenderType renderType
	)
	{
		BlockState[] facades = data.get(DataCableBlockEntity.FACADES);
		// Culled quads and cables without facade data pass through unchanged.
		if (facades == null || side != null)
		{
			// Facades are only added to the unculled quads.
			return super.getQuads(state, side, rand, data, renderType);
		}

		// Bit n is set when the facade at Direction ordinal n is present.
		int givesWay = 0;
		for (Direction direction : Direction.values())
		{
			if (facades[direction.ordinal()] != null)
			{
				givesWay |= 1 << direction.ordinal();
			}
		}

		List<BakedQuad> quads = new ArrayList<BakedQuad>(cableQuads(state, rand, data, renderType, givesWay));
		for (Direction direction : Direction.values())
		{
			BlockState texture = facades[direction.ordinal()];
			if (texture == null)
			{
				continue;
			}
			FacadeKey key = new FacadeKey(texture, direction, givesWayTo(direction, givesWay), renderType);
			List<BakedQuad> quadsOfFacade = FACADE_QUADS.get(key);
			if (quadsOfFacade == null)
			{
				// Two threads may both bake a missing key. The results are equal, so whichever put
				// lands last does no harm.
				FACADE_QUADS.put(key, quadsOfFacade = facadeQuads(key));
			}
			quads.addAll(quadsOfFacade);
		}
		return quads;
	}


	@Override
	public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
	{
		// Facades may need render types the cable itself does not use.
		ChunkRenderTypeSet cable = super.getRenderTypes(state, rand, data);
		BlockState[] facades = data.get(DataCableBlockEntity.FACADES);
		if (facades == null)
		{
			return cable;
		}
		List<ChunkRenderTypeSet> sets = new ArrayList<ChunkRenderTypeSet>();
		sets.add(cable);
		for (BlockState texture : facades)
		{
			if (texture != null)
			{
				sets.add(model(texture).getRenderTypes(texture, rand, ModelData.EMPTY));
			}
		}
		// Without the facades' layers, a facade in a layer the cable lacks would never be drawn.
		return ChunkRenderTypeSet.union(sets);
	}


	private static BakedModel model(BlockState state)
	{
		return Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
	}


	/** The facades a facade gives way to: those of higher rank, so two facades that
	 *  meet at an edge never both extend over it. */
	private static int givesWayTo(Direction side, int facades)
	{
		int mask = 0;
		for (Direction other : Direction.values())
		{
			if ((facades & 1 << other.ordinal()) != 0
					&& DataCableBlock.facadeRank(other) > DataCableBlock.facadeRank(side))
			{
				mask |= 1 << other.ordinal();
			}
		}
		return mask;
	}


	private static boolean positive(Direction dir)
	{
		return dir.getAxisDirection() == Direction.AxisDirection.POSITIVE;
	}


	private static void cut(float[] min, float[] max, Direction side)
	{
		int axis = side.getAxis().ordinal();
		if (positive(side))
		{
			// Shrinks the box by the one-sixteenth slab a facade takes on that side.
			max[axis] = 15F / 16F;
		}
		else
		{
			min[axis] = 1F / 16F;
		}
	}


	/**
	 * The unculled cable quads clipped away from the slabs of the given facades, cached
	 * per facade set and render type.
	 */
	private List<BakedQuad> cableQuads(
			@Nullable BlockState state, RandomSource rand, ModelData data, @Nullable RenderType renderType, int facades
	)
	{
		// The key holds only the facade mask and the render type. The cable's unculled quads must
		// therefore not depend on model data other than the facades. Each block state has its own
		// wrapper, and so its own cache.
		CableKey key = new CableKey(facades, renderType);
		List<BakedQuad> quads = cableQuads.get(key);
		if (quads == null)
		{
			float[] min = {0F, 0F, 0F};
			float[] max = {1F, 1F, 1F};
			for (Direction direction : Direction.values())
			{
				if ((facades & 1 << direction.ordinal()) != 0)
				{
					cut(min, max, direction);
				}
			}

			quads = new ArrayList<BakedQuad>();
			for (BakedQuad quad : super.getQuads(state, null, rand, data, renderType))
			{
				BakedQuad clipped = clip(quad, min, max, quad.getTintIndex());
				if (clipped != null)
				{
					quads.add(clipped);
				}
			}
			cableQuads.put(key, quads);
		}
		return quads;
	}


	/**
	 * The facade block's model clipped to the slab on the facade's side, minus the parts
	 * given way to other facades, with tint indices remapped for {@link #registerColors}.
	 * Empty when the facade block does not render in the requested render type.
	 */
	private static List<BakedQuad> facadeQuads(FacadeKey key)
	{
		BlockState texture = key.texture();
		BakedModel model = model(texture);
		RandomSource rand = RandomSource.create(SEED);

		RenderType blockLayer = key.renderType();
		// A null render type asks for every layer, so no layer check is made.
		if (blockLayer != null && !model.getRenderTypes(texture, rand, ModelData.EMPTY).contains(blockLayer))
		{
			return List.of();
		}

		float[] min = {0F, 0F, 0F};
		float[] max = {1F, 1F, 1F};
		Direction side = key.side();
		int axis = side.getAxis().ordinal();
		if (positive(side))
		{
			// The slab is the outer sixteenth of the block on the facade's side. For EAST that is
			// x from 15/16 to 1.
			min[axis] = 15F / 16F;
		}
		else
		{
			max[axis] = 1F / 16F;
		}
		for (Direction other : Direction.values())
		{
			if ((key.givesWayTo() & 1 << other.ordinal()) != 0)
			{
				// Trims this slab where a higher-ranked facade's slab lies, so the two do not
				// overlap at their shared edge.
				cut(min, max, other);
			}
		}

		List<BakedQuad> quads = new ArrayList<BakedQuad>();
		for (Direction face : FACES_AND_NONE)
		{
			// Each face gets the same seed, so weighted model variants pick the same way on every
			// bake. The cached result then does not depend on the caller's random.
			rand.setSeed(SEED);
			for (BakedQuad quad : model.getQuads(texture, face, rand, ModelData.EMPTY, blockLayer))
			{
				// Encodes the source tint and the facade side for registerColors. Tint 2 on EAST
				// (ordinal 5) gives 2<<3|6 = 22. Untinted quads stay -1.
				int tintIndex = quad.isTinted()
						? quad.getTintIndex() << 3 | (side.ordinal() + 1)
						: -1;
				BakedQuad clipped = clip(quad, min, max, tintIndex);
				if (clipped != null)
				{
					quads.add(clipped);
				}
			}
		}
		return quads;
	}


	/**
	 * Clamps a quad's vertices into the given box and re-derives their UVs from the
	 * original quad. Returns the quad itself when it already lies inside and keeps its
	 * tint index, and {@code null} when the quad is degenerate before or after clamping.
	 */
	@Nullable
	static BakedQuad clip(BakedQuad quad, float[] min, float[] max, int tintIndex)
	{
		int[] data = quad.getVertices();
		int size = IQuadTransformer.STRIDE;
		int offset = IQuadTransformer.POSITION;
		int uv = IQuadTransformer.UV0;

		float[][] p = new float[4][3];
		float[][] t = new float[4][2];
		boolean inside = true;
		for (int v = 0; v < 4; v++)
		{
			for (int c = 0; c < 3; c++)
			{
				p[v][c] = Float.intBitsToFloat(data[v * size + offset + c]);
				// EPSILON lets vertices that sit on a bound up to float rounding count as inside.
				inside &= p[v][c] >= min[c] - EPSILON && p[v][c] <= max[c] + EPSILON;
			}
			t[v][0] = Float.intBitsToFloat(data[v * size + uv]);
			t[v][1] = Float.intBitsToFloat(data[v * size + uv + 1]);
		}
		// A quad inside the box within EPSILON is reused as is. A different tint index forces a
		// copy even when nothing is clamped, and the re-derived UVs then equal the originals.
		if (inside && tintIndex == quad.getTintIndex())
		{
			return quad;
		}

		float[] a = minus(p[1], p[0]);
		float[] b = minus(p[3], p[0]);
		double aa = dot(a, a);
		double ab = dot(a, b);
		double bb = dot(b, b);
		double det = aa * bb - ab * ab;
		// det is the Gram determinant of the edges p1-p0 and p3-p0. Near zero, the edges are
		// parallel and no UV mapping can be solved.
		if (det < 1e-12)
		{
			return null;
		}

		// The copy keeps every vertex field other than position and UV0.
		int[] out = data.clone();
		float[][] q = new float[4][3];
		for (int v = 0; v < 4; v++)
		{
			for (int c = 0; c < 3; c++)
			{
				q[v][c] = Mth.clamp(p[v][c], min[c], max[c]);
				out[v * size + offset + c] = Float.floatToRawIntBits(q[v][c]);
			}
			// Solve q = p0 + s*a + r*b in the least-squares sense and interpolate the UVs
			// with the same coefficients.
			float[] w = minus(q[v], p[0]);
			double wa = dot(w, a);
			double wb = dot(w, b);
			// Cramer's rule on the 2x2 normal equations. For a=(1,0,0), b=(0,1,0), clamping x from
			// 1 to 15/16 gives s=15/16, so that vertex's UV lands 15/16 of the way from t0 to t1.
			double s = (wa * bb - wb * ab) / det;
			double r = (wb * aa - wa * ab) / det;
			for (int c = 0; c < 2; c++)
			{
				out[v * size + uv + c] = Float.floatToRawIntBits(
						(float) (t[0][c] + s * (t[1][c] - t[0][c]) + r * (t[3][c] - t[0][c]))
				);
			}
		}

		// Drop quads that the clamping reduced to (nearly) zero area.
		float[] u = minus(q[2], q[0]);
		float[] v = minus(q[3], q[1]);
		// For a planar quad, |u x v| is twice its area, and this compares the squared length.
		if (dot(cross(u, v), cross(u, v)) < 1e-10)
		{
			return null;
		}
		return new BakedQuad(out, tintIndex, quad.getDirection(), quad.getSprite(), quad.isShade(), quad.hasAmbientOcclusion());
	}


	private static float[] minus(float[] a, float[] b)
	{
		return new float[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
	}


	private static double dot(float[] a, float[] b)
	{
		return (double) a[0] * b[0] + (double) a[1] * b[1] + (double) a[2] * b[2];
	}


	private static float[] cross(float[] a, float[] b)
	{
		return new float[]{
				a[1] * b[2] - a[2] * b[1],
				a[2] * b[0] - a[0] * b[2],
				a[0] * b[1] - a[1] * b[0],
		};
	}

}
