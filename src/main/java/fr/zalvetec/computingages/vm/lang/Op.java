/*
 * Defines the bytecode opcode numbers as int constants, fifty values running 0 through 49 with no
 * gaps or repeats. The class holds nothing else and cannot be instantiated, so the constants are
 * its only use.
 */
package fr.zalvetec.computingages.vm.lang;

/** Bytecode instruction opcodes. */
public final class Op {
	/**
	 * These are compile-time constants that Java copies into each class reading them, so
	 * renumbering one requires rebuilding those classes; every value must stay unique or two
	 * instructions would look the same in emitted code.
	 */
	public static final int PUSH_NIL = 0;
	public static final int PUSH_TRUE = 1;
	public static final int PUSH_FALSE = 2;
	public static final int PUSH_CONST = 3;
	public static final int POP = 4;
	public static final int GET_LOCAL = 5;
	public static final int SET_LOCAL = 6;
	public static final int GET_MODULE = 7;
	public static final int SET_MODULE = 8;
	public static final int GET_GLOBAL = 9;
	public static final int SET_GLOBAL = 10;
	public static final int GET_INDEX = 11;
	public static final int SET_INDEX = 12;
	public static final int GET_FIELD = 13;
	public static final int SET_FIELD = 14;
	public static final int SELF = 15;
	public static final int NEW_TABLE = 16;
	public static final int TABLE_INIT_POS = 17;
	public static final int TABLE_INIT_KEY = 18;
	public static final int ADD = 19;
	public static final int SUB = 20;
	public static final int MUL = 21;
	public static final int DIV = 22;
	public static final int IDIV = 23;
	public static final int MOD = 24;
	public static final int POW = 25;
	public static final int CONCAT = 26;
	public static final int EQ = 27;
	public static final int NE = 28;
	public static final int LT = 29;
	public static final int LE = 30;
	public static final int GT = 31;
	public static final int GE = 32;
	public static final int NOT = 33;
	public static final int NEG = 34;
	public static final int LEN = 35;
	public static final int JMP = 36;
	public static final int JMP_FALSE = 37;
	public static final int AND_JMP = 38;
	public static final int OR_JMP = 39;
	public static final int CALL = 40;
	public static final int RETURN = 41;
	public static final int RETURN_NIL = 42;
	public static final int CLOSURE = 43;
	public static final int GET_SELF = 44;
	public static final int FOR_PREP = 45;
	public static final int FOR_TEST = 46;
	public static final int FOR_STEP = 47;
	public static final int ITER_PREP = 48;
	public static final int ITER_NEXT = 49;

	/**
	 * Private so the class serves only as a namespace for the constants.
	 */
	private Op() {}
}
