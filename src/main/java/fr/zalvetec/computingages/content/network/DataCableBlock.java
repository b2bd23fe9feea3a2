package fr.zalvetec.computingages.content.network;

import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.compat.Ae2Facades;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.network.WiredNetworks;
import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A data cable: a port per face, connected toward other cables, networked computers and network
 * devices. The wrench cuts a port (on both cables of a joint) or restores it; AE2 facades can cover
 * its faces.
 */
public class DataCableBlock extends Block implements IBE<DataCableBlockEntity>, CAWrenchable
{
	public enum Port implements StringRepresentable
	{
		/** Nothing to connect to on that side. */
		NONE,
		CONNECTED,
		/** Cut with the wrench: closed until wrenched again. */
		CUT;

		@Override
		public String getSerializedName()
		{
			return name().toLowerCase(Locale.ROOT);
		}
	}

	/** One port property per face, named after the face ("north", "up", ...). */
	public static final Map<Direction, EnumProperty<Port>> PORTS;

	static
	{
		Map<Direction, EnumProperty<Port>> ports = new EnumMap<>(Direction.class);
		for (Direction side : Direction.values())
			ports.put(side, EnumProperty.create(side.getSerializedName(), Port.class));
		PORTS = Collections.unmodifiableMap(ports);
	}

	private static final VoxelShape CORE = box(5, 5, 5, 11, 11, 11);

	/** Shapes by connected-port mask (high six bits) and facade mask (low six bits), built on first use. */
	private static final VoxelShape[] SHAPES = new VoxelShape[64 * 64];

	/** How thick a facade is, as in the cable's model. */
	private static final double FACADE = 1 / 16.0;

	public DataCableBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
		BlockState state = defaultBlockState();
		for (EnumProperty<Port> port : PORTS.values())
			state = state.setValue(port, Port.NONE);
		registerDefaultState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		for (Direction side : Direction.values())
			builder.add(PORTS.get(side));
	}

	/** Whether a cable keeps this face open: false for a cut port and for any block that is no cable. */
	public static boolean open(BlockState state, Direction side)
	{
		return state.getBlock() instanceof DataCableBlock && state.getValue(PORTS.get(side)) != Port.CUT;
	}

	/**
	 * A strict order of the faces: where two facades meet at an edge, the lower rank gives way.
	 * Y faces come above Z faces, Z faces above X faces.
	 */
	public static int facadeRank(Direction side)
	{
		return switch (side)
		{
			case UP -> 5;
			case DOWN -> 4;
			case SOUTH -> 3;
			case NORTH -> 2;
			case EAST -> 1;
			case WEST -> 0;
		};
	}

	// --- Ports ---

	/** What the port on this side should be. A cut port stays cut until the wrench restores it. */
	private static Port portToward(Level level, BlockPos pos, BlockState state, Direction side)
	{
		Port now = state.getValue(PORTS.get(side));
		BlockPos next = pos.relative(side);
		// An unloaded neighbour leaves the port as it was.
		if (now == Port.CUT || !level.isLoaded(next))
			return now;
		BlockState other = level.getBlockState(next);
		if (other.isAir())
			return Port.NONE;
		// Another cable connects unless its own port toward this one is cut.
		if (other.getBlock() instanceof DataCableBlock)
			return open(other, side.getOpposite()) ? Port.CONNECTED : Port.NONE;
		// A computer joins only if its tier has the wired network; it is never taken for a device.
		if (level.getBlockEntity(next) instanceof ComputerBlockEntity computer)
			return computer.getTier().hasWiredNetwork() ? Port.CONNECTED : Port.NONE;
		// A chest is a device, a plain shaft is not.
		return DeviceAdapters.networkType(new DeviceAdapters.Location(level, next, side.getOpposite())) != null
			? Port.CONNECTED
			: Port.NONE;
	}

	private static BlockState withPorts(Level level, BlockPos pos, BlockState state)
	{
		BlockState result = state;
		for (Direction side : Direction.values())
			result = result.setValue(PORTS.get(side), portToward(level, pos, state, side));
		return result;
	}

	/** Recomputes every port of the cable at pos, and flushes the networks it touches if one changed. */
	private static void refresh(Level level, BlockPos pos)
	{
		BlockState state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof DataCableBlock))
			return;
		BlockState next = withPorts(level, pos, state);
		// States are shared per property combination, so == means no port changed.
		if (next != state)
		{
			level.setBlock(pos, next, Block.UPDATE_ALL);
			WiredNetworks.invalidate(level, pos);
		}
	}

	private static void setPort(Level level, BlockPos pos, Direction side, Port port)
	{
		BlockState state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof DataCableBlock))
			return;
		BlockState next = state.setValue(PORTS.get(side), port);
		if (next != state)
		{
			level.setBlock(pos, next, Block.UPDATE_ALL);
			WiredNetworks.invalidate(level, pos);
		}
	}

	/** Cuts the port on this side, or restores a cut one; both cables of a joint change together. */
	private static void toggle(Level level, BlockPos pos, BlockState state, Direction side)
	{
		BlockPos next = pos.relative(side);
		boolean joint = level.getBlockState(next).getBlock() instanceof DataCableBlock;
		if (state.getValue(PORTS.get(side)) != Port.CUT)
		{
			setPort(level, pos, side, Port.CUT);
			// Read again inside setPort: the first cut has already made the other end recompute.
			if (joint)
				setPort(level, next, side.getOpposite(), Port.CUT);
			return;
		}
		// Both ends are uncut before either is recomputed, since an end facing a cut port stays
		// closed.
		setPort(level, pos, side, Port.NONE);
		if (joint)
			setPort(level, next, side.getOpposite(), Port.NONE);
		refresh(level, pos);
		if (joint)
			refresh(level, next);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		return withPorts(context.getLevel(), context.getClickedPos(), defaultBlockState());
	}

	/**
	 * A block set directly (not by a player) comes with no ports, and its own block entity does
	 * not exist yet here, so the ports are recomputed on the next tick.
	 */
	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving)
	{
		// Port changes of this same cable also land here; they need nothing more.
		if (level.isClientSide || oldState.is(this))
			return;
		WiredNetworks.invalidate(level, pos);
		level.scheduleTick(pos, this, 1);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
	{
		refresh(level, pos);
	}

	/** Neighbour updates come after the neighbour's block entity exists, so devices are recognised here. */
	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos,
		boolean moving)
	{
		if (!level.isClientSide)
			refresh(level, pos);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving)
	{
		if (!state.is(newState.getBlock()))
		{
			// Before super, which removes the block entity holding them.
			if (level.getBlockEntity(pos) instanceof DataCableBlockEntity cable)
				for (ItemStack item : cable.facadeItems())
					popResource(level, pos, item);
			WiredNetworks.invalidate(level, pos);
		}
		super.onRemove(state, level, pos, newState, moving);
	}

	// --- Shape ---

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		int arms = 0;
		for (Direction side : Direction.values())
			if (state.getValue(PORTS.get(side)) == Port.CONNECTED)
				arms |= 1 << side.ordinal();
		// No block entity (as in a shape query outside the world) means no facades.
		int facades = level.getBlockEntity(pos) instanceof DataCableBlockEntity cable ? cable.facadeMask() : 0;
		int key = arms << 6 | facades;
		VoxelShape shape = SHAPES[key];
		if (shape == null)
		{
			// Two threads may build the same shape; both results are equal.
			shape = CORE;
			for (Direction side : Direction.values())
			{
				if ((arms & 1 << side.ordinal()) != 0)
					shape = Shapes.or(shape, arm(side));
				if ((facades & 1 << side.ordinal()) != 0)
					shape = Shapes.or(shape, facade(side));
			}
			SHAPES[key] = shape;
		}
		return shape;
	}

	/** From the core out to the face. */
	private static VoxelShape arm(Direction side)
	{
		return switch (side)
		{
			case DOWN -> box(5, 0, 5, 11, 5, 11);
			case UP -> box(5, 11, 5, 11, 16, 11);
			case NORTH -> box(5, 5, 0, 11, 11, 5);
			case SOUTH -> box(5, 5, 11, 11, 11, 16);
			case WEST -> box(0, 5, 5, 5, 11, 11);
			case EAST -> box(11, 5, 5, 16, 11, 11);
		};
	}

	/** The one-sixteenth plate a facade takes across the whole face. */
	private static VoxelShape facade(Direction side)
	{
		return switch (side)
		{
			case DOWN -> box(0, 0, 0, 16, 1, 16);
			case UP -> box(0, 15, 0, 16, 16, 16);
			case NORTH -> box(0, 0, 0, 16, 16, 1);
			case SOUTH -> box(0, 0, 15, 16, 16, 16);
			case WEST -> box(0, 0, 0, 1, 16, 16);
			case EAST -> box(15, 0, 0, 16, 16, 16);
		};
	}

	// --- Facades ---

	/** The facade whose plate holds this hit, preferring the one on the face that was hit; null if none. */
	@Nullable
	private static Direction facadeAt(DataCableBlockEntity cable, BlockPos pos, Vec3 hit, Direction face)
	{
		Vec3 local = hit.subtract(pos.getX(), pos.getY(), pos.getZ());
		if (cable.hasFacade(face) && inPlate(local, face))
			return face;
		for (Direction side : Direction.values())
			if (cable.hasFacade(side) && inPlate(local, side))
				return side;
		return null;
	}

	private static boolean inPlate(Vec3 local, Direction side)
	{
		// A small margin, since a hit on the plate's inner side lies exactly on its bound.
		double along = side.getAxis().choose(local.x, local.y, local.z);
		return side.getAxisDirection() == Direction.AxisDirection.POSITIVE
			? along >= 1 - FACADE - 1e-4
			: along <= FACADE + 1e-4;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hit)
	{
		ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
		if (wrench != null)
			return wrench;
		BlockState texture = Ae2Facades.texture(stack);
		if (texture == null)
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		Direction side = hit.getDirection();
		return onBlockEntityUseItemOn(level, pos, cable -> {
			if (cable.hasFacade(side))
				return ItemInteractionResult.FAIL;
			if (!level.isClientSide)
			{
				cable.setFacade(side, stack, texture);
				if (!player.isCreative())
					stack.shrink(1);
			}
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		});
	}

	/**
	 * While more than one facade is left, breaking takes only the facade under the crosshair; the
	 * last one goes with the cable.
	 */
	@Override
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
		boolean willHarvest, FluidState fluid)
	{
		if (level.getBlockEntity(pos) instanceof DataCableBlockEntity cable && Integer.bitCount(cable.facadeMask()) > 1)
		{
			Vec3 eye = player.getEyePosition();
			Vec3 reach = eye.add(player.getViewVector(1).scale(player.blockInteractionRange()));
			BlockHitResult hit = state.getShape(level, pos).clip(eye, reach, pos);
			Direction side = hit == null ? null : facadeAt(cable, pos, hit.getLocation(), hit.getDirection());
			if (side != null)
			{
				// The client keeps the block too and waits for the server's update.
				if (!level.isClientSide)
				{
					ItemStack item = cable.removeFacade(side);
					if (!player.isCreative())
						popResource(level, pos, item);
				}
				return false;
			}
		}
		return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
	}

	// --- Wrench ---

	/** The face nearest to the hit, seen from the block's centre: a hit at x + 0.9 picks EAST. */
	private static Direction faceAt(UseOnContext context)
	{
		Vec3 rel = context.getClickLocation().subtract(Vec3.atCenterOf(context.getClickedPos()));
		double x = Math.abs(rel.x), y = Math.abs(rel.y), z = Math.abs(rel.z);
		if (x >= y && x >= z)
			return rel.x > 0 ? Direction.EAST : Direction.WEST;
		if (y >= z)
			return rel.y > 0 ? Direction.UP : Direction.DOWN;
		return rel.z > 0 ? Direction.SOUTH : Direction.NORTH;
	}

	/** Takes the facade off that face if it has one; false when there is none. */
	private boolean takeFacade(UseOnContext context, Direction side)
	{
		Level level = context.getLevel();
		if (!(level.getBlockEntity(context.getClickedPos()) instanceof DataCableBlockEntity cable)
			|| !cable.hasFacade(side))
			return false;
		if (level.isClientSide)
			return true;
		ItemStack item = cable.removeFacade(side);
		Player player = context.getPlayer();
		if (player == null)
			popResource(level, context.getClickedPos(), item);
		else if (!player.isCreative())
			player.getInventory().placeItemBackInInventory(item);
		return true;
	}

	/** On a facade, takes it off; otherwise cuts or restores the port on that face. */
	@Override
	public InteractionResult onWrenched(BlockState state, UseOnContext context)
	{
		Direction side = faceAt(context);
		if (takeFacade(context, side))
			return InteractionResult.SUCCESS;
		// The client gets the new ports through the block update.
		if (!context.getLevel().isClientSide)
			toggle(context.getLevel(), context.getClickedPos(), state, side);
		return InteractionResult.SUCCESS;
	}

	/** On a facade, takes it off; otherwise picks the cable up. */
	@Override
	public InteractionResult onSneakWrenched(BlockState state, UseOnContext context)
	{
		if (takeFacade(context, faceAt(context)))
			return InteractionResult.SUCCESS;
		return CAWrenchable.super.onSneakWrenched(state, context);
	}

	@Override
	public Class<DataCableBlockEntity> getBlockEntityClass()
	{
		return DataCableBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends DataCableBlockEntity> getBlockEntityType()
	{
		return CABlockEntities.DATA_CABLE.get();
	}
}
