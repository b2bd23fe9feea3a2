package fr.zalvetec.computingages.vm;

import java.util.function.Consumer;

/**
 * A call still to be made, with the continuation that receives its result; the import loader
 * returns one to run a module.
 */
public record CallRequest(Object function, Object[] args, CallRequest.Continuation continuation) {

    public interface Continuation {

        Object resume(CallContext ctx, Object value);

        default boolean catchesErrors() {
            return false;
        }

        /** Par défaut, relance l'erreur. */
        default Object onError(CallContext ctx, VmError error) {
            throw error;
        }

        /** La place que cette continuation tient dans la mémoire du programme. */
        default long measure(Consumer<Object> roots) {
            // Zero unless a continuation reports what it keeps alive.
            return 0;
        }
    }
}
