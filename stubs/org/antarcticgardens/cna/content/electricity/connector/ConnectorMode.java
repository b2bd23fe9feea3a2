// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.connector;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Whether a connector takes the energy of the block it stands on. */
public enum ConnectorMode implements StringRepresentable {
    INERT,
    PULL;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
