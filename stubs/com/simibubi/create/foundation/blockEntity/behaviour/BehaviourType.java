// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.blockEntity.behaviour;

/** The key a behaviour is stored under in its block entity. */
public final class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BehaviourType[" + name + "]";
    }
}
