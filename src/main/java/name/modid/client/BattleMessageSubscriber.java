/*
 * Collects, for each Pokémon in the current battle, the type changes carried by Cobblemon's battle
 * messages and transform packets, and answers queries about them. The two on* entry points write
 * through track() into a map keyed by side and lower-cased name. The getters read that map through
 * find() and any(). Every access goes through tracked(), which clears the map whenever
 * CobblemonClient's battle id differs from the one last seen, so state never carries from one
 * battle into the next.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleTransformPokemonPacket;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Keeps, for the battle under way, what Cobblemon's battle messages and transform packets change
 * about each Pokémon's types, for TypeIconRenderer to draw.
 *
 * <p>A side is "player" or "opponent"; a query with a null side answers for either side.
 * Pokémon names compare without case.</p>
 */
public class BattleMessageSubscriber {

    private static final String PLAYER = "player";
    private static final String OPPONENT = "opponent";
    /**
     * find tries the sides in this order when none is given, so the player's entry wins over an
     * opponent's of the same name.
     */
    private static final List<String> SIDES = List.of(PLAYER, OPPONENT);
    /**
     * Captures the species id from a name key; cobblemon.species.venusaur.name gives venusaur.
     */
    private static final Pattern SPECIES_NAME_KEY = Pattern.compile("cobblemon\\.species\\.(.+)\\.name");
    private static final String TYPE_KEY_PREFIX = "cobblemon.type.";

    /**
     * What the battle has changed about one Pokémon.
     */
    private static final class TrackedPokemon {
        /**
         * Type name from Terastallize; non-null is what isTerastallized checks.
         */
        String teraType;
        boolean soaked;
        String transformedType;
        String addedType;
        /**
         * Name of the Pokémon whose types Reflect Type copied.
         */
        String reflectTypeTarget;
        boolean megaEvolved;
        /**
         * Type names of the Mega form; stays null until a transform packet finds the species.
         */
        List<String> megaTypes;
        boolean roosted;
        /**
         * Set by Relic Song or by a transform packet; null until either is seen.
         */
        String meloettaForm;
        boolean burnedUp;
        boolean doubleShocked;
    }

    // "side:name" -> state, for the battle trackedBattleId only
    private static final Map<String, TrackedPokemon> TRACKED = new HashMap<>();
    /**
     * Id of the battle that TRACKED belongs to; null while there is no battle.
     */
    private static UUID trackedBattleId;

    /**
     * A translatable battle message, as CobblemonBattleMessageHandlerMixin hands it on.
     */
    public static void onBattleTranslatableMessage(TranslatableContents message) {
        Object[] args = message.getArgs();
        switch (message.getKey()) {
            // Roost lasts a single turn, so each new turn clears it for every tracked Pokémon.
            case "cobblemon.battle.turn" -> tracked().values().forEach(pokemon -> pokemon.roosted = false);
            // args[0] is the Pokémon and args[1] the type as a cobblemon.type key.
            case "cobblemon.battle.terastallize" -> track(args[0]).teraType = typeName(args[1]);
            case "cobblemon.battle.mega" -> track(args[0]).megaEvolved = true;
            case "cobblemon.battle.start.typechange" -> {
                // Soak makes a Pokémon pure Water; a type change replaces every type, added ones too
                TrackedPokemon pokemon = track(args[0]);
                String type = typeName(args[1]);
                pokemon.soaked = type.equalsIgnoreCase("Water");
                // For example, Water sets soaked and clears transformedType, while Fire clears
                // soaked and sets transformedType to Fire.
                pokemon.transformedType = pokemon.soaked ? null : type;
                pokemon.addedType = null;
            }
            case "cobblemon.battle.start.typeadd" -> track(args[0]).addedType = typeName(args[1]);
            case "cobblemon.battle.start.reflecttype" -> track(args[0]).reflectTypeTarget = pokemonName(args[1]);
            case "cobblemon.battle.start.burnup" -> track(args[0]).burnedUp = true;
            case "cobblemon.battle.start.doubleshock" -> track(args[0]).doubleShocked = true;
            case "cobblemon.battle.singleturn.roost" -> track(args[0]).roosted = true;
            case "cobblemon.battle.used_move" -> {
                // Relic Song turns Meloetta from Aria to Pirouette and back
                TranslatableContents move = translatable(args[1]);
                if (move != null && move.getKey().equals("cobblemon.move.relicsong")) {
                    TrackedPokemon pokemon = track(args[0]);
                    // Toggles the form: null or aria becomes pirouette, and pirouette becomes
                    // aria.
                    pokemon.meloettaForm = "pirouette".equals(pokemon.meloettaForm) ? "aria" : "pirouette";
                }
            }
            default -> {
            }
        }
    }

    /**
     * A transform packet, as BattleTransformPacketMixin hands it on: a Mega Evolution or a form change.
     */
    public static void onBattleTransformPacket(BattleTransformPokemonPacket packet) {
        BattleInitializePacket.ActiveBattlePokemonDTO updated = packet.getUpdatedPokemon();
        // The side comes from the ally flag and the name from the display name. The result only
        // joins an entry made by a message when the display name reduces to the same name.
        TrackedPokemon pokemon = track(packet.isAlly() ? PLAYER : OPPONENT, pokemonName(updated.getDisplayName()));
        Set<String> aspects = updated.getAspects();
        String speciesName = updated.getProperties().getSpecies();

        // An aspect that is exactly mega, or that starts with mega_, counts as a Mega Evolution.
        if (aspects.stream().anyMatch(aspect -> aspect.equals("mega") || aspect.startsWith("mega_"))) {
            pokemon.megaEvolved = true;
            // Types come from the form that matches the aspects; if no species is found, megaTypes
            // keeps its old value.
            Species species = speciesName == null ? null : PokemonSpecies.INSTANCE.getByName(speciesName);
            if (species != null) {
                List<String> megaTypes = new ArrayList<>();
                species.getForm(aspects).getTypes().forEach(type -> megaTypes.add(type.getName()));
                pokemon.megaTypes = megaTypes;
            }
        }
        if ("meloetta".equalsIgnoreCase(speciesName)) {
            // Sets the form outright from the aspects, overriding whatever the Relic Song toggle
            // left.
            pokemon.meloettaForm = aspects.contains("pirouette") ? "pirouette" : "aria";
        }
    }

    public static String getTeraType(String side, String pokemonName) {
        return find(side, pokemonName, pokemon -> pokemon.teraType);
    }

    public static boolean isTerastallized(String side, String pokemonName) {
        return getTeraType(side, pokemonName) != null;
    }

    public static boolean isSoaked(String side, String pokemonName) {
        return any(side, pokemonName, pokemon -> pokemon.soaked);
    }

    public static String getTransformedType(String side, String pokemonName) {
        return find(side, pokemonName, pokemon -> pokemon.transformedType);
    }

    public static String getAddedType(String side, String pokemonName) {
        return find(side, pokemonName, pokemon -> pokemon.addedType);
    }

    public static String getAddedType(String pokemonName) {
        return getAddedType(null, pokemonName);
    }

    public static String getReflectTypeTarget(String pokemonName) {
        return find(null, pokemonName, pokemon -> pokemon.reflectTypeTarget);
    }

    public static List<String> getMegaTypes(String side, String pokemonName) {
        return find(side, pokemonName, pokemon -> pokemon.megaTypes);
    }

    public static boolean isMegaEvolved(String side, String pokemonName) {
        return any(side, pokemonName, pokemon -> pokemon.megaEvolved);
    }

    public static boolean isRoosted(String side, String pokemonName) {
        return any(side, pokemonName, pokemon -> pokemon.roosted);
    }

    /**
     * @return "pirouette", "aria", or null while no form change has been seen
     */
    public static String getMeloettaForm(String pokemonName) {
        return find(null, pokemonName, pokemon -> pokemon.meloettaForm);
    }

    public static boolean hasBurnedUp(String side, String pokemonName) {
        return any(side, pokemonName, pokemon -> pokemon.burnedUp);
    }

    public static boolean hasDoubleShocked(String side, String pokemonName) {
        return any(side, pokemonName, pokemon -> pokemon.doubleShocked);
    }

    /**
     * The state of the battle under way: a new battle (or none) starts with nothing tracked.
     */
    private static Map<String, TrackedPokemon> tracked() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        UUID battleId = battle == null ? null : battle.getBattleId();
        // Also clears once when a battle ends and the id goes to null; null against null counts as
        // equal, so the empty map then stays.
        if (!Objects.equals(battleId, trackedBattleId)) {
            TRACKED.clear();
            trackedBattleId = battleId;
        }
        return TRACKED;
    }

    private static String key(String side, String pokemonName) {
        return side + ":" + pokemonName.toLowerCase(Locale.ROOT);
    }

    private static TrackedPokemon track(String side, String pokemonName) {
        // Creates the entry on first mention; getters never create entries.
        return tracked().computeIfAbsent(key(side, pokemonName), key -> new TrackedPokemon());
    }

    private static TrackedPokemon track(Object pokemonArg) {
        return track(sideOf(pokemonArg), pokemonName(pokemonArg));
    }

    private static <T> T find(String side, String pokemonName, Function<TrackedPokemon, T> field) {
        Map<String, TrackedPokemon> tracked = tracked();
        // With a null side, player is tried before opponent, and the first non-null value is
        // returned.
        for (String s : side == null ? SIDES : List.of(side)) {
            TrackedPokemon pokemon = tracked.get(key(s, pokemonName));
            T value = pokemon == null ? null : field.apply(pokemon);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static boolean any(String side, String pokemonName, Predicate<TrackedPokemon> flag) {
        // Maps false to null, so find moves on to the other side; true on either side answers
        // true.
        return find(side, pokemonName, pokemon -> flag.test(pokemon) ? Boolean.TRUE : null) != null;
    }

    /**
     * A Pokémon wrapped in owned_pokemon whose owner is the local player is the player's;
     * any other, wild ones included, is the opponent's.
     */
    private static String sideOf(Object pokemonArg) {
        TranslatableContents owned = ownedPokemon(pokemonArg);
        LocalPlayer player = Minecraft.getInstance().player;
        // The owner's text must equal the local player's name exactly; with no player or no
        // owned_pokemon wrapper, the answer is opponent.
        return owned != null && player != null && text(owned.getArgs()[0]).equals(player.getName().getString())
            ? PLAYER : OPPONENT;
    }

    /**
     * The Pokémon's name: its species id where it has no nickname, else its display name.
     */
    private static String pokemonName(Object pokemonArg) {
        TranslatableContents owned = ownedPokemon(pokemonArg);
        // Unwraps owned_pokemon to its display name; a bare argument is taken as the name itself.
        Object displayName = owned != null ? owned.getArgs()[1] : pokemonArg;
        TranslatableContents name = translatable(displayName);
        if (name != null) {
            Matcher species = SPECIES_NAME_KEY.matcher(name.getKey());
            if (species.matches()) {
                // A species key yields its id; anything else, such as a literal nickname, falls
                // through to its text.
                return species.group(1);
            }
        }
        return text(displayName);
    }

    private static TranslatableContents ownedPokemon(Object arg) {
        TranslatableContents contents = translatable(arg);
        return contents != null && contents.getKey().equals("cobblemon.battle.owned_pokemon") ? contents : null;
    }

    /**
     * A message argument's translation key and arguments, or null where it is not a translatable component.
     */
    private static TranslatableContents translatable(Object arg) {
        return arg instanceof Component component && component.getContents() instanceof TranslatableContents contents
            ? contents : null;
    }

    /**
     * A type argument: cobblemon.type.&lt;name&gt; for Terastallize, a plain String for type changes.
     */
    private static String typeName(Object arg) {
        TranslatableContents type = translatable(arg);
        if (type != null && type.getKey().startsWith(TYPE_KEY_PREFIX)) {
            // cobblemon.type.dragon gives dragon; a plain String such as Water goes through text
            // unchanged.
            return type.getKey().substring(TYPE_KEY_PREFIX.length());
        }
        return text(arg);
    }

    private static String text(Object arg) {
        // Other values go through String.valueOf, so a null argument becomes the text null.
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
