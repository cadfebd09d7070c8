/*
 * Checks how battle events become stored state and HUD type icons. Each test starts a battle
 * through the example helpers, then feeds it battle-log messages and transform packets. The
 * packets go through BattleTransformPacketMixin's handler. Results are read either from
 * BattleMessageSubscriber, by side ("player" or "opponent") and name, or as icon names and
 * positions from hudIcons. GameSession's per-test reset clears the battle, the screen, the overlay
 * opacity and the sent packets, so each test begins with no battle.
 */
package name.modid;

import static name.modid.example.BattleExtrasExample.handMessages;
import static name.modid.example.BattleExtrasExample.handToMixin;
import static name.modid.example.BattleExtrasExample.owned;
import static name.modid.example.BattleExtrasExample.renderHud;
import static name.modid.example.BattleExtrasExample.species;
import static name.modid.example.BattleExtrasExample.startBattle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleTransformPokemonPacket;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import name.modid.client.BattleMessageSubscriber;
import name.modid.mixin.client.BattleTransformPacketMixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class BattleStateTest extends GameSession {

    /**
     * Registered with a Mega-X form whose aspect "mega_x" gives Fire/Dragon; the base Fire/Flying
     * pair gives the Roost and layout checks two types to watch.
     */
    private static final Species CHARIZARD = PokemonSpecies.INSTANCE.register(new Species("Charizard",
        List.of(type("Fire"), type("Flying")),
        List.of(new FormData("Mega-X", List.of(type("Fire"), type("Dragon")), List.of("mega_x")))));
    private static final Species VENUSAUR = species("Venusaur", "Grass", "Poison");

    private static ElementalType type(String name) {
        return ElementalTypes.INSTANCE.get(name);
    }

    /**
     * Each battle event is a translatable component: the key names the event and the arguments
     * carry the Pokémon and, where there is one, the type.
     */
    private static Component message(String key, Object... args) {
        return Component.translatable(key, args);
    }

    /**
     * A name with no owner, as a wild Pokémon's; the Pikachu checks show it is filed on the
     * opponent's side.
     */
    private static Component wild(String speciesId) {
        return Component.translatable("cobblemon.species." + speciesId + ".name");
    }

    /** Mega Showdown's transform packet after a form change, handed to the mixin on Cobblemon's handler. */
    private static void transform(boolean ally, String speciesId, String... aspects) throws Exception {
        // The species goes in as properties, and the aspects pick the form, such as "mega_x" or
        // "pirouette".
        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies(speciesId);
        var pokemon = new BattleInitializePacket.ActiveBattlePokemonDTO(UUID.randomUUID(),
            Component.translatable("cobblemon.species." + speciesId + ".name"), properties, Set.of(aspects));
        // "p1a" tags the player's side and "p2a" the opponent's, matching the ally flag; the
        // CallbackInfo is not cancellable.
        handToMixin(BattleTransformPacketMixin.class, "handle",
            new BattleTransformPokemonPacket(ally ? "p1a" : "p2a", pokemon, ally), CLIENT, new CallbackInfo("handle", false));
    }

    /** Ash's Charizard Terastallizes to Dragon; Gary's Venusaur is Soaked. */
    private static void terastallizeToDragonAndSoak() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        // Terastallization passes its type as a translatable type component, while the Soak type
        // change passes the plain string "Water".
        handMessages(
            message("cobblemon.battle.terastallize", owned("Ash", "charizard"), Component.translatable("cobblemon.type.dragon")),
            message("cobblemon.battle.start.typechange", owned("Gary", "venusaur"), "Water"));
    }

    @Test
    void messagesAndTransformPacketsKeepWhatTheyChange() throws Exception {
        terastallizeToDragonAndSoak();
        transform(true, "charizard", "mega_x");

        // Names match regardless of case: "Charizard" here, "charizard" on the next check.
        assertTrue(BattleMessageSubscriber.isTerastallized("player", "Charizard"));
        // The Tera type is kept as the lower-case id taken from the type component, not as a
        // display name.
        assertEquals("dragon", BattleMessageSubscriber.getTeraType("player", "charizard"));
        assertTrue(BattleMessageSubscriber.isSoaked("opponent", "Venusaur"));
        // Soak is kept as its own flag and is not recorded as a transformed type.
        assertNull(BattleMessageSubscriber.getTransformedType("opponent", "Venusaur"));
        // The later form change leaves the Tera and Soak records in place.
        assertTrue(BattleMessageSubscriber.isMegaEvolved("player", "charizard"));
        assertEquals(List.of("Fire", "Dragon"), BattleMessageSubscriber.getMegaTypes("player", "Charizard"));
    }

    @Test
    void hudDrawsTheTeraTypeAndSoakAtTheOverlaysOpacity() throws Exception {
        // Before any battle nothing is drawn.
        assertEquals(List.of(), hudIcons()); // no battle
        terastallizeToDragonAndSoak();
        // Half opacity on Cobblemon's overlay must carry through to each icon's alpha.
        CobblemonClient.INSTANCE.getBattleOverlay().setOpacity(0.5);

        List<GuiGraphics.Drawn> drawn = renderHud().drawn();
        // One icon per side: the player's Tera type at x 12, and the opponent's Soak type at x
        // 451, both at y 50.
        assertEquals(List.of("Dragon@12,50", "Water@451,50"), hudIcons());
        assertEquals(18, drawn.get(0).width());
        // Alpha is a float, so it is compared within 0.01 of 0.5.
        assertTrue(drawn.stream().allMatch(icon -> Math.abs(icon.alpha() - 0.5F) < 0.01F));
    }

    @Test
    void sidesAndNamesResolve() throws Exception {
        // Both sides field the same species, so only the side tells them apart.
        startBattle(1, List.of(CHARIZARD), List.of(CHARIZARD));
        // Four additions: to each side's Charizard, to an unowned Pikachu, and to a Pokémon named
        // only by its nickname "Sparky".
        handMessages(
            message("cobblemon.battle.start.typeadd", owned("Ash", "charizard"), "Ghost"),
            message("cobblemon.battle.start.typeadd", owned("Gary", "charizard"), "Grass"),
            message("cobblemon.battle.start.typeadd", wild("pikachu"), "Ghost"),
            message("cobblemon.battle.start.typeadd",
                message("cobblemon.battle.owned_pokemon", Component.literal("Ash"), Component.literal("Sparky")), "Fire"));
        // Only the opponent's Charizard changes form.
        transform(false, "charizard", "mega");

        // An upper-case lookup still finds the player's Charizard.
        assertEquals("Ghost", BattleMessageSubscriber.getAddedType("player", "CHARIZARD"));
        assertEquals("Grass", BattleMessageSubscriber.getAddedType("opponent", "charizard"));
        assertEquals("Ghost", BattleMessageSubscriber.getAddedType("opponent", "Pikachu"));
        // The unowned Pikachu is filed on the opponent's side only.
        assertNull(BattleMessageSubscriber.getAddedType("player", "Pikachu"));
        // Without a side, the lookup still finds the added type.
        assertEquals("Ghost", BattleMessageSubscriber.getAddedType("Pikachu"));
        // The nickname works as a lookup key, in lower case too.
        assertEquals("Fire", BattleMessageSubscriber.getAddedType("player", "sparky"));
        assertTrue(BattleMessageSubscriber.isMegaEvolved("opponent", "charizard"));
        // The opponent's Mega Evolution does not spill onto the player's Charizard of the same
        // species.
        assertFalse(BattleMessageSubscriber.isMegaEvolved("player", "charizard"));
    }

    @Test
    void roostDropsFlyingUntilTheTurnEnds() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(species("Tornadus", "Flying")));
        handMessages(
            message("cobblemon.battle.singleturn.roost", owned("Ash", "charizard")),
            message("cobblemon.battle.singleturn.roost", owned("Gary", "tornadus")));
        // During Roost, Charizard loses Flying and shows only Fire; Tornadus, pure Flying, has
        // nothing left and shows Normal.
        assertEquals(List.of("Fire@12,50", "Normal@451,50"), hudIcons());

        // The next turn message ends Roost on both sides.
        handMessages(message("cobblemon.battle.turn", 2));
        // Player icons run rightwards in steps of 15: 12, then 27.
        assertEquals(List.of("Fire@12,50", "Flying@27,50", "Flying@451,50"), hudIcons());
    }

    @Test
    void aNewBattleStartsClean() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        handMessages(message("cobblemon.battle.terastallize", owned("Ash", "charizard"), Component.translatable("cobblemon.type.water")));
        assertTrue(BattleMessageSubscriber.isTerastallized("player", "Charizard"));

        // Starting a second battle clears what the first one recorded.
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        assertFalse(BattleMessageSubscriber.isTerastallized("player", "Charizard"));
        // Opponent icons run leftwards from 451 in steps of 15, last type first. So Venusaur's
        // Grass, Poison shows as Poison at 451 and Grass at 436.
        assertEquals(List.of("Fire@12,50", "Flying@27,50", "Poison@451,50", "Grass@436,50"), hudIcons());
    }

    @Test
    void teraShowsOneTypeAndStellarItsOwnIcon() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        handMessages(
            message("cobblemon.battle.terastallize", owned("Ash", "charizard"), Component.translatable("cobblemon.type.water")),
            message("cobblemon.battle.terastallize", owned("Gary", "venusaur"), Component.translatable("cobblemon.type.stellar")));
        // A Tera type shows as a single icon; Stellar draws its own non-type icon, at x 447 rather
        // than 451.
        assertEquals(List.of("Water@12,50", "stellar@447,50"), hudIcons());
    }

    @Test
    void soakAndTypeChangesKeepALaterAddedTypeInADoublesColumn() throws Exception {
        // Doubles, with two player Pokémon against one, so the icons switch to stacked columns.
        startBattle(2, List.of(CHARIZARD, VENUSAUR), List.of(species("Pikachu", "Electric")));
        // Order matters: a type change replaces the types, and an added type survives only if it
        // comes after the change.
        handMessages(
            message("cobblemon.battle.start.typechange", owned("Ash", "charizard"), "Water"),
            message("cobblemon.battle.start.typeadd", owned("Ash", "charizard"), "Ghost"),
            message("cobblemon.battle.start.typechange", owned("Ash", "venusaur"), "Electric"),
            message("cobblemon.battle.start.typeadd", owned("Ash", "venusaur"), "Grass"),
            message("cobblemon.battle.start.typeadd", owned("Gary", "pikachu"), "Ghost"),
            message("cobblemon.battle.start.typechange", owned("Gary", "pikachu"), "Fire"));
        // Each player Pokémon gets two rows at x 2 (15 and 26, then 45 and 56), with its added
        // type under the changed one. Pikachu had Ghost added before changing to Fire, so only
        // Fire remains, at x 468.
        assertEquals(List.of("Water@2,15", "Ghost@2,26", "Electric@2,45", "Grass@2,56", "Fire@468,15"), hudIcons());
    }

    @Test
    void reflectTypeShowsTheTargetsAddedType() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        handMessages(
            message("cobblemon.battle.start.typeadd", owned("Gary", "venusaur"), "Ghost"),
            message("cobblemon.battle.start.reflecttype", owned("Ash", "charizard"), owned("Gary", "venusaur")));
        // The player's Charizard shows only Ghost, the target's added type. The opponent's added
        // Ghost is drawn outermost at 451, before Poison and Grass.
        assertEquals(List.of("Ghost@12,50", "Ghost@451,50", "Poison@436,50", "Grass@421,50"), hudIcons());
    }

    @Test
    void megaShowsTheFormsTypesAndTheMegaIcon() throws Exception {
        startBattle(1, List.of(CHARIZARD), List.of(VENUSAUR));
        transform(true, "charizard", "mega_x");
        // The Mega form's Fire/Dragon replaces the base pair, and the mega icon is drawn above
        // them at 16,38.
        assertEquals(List.of("Fire@12,50", "Dragon@27,50", "mega_icon@16,38", "Poison@451,50", "Grass@436,50"), hudIcons());
    }

    @Test
    void relicSongTurnsMeloettaBackAndForth() throws Exception {
        startBattle(1, List.of(species("Meloetta", "Normal", "Psychic")), List.of(VENUSAUR));
        // Relic Song arrives as a used_move message carrying the move's translatable id.
        Component relicSong = message("cobblemon.battle.used_move", owned("Ash", "meloetta"), Component.translatable("cobblemon.move.relicsong"));
        handMessages(relicSong);
        // Only the player's two icons are checked; the first Relic Song swaps Psychic for
        // Fighting.
        assertEquals(List.of("Normal@12,50", "Fighting@27,50"), hudIcons().subList(0, 2));
        handMessages(relicSong);
        // A second use swaps it back.
        assertEquals(List.of("Normal@12,50", "Psychic@27,50"), hudIcons().subList(0, 2));
        transform(true, "meloetta", "pirouette");
        // The "pirouette" aspect from the transform packet is recorded as Meloetta's form.
        assertEquals("pirouette", BattleMessageSubscriber.getMeloettaForm("Meloetta"));
    }

    @Test
    void burnUpAndDoubleShockLeaveNoTypeBehind() throws Exception {
        startBattle(1, List.of(species("Torkoal", "Fire")), List.of(species("Pawmot", "Electric", "Fighting")));
        // Burn Up removes Fire, and Double Shock removes Electric.
        handMessages(
            message("cobblemon.battle.start.burnup", owned("Ash", "torkoal")),
            message("cobblemon.battle.start.doubleshock", owned("Gary", "pawmot")));
        // Torkoal, pure Fire, is left with no type and draws the typeless icon; Pawmot keeps
        // Fighting.
        assertEquals(List.of("typeless@12,50", "Fighting@451,50"), hudIcons());
    }
}
