// Stand-in for Jade's plugin registrations (not the real classes): the providers each plugin registered, by target class.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IJadeProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;

public class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    public static final WailaRegistration INSTANCE = new WailaRegistration();
    /**
     * Providers are kept per exact target class in registration order; none are sorted by priority
     * as Jade does.
     */
    public final Map<Class<?>, List<IJadeProvider>> blockData = new ConcurrentHashMap<>();
    public final Map<Class<?>, List<IJadeProvider>> blockComponents = new ConcurrentHashMap<>();
    public final Map<Class<?>, List<IJadeProvider>> entityComponents = new ConcurrentHashMap<>();

    private static void add(Map<Class<?>, List<IJadeProvider>> map, Class<?> target, IJadeProvider provider) {
        map.computeIfAbsent(target, c -> new ArrayList<>()).add(provider);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        add(blockData, blockEntityClass, provider);
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        add(entityComponents, entityClass, provider);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        add(blockComponents, blockClass, provider);
    }
}
