package ultra.wormholes.util;

import java.util.UUID;

/**
 * Added to PokemonEntity by WormholeEntityInteractMixin: the id of the boss instance an entity belongs to.
 */
public interface IUltraBossAccessor {
	UUID ultraWormholes$getBossInstanceId();

	void ultraWormholes$setBossInstanceId(UUID instanceId);

	/**
	 * An entity is a boss while it carries an instance id.
	 */
	default boolean ultraWormholes$isBossEntity() {
		return ultraWormholes$getBossInstanceId() != null;
	}
}
