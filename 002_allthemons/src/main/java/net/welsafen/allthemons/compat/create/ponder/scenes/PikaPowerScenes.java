/*
 * Builds two Create ponder scenes for the Pika Power on a 5×5 base plate: one for assembling the
 * base, belt ring and rod, and one for filling it with Pikachu and drawing power out. Both scenes
 * share fixed block positions, so the layout here must match the structure the text describes. The
 * powering scene places display Pikachu at the block entity's slot offsets and faces them along
 * each belt. It then draws particle arcs from them to the rod tip and clears the front of the ring
 * to reveal the cable.
 */
package net.welsafen.allthemons.compat.create.ponder.scenes;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;

import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.util.MonUtil;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.ParticleEmitter;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class PikaPowerScenes {
    private static final BlockPos BASE = new BlockPos(2, 2, 2);
    private static final BlockPos CABLE = new BlockPos(2, 1, 2);
    private static final BlockPos ROD = new BlockPos(2, 4, 2);
    /**
     * Four two-block belt segments, one per side of the base. Together they fill the eight blocks
     * around BASE at y=2.
     */
    private static final BlockPos[][] BELTS = {
        {new BlockPos(1, 2, 2), new BlockPos(1, 2, 1)},
        {new BlockPos(2, 2, 1), new BlockPos(3, 2, 1)},
        {new BlockPos(3, 2, 2), new BlockPos(3, 2, 3)},
        {new BlockPos(2, 2, 3), new BlockPos(1, 2, 3)}
    };
    /**
     * The corners are listed in travel order, so consecutive pairs trace the loop one way round.
     */
    private static final BlockPos[] LOOP_CORNERS = {new BlockPos(1, 2, 1), new BlockPos(1, 2, 3), new BlockPos(3, 2, 3), new BlockPos(3, 2, 1)};
    /**
     * These are indices into BELTS: the north and west-facing segments nearest the viewer.
     */
    private static final int[] FRONT_BELTS = {0, 1};
    /**
     * These are indices into the list of spawned Pikachu, which follows slotOffsets order, so that
     * method must return at least eight offsets.
     */
    private static final int[] FRONT_SLOTS = {0, 1, 2, 7};
    private static final DustParticleOptions ARC_PARTICLE = new DustParticleOptions(new Vector3f(1.0f, 0.92f, 0.23f), 1.0f);
    /**
     * Five steps give six particle points per arc, at fractions 0, 0.2 … 1.0 of the way to the
     * tip.
     */
    private static final int ARC_STEPS = 5;

    public static void building(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("pika_power_building", "Building a Pika Power");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // The base is two blocks tall, so BASE and the block above it appear together.
        scene.world().showSection(util.select().fromTo(BASE, BASE.above()), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(80)
            .pointAt(util.vector().blockSurface(BASE.above(), Direction.WEST))
            .text("Start with the Pika Power Base. It is two blocks tall and makes its own rotation, so it needs no shafts, cogs or stress")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showText(80)
            .pointAt(util.vector().centerOf(CABLE))
            .text("Nothing has to hold it up, but keep the block underneath clear. That face is the only one it gives energy back out of")
            .placeNearTarget()
            .attachKeyFrame();
        // The outline marks the cable spot, which this scene never fills, to show that it stays
        // clear.
        scene.overlay().showOutline(PonderPalette.OUTPUT, CABLE, util.select().position(CABLE), 90);
        scene.idle(90);

        scene.overlay().showText(70)
            .pointAt(util.vector().centerOf(BASE.west()))
            .text("Ring the base with belts, two segments to a side, so the loop closes all the way round")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(20);
        // Segments drop in one at a time, 12 ticks apart, in BELTS order.
        for (BlockPos[] belt : BELTS) {
            scene.world().showSection(util.select().fromTo(belt[0], belt[1]), Direction.DOWN);
            scene.idle(12);
        }
        scene.idle(60);

        scene.overlay().showText(90)
            .pointAt(util.vector().topOf(BASE.north()))
            .text("Every side of the ring is driven from the base, so the whole loop runs one way round and the Pokémon all face with it")
            .placeNearTarget()
            .attachKeyFrame();
        showLoopDirection(scene, util, 110);
        scene.idle(100);

        scene.world().showSection(util.select().position(ROD), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(70)
            .pointAt(util.vector().topOf(ROD))
            .text("Cap the base with a Lightning Rod. The charge arcs up into its tip")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(80);
    }

    public static void powering(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("pika_power_pokemon", "Powering a Pika Power");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        // fromTo(BASE, ROD) reveals the whole column from the base to the rod at once.
        scene.world().showSection(util.select().fromTo(BASE, ROD), Direction.DOWN);
        for (BlockPos[] belt : BELTS) {
            scene.world().showSection(util.select().fromTo(belt[0], belt[1]), Direction.DOWN);
        }
        scene.idle(20);
        scene.overlay().showText(70)
            .pointAt(util.vector().blockSurface(BASE.above(), Direction.WEST))
            .text("Right click the base to open its Power Mice panel")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(30);
        scene.overlay().showControls(util.vector().blockSurface(BASE.above(), Direction.WEST), Pointing.RIGHT, 40).rightClick();
        scene.idle(60);

        scene.overlay().showText(80)
            .pointAt(util.vector().topOf(BASE.above()))
            .text("Send up to eight Pikachu out of your PC and onto the belts.")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(20);

        Vec3[] offsets = PikaPowerBlockEntity.slotOffsets();
        List<ElementLink<EntityElement>> pikachu = new ArrayList<>();
        for (Vec3 offset : offsets) {
            Vec3 slot = Vec3.atLowerCornerOf(BASE).add(offset);
            // Flooring the offset picks the belt block under the slot. An offset of x = -0.5, z =
            // 1.5 floors to -1 and 1, giving belt block (1, 2, 3).
            BlockPos beltPos = BASE.offset(Mth.floor(offset.x), 0, Mth.floor(offset.z));
            // Links are kept in offset order so FRONT_SLOTS can remove particular Pikachu later.
            pikachu.add(scene.world().createEntity(level -> pikachu(level, slot, beltPos)));
            scene.idle(6);
        }
        scene.idle(50);

        scene.overlay().showText(90)
            .pointAt(util.vector().centerOf(1, 3, 1))
            .text("Each one holds its own spot on the belt and runs in place.")
            .placeNearTarget()
            .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showText(90)
            .pointAt(util.vector().topOf(ROD))
            .text("Their charge arcs into the rod. Every Pikachu adds power in step with "
                + "its level, so a full ring of high levels produce the most")
            .placeNearTarget()
            .attachKeyFrame();
        emitArcs(scene, offsets, 110);
        scene.idle(110);

        // The front Pikachu are removed before their belts are hidden, so none are left floating
        // over empty space.
        for (int slot : FRONT_SLOTS) {
            scene.world().modifyEntity(pikachu.get(slot), Entity::discard);
        }
        for (int belt : FRONT_BELTS) {
            scene.world().hideSection(util.select().fromTo(BELTS[belt][0], BELTS[belt][1]), Direction.UP);
        }

        scene.idle(20);

        // The cable rises from below only after the front has been cleared, so it can be seen.
        scene.world().showSection(util.select().position(CABLE), Direction.UP);
        scene.idle(15);
        scene.overlay().showText(90)
            .pointAt(util.vector().blockSurface(CABLE, Direction.WEST))
            .text("The base stores the charge as FE. Run a cable from its bottom face to pull the charge back out")
            .placeNearTarget()
            .attachKeyFrame();
        scene.overlay().showOutline(PonderPalette.OUTPUT, CABLE, util.select().position(CABLE), 90);
        scene.idle(100);
    }

    private static void showLoopDirection(SceneBuilder scene, SceneBuildingUtil util, int duration) {
        for (int corner = 0; corner < LOOP_CORNERS.length; corner++) {
            // The modulo wraps the last corner back to the first, so four lines close the ring.
            scene.overlay().showBigLine(PonderPalette.OUTPUT,
                util.vector().topOf(LOOP_CORNERS[corner]),
                util.vector().topOf(LOOP_CORNERS[(corner + 1) % LOOP_CORNERS.length]),
                duration);
        }
    }

    private static void emitArcs(SceneBuilder scene, Vec3[] offsets, int duration) {
        ParticleEmitter emitter = scene.effects().simpleParticleEmitter(ARC_PARTICLE, Vec3.ZERO);
        // The arc ends at the centre of the rod block's top face.
        Vec3 tip = new Vec3(ROD.getX() + 0.5, ROD.getY() + 1.0, ROD.getZ() + 0.5);

        for (Vec3 offset : offsets) {
            // Each arc starts 0.3 above its Pikachu's slot position.
            Vec3 from = Vec3.atLowerCornerOf(BASE).add(offset).add(0.0, 0.3, 0.0);
            for (int step = 0; step <= ARC_STEPS; step++) {
                // Linear interpolation spaces the points evenly between slot and tip.
                Vec3 at = from.lerp(tip, step / (double)ARC_STEPS);
                scene.effects().emitParticles(at, emitter, 0.12f, duration);
            }
        }
    }

    private static PokemonEntity pikachu(Level level, Vec3 slot, BlockPos beltPos) {
        // The display Pikachu is pinned in place, with no gravity, AI or leftover motion, so it
        // stays on its slot.
        PokemonEntity pokemonEntity = MonUtil.createDisplayPokemon(level, PokemonProperties.Companion.parse("pikachu"));
        pokemonEntity.setPos(slot);
        pokemonEntity.setNoGravity(true);
        pokemonEntity.setNoAi(true);
        pokemonEntity.setDeltaMovement(Vec3.ZERO);
        // When no belt direction is found, the entity keeps its default rotation.
        Direction travel = PikaPowerBlockEntity.beltTravelDirection(level, beltPos);
        if (travel != null) {
            float yaw = travel.toYRot();
            pokemonEntity.setYRot(yaw);
            // The previous-tick yaw values are set as well, so the first rendered frame does not
            // swing in from another angle.
            pokemonEntity.yRotO = yaw;
            pokemonEntity.setYBodyRot(yaw);
            pokemonEntity.setYHeadRot(yaw);
            pokemonEntity.yHeadRotO = yaw;
        }
        // Pose recalculation is switched off before WALK is forced, so the entity keeps the
        // walking pose while standing still.
        pokemonEntity.setEnablePoseTypeRecalculation(false);
        pokemonEntity.getEntityData().set(PokemonEntity.getPOSE_TYPE(), PoseType.WALK);
        pokemonEntity.setPokemonWalking(true);
        return pokemonEntity;
    }
}
