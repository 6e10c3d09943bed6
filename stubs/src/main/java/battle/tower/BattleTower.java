// Stand-in for Battle Tower's main class (not the real class): the move templates it registers for its teams.
package battle.tower;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BattleTower {
    public static final Map<String, MoveTemplate> MOVES = new ConcurrentHashMap<>();

    public static MoveTemplate registerMoveTemplate(String name, ElementalType type, double power, int pp) {
        MoveTemplate template = new MoveTemplate(name, MOVES.size(), type, DamageCategory.STATUS, power, MoveTarget.NORMAL, 100, pp, 0, 1, new Double[0]);
        MOVES.put(name, template);
        return template;
    }
}
