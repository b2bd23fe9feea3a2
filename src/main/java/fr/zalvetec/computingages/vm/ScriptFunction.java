/*
 * Pairs a prototype with the array of values it closes over; the name comes from the prototype,
 * while the printed form uses an identity hash, such as 255 giving "function: 0xff".
 */
package fr.zalvetec.computingages.vm;

import fr.zalvetec.computingages.vm.lang.Proto;

/**
 * A script function: its prototype, and the values it closes over.
 */
public final class ScriptFunction {

    final Proto proto;
    final Object[] module;

    ScriptFunction(final Proto proto,
                   final Object[] module) {
        this.proto = proto;
        this.module = module;
    }

    public String name() {
        return proto.name;
    }

    @Override
    public String toString() {
        return "function: 0x" + (Integer.toHexString(System.identityHashCode(this))
                                        );
    }
}
