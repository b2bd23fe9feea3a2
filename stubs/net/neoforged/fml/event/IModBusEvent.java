// Stand-in for FancyModLoader 4 (net.neoforged.fml): a plain version of the members this project calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
