package fr.zalvetec.computingages.vm.lang;

/**
 * Prototype compilé d'une fonction (racine ou fonction imbriquée).
 */
public final class Proto {

    /** Nom du prototype ({@code "anonymous"} pour une fonction anonyme). */
    public final String name;

    /** Nom du chunk contenant ce prototype. */
    public final String chunkName;

    /** Code des instructions. */
    public final int[] code;

    /** Lignes source, pour les diagnostics. */
    public final int[] lines;

    /** Constantes du pool. */
    public final Object[] constants;

    /** Prototypes des fonctions imbriquées. */
    public final Proto[] protos;

    public final int numParams;
    public final int maxLocals;
    public final int maxStack;

    public final int moduleSlots;

    /** Vrai pour le prototype racine d'un chunk. */
    public final boolean isChunk;

    Proto(String name, String chunkName, int[] code, int[] lines, Object[] constants,
            Proto[] protos, int numParams, int maxLocals, int maxStack, int moduleSlots,
            boolean isChunk) {
        this.name = name;
        this.chunkName = chunkName;
        // The arrays are kept as passed, not copied.
        this.code = code;
        this.lines = lines;
        this.constants = constants;
        this.protos = protos;
        this.numParams = numParams;
        this.maxLocals = maxLocals;
        this.maxStack = maxStack;
        this.moduleSlots = moduleSlots;
        this.isChunk = isChunk;
    }

    /**
     * Nombre de cellules de ce prototype et de ses imbriqués : code / 4, constantes et 4 cellules
     * fixes par prototype.
     */
    public int cells() {
        // Integer division, e.g. 10 code ints and 3 constants give 10/4 + 3 + 4 = 9 cells.
        int cells = code.length / 4 + constants.length + 4;
        for (Proto p : protos) {
            // Nested prototypes are counted recursively, at every depth.
            cells += p.cells();
        }
        return cells;
    }
}
