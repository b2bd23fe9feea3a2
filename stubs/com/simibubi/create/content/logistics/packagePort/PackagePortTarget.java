// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packagePort;

/** Where a package port sends packages. */
public abstract class PackagePortTarget {
}
