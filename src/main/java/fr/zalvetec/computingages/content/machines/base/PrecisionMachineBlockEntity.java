/*
 * Base for kinetic machines that work items either on a belt two blocks below or as loose item
 * entities one block below. PrecisionProcessingBehaviour runs the timed cycle and calls back
 * through Specifics for speed, cycle length, processing, step sounds and particles. Recipes come
 * from sequenced assembly steps and plain recipes of the subclass's type. Each one is tested in
 * turn for rotation speed, machine tier and ingredients held in the internal inventory. On a
 * processing step, the matched ingredients are taken when the recipe consumes them, and one input
 * item becomes the recipe results. A copy of that input is sent to clients for the work particles.
 */
package fr.zalvetec.computingages.content.machines.base;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Kinetic machine with a recipe, an inventory, the shared processing
 * cycle and work particles.
 */
public abstract class PrecisionMachineBlockEntity extends KineticBlockEntity implements PrecisionProcessingBehaviour.Specifics {
    /**
     * Set in addBehaviours, not in the constructor, so it is null until behaviours are built. The
     * render and cycle methods dereference it directly.
     */
    public PrecisionProcessingBehaviour processing;
    public final MachineInventory inventory;
    /**
     * One-item copy of the last input processed, used only to pick the particle texture. It is
     * written only into client packets, so after loading from disk it stays empty until something
     * is processed again.
     */
    private ItemStack lastProcessed = ItemStack.EMPTY;

    protected PrecisionMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state);
        // The slot count is fixed by the subclass. Every loop below iterates over this inventory's
        // slots.
        inventory = new MachineInventory(slots);
    }

    protected abstract CARecipeTypes getRecipeType();

    public abstract boolean isItemValid(int slot, ItemStack stack);

    /** Maximum recipe tier this machine can run. */
    public int getMachineTier() {
        // With the default of 0, any recipe whose tier is above 0 reports TIER_TOO_LOW until a
        // subclass overrides this.
        return 0;
    }

    /**
     * Divides the rotation speed in getCycleSpeed. A value of 2 halves the cycle speed for the
     * same rotation.
     */
    protected float getSlowness() {
        return 1;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        processing = new PrecisionProcessingBehaviour(this);
        behaviours.add(processing);
    }

    @Override
    protected AABB createRenderBoundingBox() {
        // Starting from the block's own cube, the box grows 1.5 blocks down and 1 block up. The
        // lowered head and the belt below therefore stay in view.
        return new AABB(worldPosition).expandTowards(0, -1.5, 0).expandTowards(0, 1, 0);
    }

    /** Depth of the head at rest, subtracted from its travel. */
    public float getHeadRestDepth() {
        return 0;
    }

    public float getRenderedHeadDrop(float partialTicks) {
        // The behaviour's head offset is scaled by the travel, which is the mode's head offset
        // minus the rest depth. With a head offset of 1 and a rest depth of 0.25, a full offset
        // gives a drop of 0.75 blocks.
        return processing.getRenderedHeadOffset(partialTicks) * (processing.mode.headOffset - getHeadRestDepth());
    }

    @Override
    public float getCycleSpeed() {
        // Keeps the sign of the rotation speed. For example, speed -64 with slowness 2 gives -32.
        return getSpeed() / getSlowness();
    }

    @Override
    public int getCycleLength() {
        // cycleProgress divides the running ticks by this value, so 60 ticks give 0.25.
        return 240;
    }

    // ----- recipes -----

    /** The first runnable recipe for a stack, or else the first candidate recipe. */
    public Optional<RecipeHolder<PrecisionRecipe>> getRecipe(ItemStack item) {
        // With no level yet, or with an empty stack, there is nothing to look up.
        if (level == null || item.isEmpty()) {
            return Optional.empty();
        }
        List<RecipeHolder<PrecisionRecipe>> candidates = candidates(item);
        // The first candidate with no problem wins, so list order sets the priority: sequenced
        // assembly steps come before plain recipes.
        for (var holder : candidates) {
            if (checkRequirements(holder.value()) == null) {
                return Optional.of(holder);
            }
        }
        // Nothing runnable: show the first recipe with its reason why not.
        return candidates.isEmpty() ? Optional.empty() : Optional.of(candidates.getFirst());
    }

    private List<RecipeHolder<PrecisionRecipe>> candidates(ItemStack item) {
        List<RecipeHolder<PrecisionRecipe>> candidates = new ArrayList<>(
                SequencedAssemblyRecipe.getRecipes(level, item, getRecipeType().getType(), PrecisionRecipe.class, holder -> true));
        SingleRecipeInput input = new SingleRecipeInput(item);
        for (RecipeHolder<?> holder :
                level.getRecipeManager().getRecipesFor(getRecipeType().getType(), input, level)) {
            // The lookup can return other recipe classes registered under the same type. Only
            // PrecisionRecipe instances are kept, which is what makes the unchecked cast below
            // hold.
            if (holder.value() instanceof PrecisionRecipe) {
                @SuppressWarnings("unchecked")
                RecipeHolder<PrecisionRecipe> unwrapped = (RecipeHolder<PrecisionRecipe>) holder;
                candidates.add(unwrapped);
            }
        }
        return candidates;
    }

    /** Which requirement holds a recipe back; {@link #problem} returns {@code null} when none does. */
    public enum Problem { TOO_SLOW, TIER_TOO_LOW, MISSING_INGREDIENT }

    public Problem problem(PrecisionRecipe recipe) {
        // Checks run in a fixed order, and the first failure is the one reported. Speed fails if
        // the kinetic speed requirement is unmet, or if the absolute speed is under the recipe
        // minimum. For example, a minimum of 64 at speed -32 gives TOO_SLOW.
        if (!isSpeedRequirementFulfilled() || Math.abs(getSpeed()) < recipe.getMinSpeed()) {
            return Problem.TOO_SLOW;
        }
        if (recipe.getTier() > getMachineTier()) {
            return Problem.TIER_TOO_LOW;
        }
        // The ingredient search runs last, and only once speed and tier both pass.
        if (findMachineIngredients(recipe) == null) {
            return Problem.MISSING_INGREDIENT;
        }
        return null;
    }

    /** The human reason behind {@link #problem}. */
    public Component checkRequirements(PrecisionRecipe recipe) {
        Problem problem = problem(recipe);
        if (problem == null) {
            return null;
        }
        return switch (problem) {
            case TOO_SLOW -> CALang.translateDirect("machine.too_slow", recipe.getMinSpeed());
            case TIER_TOO_LOW -> CALang.translateDirect("machine.tier_too_low", recipe.getTier());
            case MISSING_INGREDIENT -> CALang.translateDirect("machine.missing_ingredient");
        };
    }

    // ----- parts below the head -----

    /** The part on the belt right below the head, or else an item entity just below. */
    public ItemStack partBelow() {
        if (level == null) {
            return ItemStack.EMPTY;
        }
        // Looks for a belt two blocks down, under the head. If no belt handler is there, it falls
        // back to loose items in the block right below.
        var handler = BlockEntityBehaviour.get(level, worldPosition.below(2),
                TransportedItemStackHandlerBehaviour.TYPE);

        if (handler != null) {
            // A one-element array lets the lambda store its result. Only the first stack visited
            // is kept, and it is copied so the caller cannot change the belt's stack.
            ItemStack[] found = {ItemStack.EMPTY};
            handler.handleCenteredProcessingOnAllItems(0.5f, transported -> {
                if (found[0].isEmpty()) {
                    found[0] = transported.stack.copy();
                }
                // doNothing leaves every visited belt item in place.
                return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
            });
            return found[0];
        }

        // Only reached when no belt handler exists. The first living item entity inside the cube
        // of the block below is used.
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, new AABB(worldPosition.below()))) {
            if (entity.isAlive()) {
                return entity.getItem().copy();
            }
        }
        return ItemStack.EMPTY;
    }

    /** Progress of the current cycle for the renderer, 0..1 while working. */
    public float cycleProgress() {
        // Absolute ticks over the cycle length, capped at 1. For example, -60 running ticks over
        // 240 give 0.25, and a stopped machine gives 0.
        return processing.running
                ? Math.min(1, (float) Math.abs(processing.runningTicks) / getCycleLength())
                : 0;
    }

    /** One machine ingredient slot per requirement; {@code null} = missing stock. */
    protected int[] findMachineIngredients(PrecisionRecipe recipe) {
        // Each requirement greedily takes the first slot that matches. The result gives, for each
        // requirement in order, the chosen slot index.
        List<Ingredient> needed = recipe.getMachineIngredients();
        int[] slots = new int[needed.size()];
        // When ingredients are consumed, this counts how many requirements already draw on each
        // slot, so no slot is asked for more items than it holds.
        int[] reserved = new int[inventory.getSlots()];
        boolean consumed = recipe.consumesMachineIngredients();

        // An empty requirement list returns an empty array, not null, so the recipe has no
        // ingredient problem.
        for (int i = 0; i < needed.size(); i++) {
            boolean found = false;
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (stack.isEmpty() || !needed.get(i).test(stack)) {
                    continue;
                }
                // Example: two requirements match iron, slot 0 holds 1 and slot 1 holds 3. The
                // first takes slot 0, and the second skips it (1 <= 1) and takes slot 1. Without
                // consumption the reservations are never checked, so one item can satisfy several
                // requirements.
                if (consumed && stack.getCount() <= reserved[slot]) {
                    continue;
                }
                reserved[slot]++;
                slots[i] = slot;
                found = true;
                break;
            }
            if (!found) {
                return null;
            }
        }
        return slots;
    }

    // ----- processing -----

    private boolean canProcess(ItemStack stack, boolean simulate, Consumer<List<ItemStack>> output) {
        // Re-resolves the recipe on every call. A simulated call returns before anything changes.
        Optional<RecipeHolder<PrecisionRecipe>> holder = getRecipe(stack);
        if (holder.isEmpty()) {
            return false;
        }
        PrecisionRecipe recipe = holder.get().value();
        if (checkRequirements(recipe) != null) {
            return false;
        }
        if (simulate) {
            return true;
        }

        // This cannot be null: checkRequirements just passed, and nothing has touched the
        // inventory since.
        int[] slots = findMachineIngredients(recipe);
        if (recipe.consumesMachineIngredients()) {
            for (int slot : slots) {
                // Removes one item for each requirement, so a slot chosen twice loses two items.
                inventory.extractItem(slot, 1, false);
            }
        }
        // Only one item of the input stack is processed per call, and the caller removes that item
        // through the output callback.
        lastProcessed = stack.copyWithCount(1);
        output.accept(RecipeApplier.applyRecipeOn(level, stack.copyWithCount(1), recipe, true));
        return true;
    }

    @Override
    public boolean tryProcessOnBelt(TransportedItemStack input, List<ItemStack> outputList, boolean simulate) {
        // A null output list still runs the recipe and takes the ingredients, but the results are
        // dropped.
        return canProcess(input.stack, simulate, outputList == null
                ? results -> {}
                : outputList::addAll);
    }

    @Override
    public boolean tryProcessInWorld(ItemEntity itemEntity, boolean simulate) {
        ItemStack item = itemEntity.getItem();
        // This runs only on a real processing step. It takes one item from the entity, removes the
        // entity once its stack is empty, and spawns each result at the entity's position with a
        // small random velocity.
        return canProcess(item, simulate, results -> {
            item.shrink(1);
            if (item.isEmpty()) {
                itemEntity.discard();
            }
            for (ItemStack result : results) {
                ItemEntity created = new ItemEntity(level, itemEntity.getX(), itemEntity.getY(),
                        itemEntity.getZ(), result);
                created.setDefaultPickUpDelay();
                created.setDeltaMovement(VecHelper.offsetRandomly(Vec3.ZERO, level.random, 0.05f));
                level.addFreshEntity(created);
            }
        });
    }

    @Override
    public void onStepApplied() {
        if (level != null) {
            // A null player means no nearby player is left out of hearing the sound.
            level.playSound(null, worldPosition, getStepSound(), SoundSource.BLOCKS, 0.5f, 1);
        }
    }

    protected SoundEvent getStepSound() {
        return SoundEvents.CHAIN_PLACE;
    }

    @Override
    public void spawnWorkParticles(PrecisionProcessingBehaviour.Mode mode) {
        // Without a known processed item there is nothing to draw. This is the case on clients
        // that have not yet received a packet carrying one.
        if (level == null || lastProcessed.isEmpty()) {
            return;
        }
        // In belt mode, particles start 0.25 above the centre of the block two below, near the
        // belt surface. Otherwise they start 0.25 below the centre of the block one below.
        Vec3 center = VecHelper.getCenterOf(worldPosition.below(mode == PrecisionProcessingBehaviour.Mode.BELT ? 2 : 1))
                .add(0, mode == PrecisionProcessingBehaviour.Mode.BELT ? 0.25 : -0.25, 0);
        for (int i = 0; i < 6; i++) {
            // Six particles, each with a random horizontal spread of up to 0.1. The vertical part
            // is zeroed, then replaced by a fixed upward 0.1.
            Vec3 motion = VecHelper.offsetRandomly(Vec3.ZERO, level.random, 0.1f).multiply(1, 0, 1).add(0, 0.1, 0);
            level.addParticle(new ItemParticleOption(ParticleTypes.ITEM, lastProcessed),
                    center.x, center.y, center.z, motion.x, motion.y, motion.z);
        }
    }

    // ----- goggles and serialization -----

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The kinetic lines come first, then a contents header. Each non-empty slot gets one
        // indented line with its name and count, and an "empty" line appears when all slots are
        // empty.
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        CALang.translate("machine.contents").forGoggles(tooltip);
        boolean any = false;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            any = true;
            CALang.builder()
                    .add(stack.getHoverName().copy().withStyle(net.minecraft.ChatFormatting.GRAY))
                    .add(CALang.text(" x" + stack.getCount()).style(net.minecraft.ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip, 1);
        }
        if (!any) {
            CALang.translate("machine.empty").style(net.minecraft.ChatFormatting.DARK_GRAY)
                    .forGoggles(tooltip, 1);
        }
        // Returning true makes the goggles show this tooltip.
        return true;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        // The inventory goes into both saves and client packets. LastProcessed is added only to
        // client packets.
        compound.put("Inventory", inventory.serializeNBT(registries));
        if (clientPacket && !lastProcessed.isEmpty()) {
            compound.put("LastProcessed", lastProcessed.save(registries));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        inventory.deserializeNBT(registries, compound.getCompound("Inventory"));
        if (clientPacket) {
            // Client packets always overwrite lastProcessed. When the tag is absent, parsing the
            // empty compound resets it to EMPTY.
            lastProcessed = ItemStack.parseOptional(registries, compound.getCompound("LastProcessed"));
        }
        super.read(compound, registries, clientPacket);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops every stored stack at the machine's position once the kinetic teardown has run.
        ItemHelper.dropContents(level, worldPosition, inventory);
    }

    /** Machine inventory; slot validation is delegated to {@link #isItemValid}. */
    public class MachineInventory extends ItemStackHandler {
        MachineInventory(int slots) {
            super(slots);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The outer machine decides which item is valid in which slot, so subclasses set the
            // slot rules without subclassing the handler.
            return PrecisionMachineBlockEntity.this.isItemValid(slot, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity for saving on both sides. Only the server pushes a sync
            // packet, which keeps the goggle contents and ingredient checks on clients current.
            setChanged();
            if (level != null && !level.isClientSide) {
                sendData();
            }
        }
    }
}
