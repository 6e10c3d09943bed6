package net.welsafen.allthemons.util;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class MonUtilTest {
    @TempDir
    Path dir;

    @Test
    void breedingNeedsASharedEggGroupAFemaleFirstAndNoProtectedLabels() {
        Pokemon female = pokemon("species=pikachu gender=female"), male = pokemon("species=pikachu gender=male");
        Pokemon ditto = pokemon("species=ditto");

        // Order matters: a female first and a male sharing her egg group pass, the same pair
        // reversed fails, and two females fail.
        assertTrue(MonUtil.arePokemonBreedable(female, male));
        assertFalse(MonUtil.arePokemonBreedable(male, female));
        assertFalse(MonUtil.arePokemonBreedable(female, pokemon("species=pikachu gender=female")));
        // Ditto works only as the second argument: male then Ditto passes, Ditto then male fails.
        assertTrue(MonUtil.arePokemonBreedable(male, ditto));
        assertFalse(MonUtil.arePokemonBreedable(ditto, male));
        // Pidgey shares no egg group with Pikachu; a Pichu female is refused with a Pikachu male,
        // and Phione is refused even with Ditto.
        assertFalse(MonUtil.arePokemonBreedable(female, pokemon("species=pidgey gender=male")));
        assertFalse(MonUtil.arePokemonBreedable(pokemon("species=pichu gender=female"), male));
        assertFalse(MonUtil.arePokemonBreedable(pokemon("species=phione"), ditto));
        // Manaphy is exempt from the label check.
        assertTrue(MonUtil.arePokemonBreedable(pokemon("species=manaphy"), ditto));
        assertTrue(MonUtil.isBirdPokemon(pokemon("species=pidgey")));
        assertFalse(MonUtil.isBirdPokemon(female));
    }

    @Test
    void tokensNotificationsAndNames() {
        StandInServer.start(dir).stop();
        Pokemon raichu = pokemon("species=raichu level=37 shiny");

        // 37 / 5 = 7, one non-baby pre-evolution gives x10, shiny gives x20.
        assertEquals(1400, MonUtil.calculateTokenGain(raichu));
        // Level 4 gives 4 / 5 = 0 in integer division, so the gain is 0 whatever the multipliers.
        assertEquals(0, MonUtil.calculateTokenGain(pokemon("species=pikachu level=4")));
        // An array sums its members: 1400 for the Raichu plus 140 for the level 37 Manaphy, that
        // is 7 times a combined multiplier of 20.
        assertEquals(1400 + 7 * 20, MonUtil.calculateTokenGain(new Pokemon[]{raichu, pokemon("species=manaphy level=37")}));
        // 23 tokens give 2 valuable tokens and 5 plain ones, so one valuable token stands for 9 (2
        // × 9 + 5 = 23); the valuable stack comes first.
        List<ItemStack> stacks = MonUtil.getTokenStacks(23);
        assertTrue(stacks.get(0).is(AllTheMonsRegistrator.VALUABLE_TOKEN_ITEM.get()) && stacks.get(0).getCount() == 2);
        assertTrue(stacks.get(1).is(AllTheMonsRegistrator.TOKEN_ITEM.get()) && stacks.get(1).getCount() == 5);
        // 5 is below 9, so a single stack comes back.
        assertEquals(1, MonUtil.getTokenStacks(5).size());
        // Two emeralds give 1 valuable and 7 plain tokens, 9 + 7 = 16, so each emerald is worth 8
        // tokens.
        List<ItemStack> emeralds = MonUtil.convertEmeraldToTokens(2);
        assertTrue(emeralds.get(0).is(AllTheMonsRegistrator.VALUABLE_TOKEN_ITEM.get()) && emeralds.get(0).getCount() == 1);
        assertTrue(emeralds.get(1).is(AllTheMonsRegistrator.TOKEN_ITEM.get()) && emeralds.get(1).getCount() == 7);

        assertTrue(MonUtil.shouldNotify(raichu));
        assertTrue(MonUtil.shouldNotify(pokemon("species=manaphy")));
        assertFalse(MonUtil.shouldNotify(pokemon("species=pikachu")));
        assertEquals("greattusk", MonUtil.ancientParadoxMons().get("donphan"));
        assertEquals("ironvaliant", MonUtil.futureParadoxMons().get("gallade"));
        assertEquals(List.of("beast", "beast", "#c:nuggets/gold"), MonUtil.sturdyMechanismBalls().get("beast"));
        assertEquals(ChatFormatting.YELLOW, MonUtil.getTypeColor(PokemonSpecies.getByName("pikachu")));
        assertEquals(ChatFormatting.WHITE, MonUtil.getTypeColor(PokemonSpecies.getByName("pidgey")));
        // Underscores become spaces and each word is capitalised.
        assertEquals("Iron Valiant", MonUtil.capName("iron_valiant"));
    }

    @Test
    void propertyStringsAndAbilitySlots() {
        // The arguments are species id, level, nature, moves, IVs by stat name, extra feature
        // strings, a null, ability and ball id; create() builds the Pokémon checked below.
        Pokemon built = MonUtil.getProperties(ResourceLocation.parse("cobblemon:vulpix"), 5, "timid", List.of(Moves.getByName("hypnosis")),
                Map.of("hp", 31), List.of("alolan=true"), null, "drought", "cobblemon:beast_ball").create();

        assertEquals("vulpix", built.getSpecies().getResourceIdentifier().getPath());
        assertEquals(5, built.getLevel());
        assertEquals("cobblemon:timid", built.getNature().getName().toString());
        assertEquals(List.of("hypnosis"), built.getMoveSet().getMoves().stream().map(m -> m.getName()).toList());
        assertEquals(31, built.getIvs().get(Stats.HP));
        assertTrue(built.getAspects().contains("alolan"));
        assertEquals("cobblemon:beast_ball", built.getCaughtBall().getName().toString());
        assertEquals(MonUtil.HIDDEN_ABILITY_SLOT, MonUtil.abilitySlot(built));

        Pokemon rockruff = pokemon("species=rockruff ability=vitalspirit");
        // Vital Spirit sits in slot 1; asking for the hidden slot switches Rockruff to Steadfast,
        // and slot 5 ends with Keen Eye.
        assertEquals(1, MonUtil.abilitySlot(rockruff));
        MonUtil.applyAbilitySlot(rockruff, MonUtil.HIDDEN_ABILITY_SLOT);
        assertEquals("steadfast", rockruff.getAbility().getName());
        MonUtil.applyAbilitySlot(rockruff, 5);
        assertEquals("keeneye", rockruff.getAbility().getName());
        Pokemon manaphy = pokemon("species=manaphy");
        MonUtil.applyAbilitySlot(manaphy, MonUtil.HIDDEN_ABILITY_SLOT);
        assertEquals("hydration", manaphy.getAbility().getName());

        // Existing keys win and, among new ones, the first of each key: a=2 is dropped since a
        // exists, ab=3 stays because keys match whole rather than by prefix, and b=5 loses to b=4.
        List<String> features = new ArrayList<>(List.of("a=1"));
        MonUtil.mergeFeatureTokens(features, List.of("a=2", "ab=3", "b=4", "b=5"));
        assertEquals(List.of("a=1", "ab=3", "b=4"), features);
    }
}
