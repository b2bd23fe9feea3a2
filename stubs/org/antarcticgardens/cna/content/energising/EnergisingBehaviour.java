// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.energising;

/** What an energiser charges: the energy the charge needs in all and what it holds of it. */
public class EnergisingBehaviour {
    protected long needed;
    protected long charged;
}
