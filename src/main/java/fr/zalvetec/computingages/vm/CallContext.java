package fr.zalvetec.computingages.vm;

/**
 * Le contrat "bas niveau" qu'une fonction native reçoit de la machine qui l'exécute.
 */
public interface CallContext {

    /** La machine qui exécute ce script. */
    Machine machine();

    void charge(int cost);

    /**
     * Réserve des cellules de mémoire pour une structure qui grandit.
     */
    void alloc(int cells);
}
