package fr.zalvetec.computingages.vm;

import java.util.concurrent.CompletableFuture;

/**
 * Moving a program between computers: sent, then fetched with a code.
 */
public interface ProgramSharing {

    /**
     * Stores {@code json}, completing with the code it can be fetched by.
     *
     * @param json a bundle already serialized
     *
     * @throws Failure with what went wrong
     */
    CompletableFuture<String> upload(String json);

    /**
     * Fetches what was stored under {@code code}.
     *
     * @throws Failure with what went wrong
     */
    CompletableFuture<String> download(String code);

    /**
     * Hands a code over to the program named {@code name}.
     *
     * @return whether it was taken; never, by default
     */
    default boolean handOver(final String name, final String code) {
        // Unless this is overridden, no code is taken, so callers must be ready for false.
        return false;
    }

    /**
     * Why sharing failed.
     */
    enum Problem {

        DISABLED,

        UNREACHABLE,

        BUSY,

        TOO_LARGE,

        RATE_LIMITED,

        QUOTA,

        NOT_FOUND,

        FULL,

        REFUSED,

        /**
         * What was read is not a bundle {@link ProgramBundle#parse} accepts.
         */
        DAMAGED,

        /**
         * Written in a newer format than this code reads.
         */
        OUTDATED
    }

    final class Failure extends RuntimeException {

        /**
         * Callers branch on this, not on the message.
         */
        public final Problem problem;

        public Failure(final Problem problem) {
            // The problem name is the message. Suppression and the stack trace are turned off, so
            // a Failure is cheap to build and carries no trace.
            super(problem.name(), null, false, false);
            this.problem = problem;
        }
    }
}
