// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

/** Create's server config. */
public class CServer {
    public final CKinetics kinetics = new CKinetics();
}
