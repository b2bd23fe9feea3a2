// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.gametest.framework;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    public BlockPos absolutePos(BlockPos relative) {
        return testInfo.getStructureBlockPos().offset(relative);
    }

    public BlockState getBlockState(BlockPos pos) {
        return getLevel().getBlockState(absolutePos(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = getLevel().getBlockEntity(absolutePos(pos));
        if (blockEntity == null) {
            throw new GameTestAssertException("Missing block entity at " + pos);
        }
        return (T) blockEntity;
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        getLevel().setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    /**
     * Ignores gameType, so the player is neither creative nor spectator. The game's mock player
     * overrides isCreative and isSpectator to match the mode it is given.
     */
    public Player makeMockPlayer(GameType gameType) {
        return new Player(getLevel(), BlockPos.ZERO, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
        };
    }

    public void useBlock(BlockPos pos, Player player) {
        BlockPos abs = absolutePos(pos);
        useBlock(pos, player, new BlockHitResult(Vec3.atCenterOf(abs), Direction.NORTH, abs, true));
    }

    public void useBlock(BlockPos pos, Player player, BlockHitResult hit) {
        BlockState state = getLevel().getBlockState(absolutePos(pos));
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack held = player.getItemInHand(hand);
        ItemInteractionResult result = state.useItemOn(held, getLevel(), player, hand, hit);
        if (result.consumesAction()) {
            return;
        }
        if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                && state.useWithoutItem(getLevel(), player, hit).consumesAction()) {
            return;
        }
        held.useOn(new UseOnContext(player, hand, hit));
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        if (condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (!state.is(block)) {
            throw new GameTestAssertException("Expected " + block + ", got " + state.getBlock() + " at " + pos);
        }
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, T value) {
        BlockState state = getBlockState(pos);
        T actual = state.getValue(property);
        if (!actual.equals(value)) {
            throw new GameTestAssertException("Expected property " + property.getName() + " to be " + value
                    + ", is " + actual + " at " + pos);
        }
    }

    public void assertItemEntityPresent(Item item, BlockPos pos, double range) {
        Vec3 center = Vec3.atBottomCenterOf(absolutePos(pos));
        AABB area = new AABB(center.x - range, center.y - range, center.z - range,
                center.x + range, center.y + range, center.z + range);
        for (ItemEntity entity : getLevel().getEntitiesOfClass(ItemEntity.class, area)) {
            if (entity.getItem().is(item)) {
                return;
            }
        }
        throw new GameTestAssertException("Expected " + item + " item within " + range + " of " + pos);
    }

    public void onEachTick(Runnable task) {
        testInfo.onEachTick(task);
    }

    public void runAfterDelay(long delay, Runnable task) {
        testInfo.runAfterDelay(delay, task);
    }

    public GameTestSequence startSequence() {
        return testInfo.createSequence();
    }

    public void succeed() {
        testInfo.succeed();
    }

    public void succeedWhen(Runnable condition) {
        startSequence().thenWaitUntil(condition).thenSucceed();
    }
}
