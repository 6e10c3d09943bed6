/*
 * Rewards every online player who helped defeat an Ultra boss, after a short delay and on the
 * server thread. A player holding a Beast Ball gets a dialogue prompt offering to spend one ball
 * for a copy of the boss Pokémon or to take item rewards; anyone without one gets item rewards
 * directly. Item rewards come from the species' configured reward profile: every guaranteed entry,
 * plus each chance entry whose roll passes. Shared helpers look up registry items, scan or shrink
 * the main inventory and offhand, and drop at the player's feet whatever does not fit.
 */
package ultra.wormholes.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.dialogue.ActiveDialogue;
import com.cobblemon.mod.common.api.dialogue.Dialogue;
import com.cobblemon.mod.common.api.dialogue.DialogueManager;
import com.cobblemon.mod.common.api.dialogue.DialoguePage;
import com.cobblemon.mod.common.api.dialogue.FunctionDialogueAction;
import com.cobblemon.mod.common.api.dialogue.FunctionDialoguePredicate;
import com.cobblemon.mod.common.api.dialogue.WrappedDialogueText;
import com.cobblemon.mod.common.api.dialogue.input.DialogueOption;
import com.cobblemon.mod.common.api.dialogue.input.DialogueOptionSetInput;
import com.cobblemon.mod.common.api.dialogue.input.DialogueTimeout;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.config.UltraWormholesConfig;

public final class UltraWormholeRewardService {
    /**
     * One shared generator drives chance rolls, reward counts and the rerolled IVs.
     */
    private static final Random RANDOM = new Random();
    private static final ResourceLocation BEAST_BALL_ID = ResourceLocation.fromNamespaceAndPath("cobblemon", "beast_ball");
    private static final long REWARD_DELIVERY_DELAY_MS = 1_200L;

    private UltraWormholeRewardService() {}

    public static void rewardContributors(MinecraftServer server, UltraBossInstance instance) {
        if (server == null || instance == null) {
            return;
        }

        // The delayed executor fires on a background pool thread after 1.2 seconds, and
        // server.execute hands the delivery back to the main server thread, so inventories and
        // dialogues are only changed there.
        CompletableFuture
            .delayedExecutor(REWARD_DELIVERY_DELAY_MS, TimeUnit.MILLISECONDS)
            .execute(() -> server.execute(() -> deliverContributorRewards(server, instance)));
    }

    private static void deliverContributorRewards(MinecraftServer server, UltraBossInstance instance) {
        // Players are resolved when the delay ends, not when the boss fell, so anyone who logged
        // out in between is skipped and gets nothing.
        for (UUID contributorId : instance.getContributingPlayers()) {
            ServerPlayer player = server.getPlayerList().getPlayer(contributorId);
            if (player == null) {
                UltraWormholes.LOGGER.info("[UltraBossReward] Skipping offline contributor {}", contributorId);
                continue;
            }

            // This only checks that a ball is present; it is consumed later, when the catch option
            // is chosen, and checked again then because the player may drop it while the prompt is
            // open.
            if (hasItem(player, resolveItem(BEAST_BALL_ID))) {
                openCatchPrompt(player, instance);
            } else {
                grantItemRewards(player, instance.getSpeciesId(), instance.getBossName());
            }
        }
    }

    private static void openCatchPrompt(ServerPlayer player, UltraBossInstance instance) {
        // This action is shared by the timeout, the item option and the dialogue's escape action,
        // so ignoring, declining or escaping the prompt all end in item rewards.
        FunctionDialogueAction fallbackAction = new FunctionDialogueAction((dialogue, input) -> {
            grantItemRewards(player, instance.getSpeciesId(), instance.getBossName());
            dialogue.close();
            return Unit.INSTANCE;
        });

        // The timeout length comes from config in seconds; when it runs out, the fallback pays
        // item rewards, so an unanswered prompt is not lost.
        DialogueTimeout timeout = new DialogueTimeout(
            UltraWormholesConfig.get().rewardPromptTimeoutSeconds,
            true,
            fallbackAction
        );

        List<DialogueOption> options = new ArrayList<>();
        options.add(new DialogueOption(
            new WrappedDialogueText(Component.literal("Use Beast Ball")),
            "catch",
            new FunctionDialogueAction((dialogue, input) -> {
                // A failed catch, from a missing ball or no room for the Pokémon, falls back to
                // item rewards, so the player is not left empty-handed.
                if (!grantPokemonReward(player, instance)) {
                    grantItemRewards(player, instance.getSpeciesId(), instance.getBossName());
                }
                dialogue.close();
                return Unit.INSTANCE;
            }),
            new FunctionDialoguePredicate(d -> true),
            new FunctionDialoguePredicate(d -> true)
        ));
        options.add(new DialogueOption(
            new WrappedDialogueText(Component.literal("Take item rewards")),
            "items",
            fallbackAction,
            new FunctionDialoguePredicate(d -> true),
            new FunctionDialoguePredicate(d -> true)
        ));

        DialogueOptionSetInput input = new DialogueOptionSetInput(new ArrayList<>(options), timeout, true);

        DialoguePage page = DialoguePage.Companion.of(
            "ultra_wormhole_reward",
            null,
            List.of(
                Component.literal("The " + instance.getBossName() + " collapsed."),
                Component.literal("Spend 1 Beast Ball to receive a copy, or take item rewards instead.")
            ),
            null,
            input,
            null,
            null,
            Collections.emptyList(),
            null
        );

        // The fallback action is passed as the dialogue's escape action, which the lines below
        // rely on when a newer prompt replaces this one.
        Dialogue dialogue = new Dialogue(
            Collections.singletonList(page),
            Dialogue.Companion.getDEFAULT_BACKGROUND(),
            fallbackAction,
            Collections.emptyMap(),
            new FunctionDialogueAction((ignored, inputValue) -> Unit.INSTANCE)
        );

        // Any dialogue the player already has open is escaped first, so its fallback runs (an
        // earlier reward prompt grants its item rewards), and this prompt replaces it.
        ActiveDialogue open = DialogueManager.getActiveDialogue(player);
        if (open != null) open.getDialogueReference().getEscapeAction().invoke(open, "");
        DialogueManager.stopDialogue(player);
        DialogueManager.startDialogue(player, dialogue);
    }

    /**
     * Returns true only when the ball was spent and the Pokémon was stored; every false path has
     * either kept or refunded the ball.
     */
    private static boolean grantPokemonReward(ServerPlayer player, UltraBossInstance instance) {
        Item beastBall = resolveItem(BEAST_BALL_ID);
        if (beastBall == null || !consumeOneItem(player, beastBall)) {
            player.sendSystemMessage(Component.literal("You no longer have a Beast Ball. Item rewards granted instead."));
            return false;
        }
        // The snapshot is copied so the boss instance's own tag is never altered; a missing
        // snapshot loads from an empty tag.
        CompoundTag rewardSnapshot = instance.getBossSnapshot() == null ? new CompoundTag() : instance.getBossSnapshot().copy();
        Pokemon rewardPokemon = Pokemon.Companion.loadFromNBT(player.registryAccess(), rewardSnapshot);

        // The boss marker is stripped so the reward copy is treated as an ordinary Pokémon.
        UltraBeastSpawner.clearBossPokemonTag(rewardPokemon);
        rerollRewardNatureIvsAndResetEvs(rewardPokemon);
        rewardPokemon.setCaughtBall(PokeBalls.getBeastBall());

        boolean added = Cobblemon.INSTANCE.getStorage().getParty(player).add(rewardPokemon);
        if (!added) {
            // Refunds the consumed ball as a fresh single-item stack, dropping it if the inventory
            // is now full.
            giveOrDrop(player, new ItemStack(beastBall));
            player.sendSystemMessage(Component.literal("Your party and PC are full. Your Beast Ball was returned."));
            return false;
        }

        player.sendSystemMessage(Component.literal("You received a copy of " + instance.getBossName() + " in exchange for 1 Beast Ball."));
        return true;
    }

    private static void rerollRewardNatureIvsAndResetEvs(Pokemon rewardPokemon) {
        rewardPokemon.setNature(Natures.getRandomNature());
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            // nextInt(32) yields 0 to 31 inclusive, the full IV range.
            rewardPokemon.setIV(stat, RANDOM.nextInt(32));
            rewardPokemon.setEV(stat, 0);
        }
        // Health is refilled last because maximum HP depends on the IVs and EVs just changed.
        rewardPokemon.setCurrentHealth(rewardPokemon.getMaxHealth());
    }

    private static void grantItemRewards(ServerPlayer player, String speciesId, String bossName) {
        UltraWormholesConfig.RewardProfile profile = UltraWormholesConfig.get().getRewardProfile(speciesId);
        // A species with no profile gets nothing, and no reward message is sent.
        if (profile == null) {
            UltraWormholes.LOGGER.warn("[UltraBossReward] No reward profile configured for {}", speciesId);
            return;
        }

        for (UltraWormholesConfig.GuaranteedRewardEntry entry : profile.guaranteedRewards) {
            giveRewardEntry(player, entry.itemId, entry.minCount, entry.maxCount);
        }

        for (UltraWormholesConfig.ChanceRewardEntry entry : profile.chanceRewards) {
            // nextFloat returns a value in [0, 1), so a chance of 0.25 passes about a quarter of
            // the time, a chance of 1 or more always passes, and a chance of 0 passes only on an
            // exact 0.0 roll.
            if (RANDOM.nextFloat() <= entry.chance) {
                giveRewardEntry(player, entry.itemId, entry.minCount, entry.maxCount);
            }
        }

        player.sendSystemMessage(Component.literal("You received Ultra Wormhole rewards from " + bossName + "."));
    }

    private static void giveRewardEntry(ServerPlayer player, String itemId, int minCount, int maxCount) {
        ResourceLocation id;
        // A malformed id is logged and skipped, so one bad config entry does not stop the
        // remaining rewards.
        try {
            id = ResourceLocation.parse(itemId);
        } catch (Exception ignored) {
            UltraWormholes.LOGGER.warn("[UltraBossReward] Invalid item id '{}'", itemId);
            return;
        }

        Item item = resolveItem(id);
        if (item == null) {
            UltraWormholes.LOGGER.warn("[UltraBossReward] Unknown reward item '{}'", itemId);
            return;
        }

        // With min 2 and max 5, nextInt(4) adds 0 to 3, giving 2 to 5; when max is not above min,
        // the min is used but never less than 1, so min 3 max 1 gives 3 and min 0 max 0 gives 1.
        int count = maxCount <= minCount
            ? Math.max(1, minCount)
            : minCount + RANDOM.nextInt((maxCount - minCount) + 1);
        giveOrDrop(player, new ItemStack(item, count));
    }

    private static Item resolveItem(ResourceLocation itemId) {
        // The containsKey check is needed because the item registry's get returns air instead of
        // null for an unknown key.
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            return null;
        }
        return BuiltInRegistries.ITEM.get(itemId);
    }

    private static boolean hasItem(ServerPlayer player, Item targetItem) {
        if (targetItem == null) return false;
        Inventory inventory = player.getInventory();
        // Only the main inventory and offhand are searched; armor slots are not.
        for (ItemStack stack : inventory.items) {
            if (stack.getItem() == targetItem && stack.getCount() > 0) {
                return true;
            }
        }
        for (ItemStack stack : inventory.offhand) {
            if (stack.getItem() == targetItem && stack.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean consumeOneItem(ServerPlayer player, Item targetItem) {
        if (targetItem == null) return false;
        Inventory inventory = player.getInventory();

        // The main inventory is searched before the offhand, and only the first matching stack
        // loses one item.
        for (NonNullList<ItemStack> section : List.of(inventory.items, inventory.offhand)) {
            for (int slot = 0; slot < section.size(); slot++) {
                ItemStack stack = section.get(slot);
                if (stack.getItem() == targetItem && stack.getCount() > 0) {
                    stack.shrink(1);
                    // Broadcasting pushes the shrunk stack to the client at once instead of
                    // waiting for the next sync.
                    player.containerMenu.broadcastChanges();
                    return true;
                }
            }
        }
        return false;
    }

    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // A copy is added so the caller's stack is left untouched; Inventory.add shrinks the copy
        // by whatever it stored, so anything left over is what did not fit and gets dropped.
        ItemStack remaining = stack.copy();
        player.getInventory().add(remaining);
        if (!remaining.isEmpty()) {
            player.drop(remaining, false);
        }
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }
}
