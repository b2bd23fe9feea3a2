package fr.zalvetec.computingages.content.network;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A radio that lets the computers cabled to it talk wirelessly: the radio modem, or the Wi-Fi
 * router, which reaches further and broadcasts an SSID kept by its {@link WifiRouterBlockEntity}.
 */
public class RadioBlock extends HorizontalDirectionalBlock implements IBE<WifiRouterBlockEntity>, CAWrenchable
{
	private static final MapCodec<RadioBlock> MODEM_CODEC = simpleCodec(p -> new RadioBlock(p, false));
	private static final MapCodec<RadioBlock> ROUTER_CODEC = simpleCodec(p -> new RadioBlock(p, true));

	/** True for the Wi-Fi router, false for the radio modem. */
	public final boolean router;

	public RadioBlock(BlockBehaviour.Properties properties, boolean router)
	{
		super(properties);
		this.router = router;
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected MapCodec<? extends HorizontalDirectionalBlock> codec()
	{
		return router ? ROUTER_CODEC : MODEM_CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// The front faces the player who placed it.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	/** Range in blocks before the server's wireless range multiplier: 128 for the modem, 256 for the router. */
	public int baseRange()
	{
		return router ? 256 : 128;
	}

	/** Only the router has a block entity; the modem keeps nothing. */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
	{
		return router ? IBE.super.newBlockEntity(pos, state) : null;
	}

	@Override
	public Class<WifiRouterBlockEntity> getBlockEntityClass()
	{
		return WifiRouterBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends WifiRouterBlockEntity> getBlockEntityType()
	{
		return CABlockEntities.WIFI_ROUTER.get();
	}
}
