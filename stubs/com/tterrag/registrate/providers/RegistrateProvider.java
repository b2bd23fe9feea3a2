// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

/** A data provider run by a registrate. */
public interface RegistrateProvider {
}
