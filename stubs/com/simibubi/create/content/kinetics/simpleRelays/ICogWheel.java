// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.simpleRelays;

import com.simibubi.create.content.kinetics.base.IRotate;

/** A rotating block with cog teeth that mesh with neighbouring cogs. */
public interface ICogWheel extends IRotate {
}
