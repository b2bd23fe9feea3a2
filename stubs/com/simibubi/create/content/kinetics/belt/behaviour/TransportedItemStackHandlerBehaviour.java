// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.behaviour;

import java.util.List;
import java.util.function.Function;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

/** Lets machines above a belt or depot work on the items it carries. */
public class TransportedItemStackHandlerBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<TransportedItemStackHandlerBehaviour> TYPE = new BehaviourType<>("transported_item_handler");

    private final ProcessingCallback processing;

    public TransportedItemStackHandlerBehaviour(SmartBlockEntity be, ProcessingCallback processing) {
        super(be);
        this.processing = processing;
    }

    public void handleProcessingOnItem(TransportedItemStack item, TransportedResult processOutput) {
        // Items other than the given one get doNothing() in this stub, where Create's lambda
        // returns null for them; the applyToEachItem loop in this stub's BeltInventory skips both
        // alike.
        handleCenteredProcessingOnAllItems(.51f, t -> t == item ? processOutput : TransportedResult.doNothing());
    }

    public void handleCenteredProcessingOnAllItems(float maxDistanceFromCenter,
            Function<TransportedItemStack, TransportedResult> processFunction) {
        processing.applyToAllItems(maxDistanceFromCenter, processFunction);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** Runs the function on each item near the centre and applies its result. */
    @FunctionalInterface
    public interface ProcessingCallback {
        void applyToAllItems(float maxDistanceFromCenter, Function<TransportedItemStack, TransportedResult> processFunction);
    }

    /** What becomes of a processed item: unchanged, removed, or replaced by outputs. */
    public static class TransportedResult {
        private final List<TransportedItemStack> outputs;
        private final TransportedItemStack heldOutput;

        private TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            this.outputs = outputs;
            this.heldOutput = heldOutput;
        }

        public static TransportedResult doNothing() {
            return new TransportedResult(null, null);
        }

        public static TransportedResult removeItem() {
            return new TransportedResult(List.of(), null);
        }

        public static TransportedResult convertTo(TransportedItemStack output) {
            return new TransportedResult(List.of(output), null);
        }

        public static TransportedResult convertTo(List<TransportedItemStack> outputs) {
            return new TransportedResult(outputs, null);
        }

        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs,
                TransportedItemStack heldOutput) {
            return new TransportedResult(outputs, heldOutput);
        }

        public boolean doesNothing() {
            return outputs == null;
        }

        public List<TransportedItemStack> getOutputs() {
            return outputs;
        }

        /** What stays held where the item was, or null. */
        public TransportedItemStack getHeldOutput() {
            return heldOutput;
        }

    }
}
