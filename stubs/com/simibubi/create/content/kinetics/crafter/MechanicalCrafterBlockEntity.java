// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.crafter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A mechanical crafter holding one item. Crafters side by side facing the same way form one grid, laid
 * out as seen from their front; once turned and left alone for WAIT ticks, a grid whose items make a
 * mechanical crafting (else crafting) recipe uses them up, and the result leaves through the front of
 * its lowest filled crafter (the leftmost of them), which is the one to turn, to the block there, or drops. Connecting crafters with a
 * wrench is not needed here.
 */
public class MechanicalCrafterBlockEntity extends KineticBlockEntity {
    public static final int WAIT = 20;

    private ItemStack item = ItemStack.EMPTY;
    private long changedAt;

    public MechanicalCrafterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
        changedAt = level == null ? 0 : level.getGameTime();
        notifyUpdate();
    }

    private Direction facing() {
        return getBlockState().getValue(MechanicalCrafterBlock.HORIZONTAL_FACING);
    }

    /** The position along the grid's rows, growing to the right as seen from the front. */
    private int column(BlockPos pos) {
        Direction right = facing().getOpposite().getClockWise();
        return pos.getX() * right.getStepX() + pos.getZ() * right.getStepZ();
    }

    /** The crafters joined to this one, side by side and facing the same way. */
    private List<MechanicalCrafterBlockEntity> grid() {
        List<MechanicalCrafterBlockEntity> grid = new ArrayList<>(List.of(this));
        Deque<MechanicalCrafterBlockEntity> open = new ArrayDeque<>(grid);
        while (!open.isEmpty()) {
            MechanicalCrafterBlockEntity crafter = open.pop();
            for (Direction side : Direction.values()) {
                if (side.getAxis() != facing().getAxis()
                        && level.getBlockEntity(crafter.worldPosition.relative(side)) instanceof MechanicalCrafterBlockEntity next
                        && next.facing() == facing() && !grid.contains(next)) {
                    grid.add(next);
                    open.push(next);
                }
            }
        }
        return grid;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || getSpeed() == 0 || item.isEmpty()) {
            return;
        }
        List<MechanicalCrafterBlockEntity> grid = grid();
        MechanicalCrafterBlockEntity output = grid.stream().filter(c -> !c.item.isEmpty()).min(Comparator
                .comparingInt((MechanicalCrafterBlockEntity c) -> c.worldPosition.getY())
                .thenComparingInt(c -> column(c.worldPosition))).orElseThrow();
        if (output != this || grid.stream().anyMatch(c -> level.getGameTime() - c.changedAt < WAIT)) {
            return;
        }
        int left = grid.stream().mapToInt(c -> column(c.worldPosition)).min().orElse(0);
        int top = grid.stream().mapToInt(c -> c.worldPosition.getY()).max().orElse(0);
        int width = grid.stream().mapToInt(c -> column(c.worldPosition)).max().orElse(0) - left + 1;
        int height = top - grid.stream().mapToInt(c -> c.worldPosition.getY()).min().orElse(0) + 1;
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.EMPTY));
        for (MechanicalCrafterBlockEntity crafter : grid) {
            items.set(column(crafter.worldPosition) - left + (top - crafter.worldPosition.getY()) * width, crafter.item);
        }
        CraftingInput input = CraftingInput.ofPositioned(width, height, items).input();
        Recipe<CraftingInput> recipe = level.getRecipeManager().getRecipeFor(AllRecipeTypes.MECHANICAL_CRAFTING.<CraftingInput, Recipe<CraftingInput>>getType(), input, level)
                .or(() -> level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level))
                .map(RecipeHolder::value).orElse(null);
        if (recipe == null) {
            return;
        }
        grid.forEach(crafter -> crafter.setItem(ItemStack.EMPTY));
        ItemStack result = recipe.getResultItem(level.registryAccess()).copy();
        BlockPos front = worldPosition.relative(facing());
        Block.popResource(level, front, DirectBeltInputBehaviour.handOn(level, front, facing().getOpposite(), result, false));
    }

    @Override
    public void destroy() {
        super.destroy();
        Block.popResource(level, worldPosition, item);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (!item.isEmpty()) {
            compound.put("Item", item.save(registries));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        item = ItemStack.parseOptional(registries, compound.getCompound("Item"));
        super.read(compound, registries, clientPacket);
    }
}
