/*
 * Draws the precision machines' shaft through the ShaftVisual superclass, and adds one head
 * instance whose kind depends on the machine. The coil winder gets a rotating flyer that spins
 * about Y. Every other machine gets an oriented head turned once to its facing. Each frame,
 * animate lowers whichever instance exists by the block entity's rendered head drop, so every
 * method checks both fields for null.
 */
package fr.zalvetec.computingages.client.machines;

import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.base.RotatingInstance;
import com.simibubi.create.content.kinetics.base.ShaftVisual;
import com.simibubi.create.foundation.render.AllInstanceTypes;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlock;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;

import java.util.function.Consumer;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.Direction;

import org.joml.Quaternionf;

/** Flywheel visual for the precision machines: the shaft plus the dropping head. */
public class PrecisionMachineVisual extends ShaftVisual<PrecisionMachineBlockEntity> implements SimpleDynamicVisual {

    // Only one is used: the coil winder gets a spinning flyer, the other
    // machines a head turned to their facing.
    private final OrientedInstance head;
    /**
     * This field is set only for the coil winder, and head is then null.
     */
    private final RotatingInstance flyer;

    public PrecisionMachineVisual(VisualizationContext context, PrecisionMachineBlockEntity blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);

        // The machine type is checked once here, so the instance kind stays fixed for the visual's
        // lifetime.
        if (blockEntity instanceof CoilWinderBlockEntity) {
            head = null;
            flyer = instancerProvider().instancer(AllInstanceTypes.ROTATING,
                    Models.partial(CAPartialModels.COIL_WINDER_HEAD)).createInstance();
            flyer.setRotationAxis(Direction.Axis.Y);
        } else {
            flyer = null;
            Direction facing = blockState.getValue(PrecisionMachineBlock.HORIZONTAL_FACING);
            head = instancerProvider().instancer(InstanceTypes.ORIENTED,
                    Models.partial(CAPartialModels.headOf(blockState.getBlock()))).createInstance();
            // The facing is read once at construction, so the head keeps that rotation until the
            // visual is rebuilt.
            head.rotation(new Quaternionf(Axis.YP.rotationDegrees(AngleHelper.horizontalAngle(facing))));
        }

        // Running one update here places the head before the first frame is drawn.
        animate(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        animate(ctx.partialTick());
    }

    private void animate(float partialTick) {
        // The drop is in blocks, and the same value lowers the head in PrecisionMachineRenderer.
        float offset = blockEntity.getRenderedHeadDrop(partialTick);
        if (head != null) {
            // The position is reset from the visual position every frame, so the drop does not
            // build up across frames.
            head.position(getVisualPosition())
                    .translatePosition(0, -offset, 0)
                    .setChanged();
        }
        if (flyer != null) {
            // The flyer spins only while it is lowered, at three times the block's speed, which
            // matches the 3x angle in the renderer's fallback path.
            flyer.setPosition(getVisualPosition())
                    .nudge(0, -offset, 0)
                    .setRotationalSpeed(offset > 0 ? blockEntity.getSpeed() * 3f * 6f : 0)
                    .setChanged();
        }
    }

    @Override
    public void updateLight(float partialTick) {
        super.updateLight(partialTick);
        // Unlike the crystal puller rod, the head takes its light from the machine's own position.
        if (head != null) relight(new FlatLit[]{head});
        if (flyer != null) relight(new FlatLit[]{flyer});
    }

    @Override
    protected void _delete() {
        super._delete();
        // Only the instance that was created is non-null, so only that one gets freed.
        if (head != null) head.delete();
        if (flyer != null) flyer.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        super.collectCrumblingInstances(consumer);
        // Whichever head exists is added so it shows cracks when the block is being broken.
        if (head != null) consumer.accept(head);
        if (flyer != null) consumer.accept(flyer);
    }
}
