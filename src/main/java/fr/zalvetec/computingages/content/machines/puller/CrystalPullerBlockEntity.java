/*
 * Block entity of the crystal puller: it works its basin with crystal-pulling recipes only, as a
 * timed run. When the basin logic starts or repeats a recipe, a duration is computed from the
 * recipe and the rotation speed, then counted down each tick on both sides. The client spawns
 * flame particles, while the server, at zero, applies the recipe, plays a sound, rechecks the
 * basin and syncs. Rotation over the configured maximum pauses everything. The running flag and
 * both tick counts are saved and synced.
 */
package fr.zalvetec.computingages.content.machines.puller;

import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class CrystalPullerBlockEntity extends BasinOperatingBlockEntity {

    private static final Object RECIPE_CACHE_KEY = new Object();

    /** Fallback duration if the recipe doesn't declare one. */
    private static final int DEFAULT_DURATION = 600;

    public boolean running;
    /**
     * Ticks left in the current run, counted down to 0 in tick().
     */
    public int processingTicks;
    /**
     * Length of the current run, kept so progress can be shown as a fraction.
     */
    public int totalTicks;

    public CrystalPullerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean isTooFast() {
        return Math.abs(getSpeed()) > CAConfig.SERVER.crystalPullerMaxSpeed.get();
    }

    public boolean hasBasin() {
        return getBasin().isPresent();
    }

    /** Crucible pull progress, 0 -> 1. */
    public float getPullProgress(float partialTicks) {
        // No run, or no length yet, gives 0, which also keeps the division below away from a zero
        // total.
        if (!running || totalTicks <= 0) return 0;
        // Example: totalTicks 600, processingTicks 150, partialTicks 0 gives 1 - 150/600 = 0.75;
        // the clamp holds the result within 0..1.
        return Mth.clamp(1 - (processingTicks - partialTicks) / totalTicks, 0, 1);
    }

    private int computeDuration() {
        int base = DEFAULT_DURATION;
        // A recipe without a positive processing duration falls back to 600 ticks.
        if (currentRecipe instanceof ProcessingRecipe<?, ?> pr && pr.getProcessingDuration() > 0)
            base = pr.getProcessingDuration();

        float speed = Math.max(1f, Math.abs(getSpeed()));
        // Slower rotation stretches the run: with a maximum of 64 and speed 16 the factor is 4, so
        // a 600-tick base becomes 2400. Speed below 1, including 0, counts as 1, and the factor
        // stays between 1 and 8.
        float factor = Mth.clamp(CAConfig.SERVER.crystalPullerMaxSpeed.get() / speed, 1f, 8f);
        // Never shorter than 20 ticks.
        return Math.max(20, Mth.ceil(base * factor));
    }

    @Override
    protected boolean updateBasin() {
        // While over the speed limit, the parent's recipe search is skipped entirely.
        if (isTooFast()) return true;
        return super.updateBasin();
    }

    @Override
    public void startProcessingBasin() {
        // A run already in progress is not restarted, so its countdown is not reset midway.
        if (running) return;
        super.startProcessingBasin();
        running = true;
        totalTicks = processingTicks = computeDuration();
    }

    @Override
    public boolean continueWithPreviousRecipe() {
        // Reuses the same recipe and starts a fresh countdown at the current speed.
        running = true;
        totalTicks = processingTicks = computeDuration();
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!running || level == null) return;
        // Zero speed stalls the countdown without ending the run; excess speed does the same on
        // the next line.
        if (getSpeed() == 0) return;
        if (isTooFast()) return;

        // Both sides count down, so the client's progress keeps moving between syncs.
        if (processingTicks > 0) processingTicks--;

        if (level.isClientSide) {
            // On about one tick in six, a small flame appears below the block, within 0.3 of its
            // centre on x and z.
            if (level.random.nextInt(6) == 0)
                level.addParticle(ParticleTypes.SMALL_FLAME,
                        worldPosition.getX() + 0.5 + (level.random.nextFloat() - 0.5) * 0.6,
                        worldPosition.getY() - 1.2,
                        worldPosition.getZ() + 0.5 + (level.random.nextFloat() - 0.5) * 0.6,
                        0, 0.01, 0);
            // Only the server finishes the run.
            return;
        }

        if (processingTicks > 0) return;
        // The flag is cleared first so the running guard in startProcessingBasin does not block
        // the basin recheck scheduled below.
        running = false;
        applyBasinRecipe();
        level.playSound(null, worldPosition, SoundEvents.AMETHYST_CLUSTER_PLACE, SoundSource.BLOCKS, 0.8f, 0.6f);
        basinChecker.scheduleUpdate();
        sendData();
    }

    @Override
    protected void onBasinRemoved() {
        // Losing the basin drops the run and its countdown; totalTicks is left as is but unused
        // while not running.
        running = false;
        processingTicks = 0;
    }

    @Override
    protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> r) {
        return r.value().getType() == CARecipeTypes.CRYSTAL_PULLING.getType();
    }

    @Override
    protected Object getRecipeCacheKey() {
        return RECIPE_CACHE_KEY;
    }

    @Override
    protected boolean isRunning() {
        return running;
    }

    @Override
    protected AABB createRenderBoundingBox() {
        // The bounds reach 1.5 blocks down, so anything drawn below the block, such as the flame
        // particles, stays inside them.
        return new AABB(worldPosition).expandTowards(0, -1.5, 0);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // Always shows the allowed speed. It then adds either a too-fast warning or, while
        // running, the progress as a whole percent (0.75 shows as 75), plus a note when no basin
        // is found.
        CALang.translate("crystal_puller.speed_window", CAConfig.SERVER.crystalPullerMaxSpeed.get())
                .style(ChatFormatting.GRAY).forGoggles(tooltip);

        if (isTooFast())
            CALang.translate("crystal_puller.too_fast").style(ChatFormatting.RED).forGoggles(tooltip);
        else if (running)
            CALang.translate("crystal_puller.progress", Mth.floor(getPullProgress(0) * 100))
                    .style(ChatFormatting.GOLD).forGoggles(tooltip);

        if (getBasin().isEmpty())
            CALang.translate("crystal_puller.no_basin").style(ChatFormatting.DARK_GRAY).forGoggles(tooltip);
        return true;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        // Written for client packets too, so clients get the countdown and total they use for
        // progress and particles.
        compound.putBoolean("Running", running);
        compound.putInt("Ticks", processingTicks);
        compound.putInt("Total", totalTicks);
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        running = compound.getBoolean("Running");
        processingTicks = compound.getInt("Ticks");
        totalTicks = compound.getInt("Total");
        super.read(compound, registries, clientPacket);
    }
}
