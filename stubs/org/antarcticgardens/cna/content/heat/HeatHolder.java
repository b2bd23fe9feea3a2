// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat;

/** A block entity holding heat, which pipes and pumps move. */
public interface HeatHolder {
    float getHeat();

    void setHeat(float heat);

    /** The heat it overheats at, before the server's overheating multiplier. */
    float maxHeat();
}
