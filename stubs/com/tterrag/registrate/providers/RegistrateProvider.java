// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import net.minecraft.data.DataProvider;

/** A data provider run by a registrate: the entries' callbacks fill it, then it writes its files. */
public interface RegistrateProvider extends DataProvider {
}
