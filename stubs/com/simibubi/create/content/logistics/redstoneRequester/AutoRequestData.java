// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.redstoneRequester;

import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

/** An order a block sends by itself, and the address it goes to. */
public record AutoRequestData(PackageOrderWithCrafts encodedRequest, String encodedTargetAddress) {
    public AutoRequestData() {
        this(PackageOrderWithCrafts.empty(), "");
    }

    /** A copy that can be changed, then made into a record again. */
    public static class Mutable {
        public PackageOrderWithCrafts encodedRequest;
        public String encodedTargetAddress;

        public Mutable(AutoRequestData data) {
            encodedRequest = data.encodedRequest();
            encodedTargetAddress = data.encodedTargetAddress();
        }

        public AutoRequestData toImmutable() {
            return new AutoRequestData(encodedRequest, encodedTargetAddress);
        }
    }
}
