// Stand-in for NeoForge's ModelEvent (not the real class).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import standin.StandInClient;

public abstract class ModelEvent extends Event implements IModBusEvent {
    public static class RegisterAdditional extends ModelEvent {
        /**
         * Only records the location; nothing here loads the model.
         */
        public void register(ModelResourceLocation model) {
            StandInClient.EXTRA_MODELS.add(model);
        }
    }
}
