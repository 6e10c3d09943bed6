// Stand-in for FML's IModBusEvent (not the real class).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
