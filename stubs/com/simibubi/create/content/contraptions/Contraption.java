// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions;

/** The blocks a contraption entity carries. */
public abstract class Contraption {
}
