/*
 * Hooks the mod's providers into Jade. Common registration binds the three data providers to their
 * block entity classes, so the server can fill in tooltip data. Client registration binds the same
 * provider instances as tooltip components for the matching block classes. It also picks one of
 * two name providers for PokemonEntity.
 */
package net.welsafen.allthemons.compat.jade;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.welsafen.allthemons.common.block.PokemonEggBlock;
import net.welsafen.allthemons.common.block.PokemonEggIncubatorBlock;
import net.welsafen.allthemons.common.block.SoulHeartMechanismBlock;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;
import net.welsafen.allthemons.common.block.entity.SoulHeartMechanismBlockEntity;
import net.neoforged.fml.ModList;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin("allthemons")
public class JadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(EggBlockProvider.INSTANCE, PokemonEggBlockEntity.class);
        // IncubatorProvider only writes data for PokemonEggIncubatorBlockEntity, so the class
        // passed here must be that one.
        registration.registerBlockDataProvider(IncubatorProvider.INSTANCE, PokemonEggIncubatorBlockEntity.class);
        registration.registerBlockDataProvider(SoulHeartProvider.INSTANCE, SoulHeartMechanismBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Exactly one name provider is registered. With the catchindicator mod present, its
        // font-tagged indicator segments are stripped from names; otherwise names of unregistered
        // species are hidden behind "???".
        if (ModList.get().isLoaded("catchindicator"))
            registration.registerEntityComponent(CatchIndicatorNameProvider.INSTANCE, PokemonEntity.class);
        else
            registration.registerEntityComponent(PokemonProvider.INSTANCE, PokemonEntity.class);
        registration.registerBlockComponent(EggBlockProvider.INSTANCE, PokemonEggBlock.class);
        registration.registerBlockComponent(IncubatorProvider.INSTANCE, PokemonEggIncubatorBlock.class);
        registration.registerBlockComponent(SoulHeartProvider.INSTANCE, SoulHeartMechanismBlock.class);
    }
}
