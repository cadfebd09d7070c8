package name.modid.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders Pokemon type icons next to Pokemon in battle.
 * 
 * <p>Features:</p>
 * <ul>
 *   <li>Stellar Tera: Special stellar icon</li>
 *   <li>Regular Tera types: Mega Showdown Tera type icons</li>
 *   <li>Multi-type Pokémon: Display all types (vertical/horizontal based on battle size)</li>
 *   <li>Burn Up: Typeless icon shown</li>
 *   <li>Double Shock: Typeless icon shown</li>
 *   <li>Mega evolution: Mega indicator icon next to the types</li>
 * </ul>
 */
public class TypeIconRenderer {
    
    // Sprite sheet for types (contains all 18 type icons)
    // Each icon is 36x36 pixels, arranged horizontally at x-multiplier * 36
    private static final ResourceLocation TYPE_SPRITE_SHEET = ResourceLocation.parse("cobblemon:textures/gui/types.png");
    
    // Mega Showdown Tera type icons (external mod)
    // Each icon is 32x32 pixels
    private static final String MEGA_SHOWDOWN_TERA_PATH = "mega_showdown:textures/gui/summary/tera_types/";
    
    // Check if Mega Showdown is loaded
    private static final boolean MEGA_SHOWDOWN_LOADED = Services.PLATFORM.isModLoaded("mega_showdown");
    
    // Mega indicator icon (from this mod's assets)
    private static final ResourceLocation MEGA_ICON = ResourceLocation.parse("cobblemon-battle-extras:textures/gui/mega_icon.png");
    private static final int MEGA_ICON_SIZE = 64;
    private static final int MEGA_ICON_DISPLAY_SIZE = 8;
    
    // Adjustable offsets for mega icon position
    // PLAYER side (left side of battle screen)
    private static int MEGA_ICON_OFFSET_X_PLAYER = 14;
    private static int MEGA_ICON_OFFSET_Y_PLAYER = -15;
    
    // OPPONENT side (right side of battle screen)
    private static int MEGA_ICON_OFFSET_X_OPPONENT = 30;
    private static int MEGA_ICON_OFFSET_Y_OPPONENT = -15;
    
    // OPPONENT side SINGLE TYPE offsets (for 1-type Pokemon)
    private static int MEGA_ICON_OFFSET_X_OPPONENT_SINGLE = 15;
    private static int MEGA_ICON_OFFSET_Y_OPPONENT_SINGLE = -15;
    
    // Sprite dimensions
    private static final int ICON_WIDTH = 36;
    private static final int ICON_HEIGHT = 36;
    private static final int SPRITE_SHEET_WIDTH = 648;  // 18 types * 36 pixels
    private static final int SPRITE_SHEET_HEIGHT = 36;
    
    // Typeless icon
    private static final ResourceLocation TYPELESS_ICON = ResourceLocation.parse("cobblemon-battle-extras:textures/gui/typeless.png");
    private static final int TYPELESS_ICON_SIZE = 36;
    
    // Tera type icon size (Mega Showdown uses 32x32)
    private static final int TERA_ICON_SIZE = 32;
    
    // Display size for icons
    private static final int DISPLAY_SIZE = 14;
    private static final int TERA_DISPLAY_SIZE = 18;
    private static final int ICON_SPACING = 1;
    
    /**
     * Initialize the type icon renderer.
     */
    public static void init() {
        // Registration is skipped entirely without Cobblemon, so the renderer and its Cobblemon
        // types are never reached in that case.
        if (!Services.PLATFORM.isModLoaded("cobblemon")) {
            CobblemonBattleInfoClient.LOGGER.debug("Cobblemon not found, type icons disabled");
            return;
        }
        
        // The callback runs on every HUD frame. Any Throwable is swallowed so that a failed lookup
        // or draw cannot interrupt the rest of the HUD pass.
        Services.EVENTS.registerHudRender((guiGraphics, tickDelta) -> {
            try {
                renderTypeIcons(guiGraphics);
            } catch (Throwable t) {
                // Fail silently
            }
        });
        
        CobblemonBattleInfoClient.LOGGER.debug("Type icon renderer initialized");
    }
    
    /**
     * Render type icons based on battle format and Tera types from Mega Showdown.
     * - Singles (1v1): Horizontal layout (1-2 icons side by side)
     * - Doubles+ (2v2+): Vertical layout (icons stacked)
     */
    private static void renderTypeIcons(GuiGraphics gui) {
        // Check if type icons are enabled
        if (!BattleExtrasConfig.isTypeIconsEnabled()) {
            return;
        }
        
        // Outside a battle there is no client battle and nothing is drawn.
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        
        // Detect battle format: Singles vs Multi/Doubles
        int pokemonPerSide = battle.getBattleFormat().getBattleType().getPokemonPerSide();
        // Any format with more than one Pokemon per side switches to the stacked column layout
        // with 10px icons and a 30px row pitch.
        boolean isCompact = pokemonPerSide > 1; // 2v2, 3v3 = vertical layout
        
        float opacity = BattleOpacityHelper.getBattleOpacity();
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        
        // Battle screen insets
        final int HORIZONTAL_INSET = 12;
        final int VERTICAL_INSET = 10;
        final int VERTICAL_SPACING = 40;
        final int COMPACT_VERTICAL_SPACING = 30; // Tighter spacing for multi/doubles
        
        // Determine which side is the player (who needs to make a move)
        ClientBattleSide side1 = battle.getSide1();
        ClientBattleSide side2 = battle.getSide2();
        
        SingleActionRequest request = battle.getFirstUnansweredRequest();
        boolean side1IsPlayer = false;
        
        // The side that owns the actor of the first unanswered request is treated as the player's
        // side. Actors are compared by identity. With no pending request, side1 is taken as the
        // player.
        if (request != null) {
            com.cobblemon.mod.common.client.battle.ClientBattleActor requestActor = request.getActivePokemon().getActor();
            for (com.cobblemon.mod.common.client.battle.ClientBattleActor actor : side1.getActors()) {
                if (actor == requestActor) {
                    side1IsPlayer = true;
                    break;
                }
            }
        } else {
            // No pending request - default to side1 as player
            side1IsPlayer = true;
        }
        
        // Player side is side1 if we found it, otherwise side2
        // If no request, assume side1 is player
        ClientBattleSide playerSide = side1IsPlayer ? side1 : side2;
        ClientBattleSide opponentSide = side1IsPlayer ? side2 : side1;
        
        // === PLAYER SIDE (left side, normal order) ===
        int playerSlot = 0;
        
        for (com.cobblemon.mod.common.client.battle.ClientBattleActor actor : playerSide.getActors()) {
            for (com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon activePokemon : actor.getActivePokemon()) {
                com.cobblemon.mod.common.client.battle.ClientBattlePokemon battlePokemon = activePokemon.getBattlePokemon();
                
                if (battlePokemon != null) {
                    String pokemonName = battlePokemon.getSpecies().getName();
                    // The mega lookup uses the lower-cased species name, while the Tera lookup
                    // below passes the name unchanged.
                    boolean isMegaEvolved = BattleMessageSubscriber.isMegaEvolved("player", pokemonName.toLowerCase());
                    List<ElementalType> displayTypes = getDisplayTypes(battlePokemon, pokemonName, "player");
                    
                    int baseX, baseY;
                    if (isCompact) {
                        // Vertical: Higher slot = lower on screen
                        baseX = 2; // Tighter horizontal
                        // Compact player rows sit at y = 10 + slot * 30 + 5, so slot 1 lands at
                        // 45. The singles row sits at y = 10 + slot * 40 + 40, which is 50 for
                        // slot 0.
                        baseY = VERTICAL_INSET + (playerSlot * COMPACT_VERTICAL_SPACING) + 5;
                    } else {
                        // Horizontal: Higher slot = lower on screen
                        baseX = HORIZONTAL_INSET;
                        baseY = VERTICAL_INSET + (playerSlot * VERTICAL_SPACING) + 40;
                    }
                    
                    boolean isTerastallized = BattleMessageSubscriber.isTerastallized("player", pokemonName);
                    
                    if (isMegaEvolved) {
                        CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] PLAYER Pokemon: {} - MEGA DETECTED!", pokemonName);
                    }
                    
                    // The display types can come back three ways. Null means Stellar. An empty
                    // list counts as typeless only when Burn Up or Double Shock is also flagged.
                    // Any other list, including an empty one without those flags, is drawn as
                    // ordinary type icons.
                    if (displayTypes == null) {
                        // Stellar
                        renderStellarType(gui, baseX, baseY, opacity);
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, true, 1);
                        }
                    } else if (displayTypes.isEmpty() && isTypeless("player", pokemonName)) {
                        // Typeless (Burn Up / Double Shock) - show typeless icon
                        renderTypelessIcon(gui, baseX, baseY, opacity);
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, true, 1);
                        }
                    } else {
                        if (isCompact) {
                            renderTypesColumn(gui, displayTypes, baseX, baseY, opacity, isTerastallized);
                        } else {
                            renderTypesRow(gui, displayTypes, baseX, baseY, opacity, isTerastallized);
                        }
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, true, displayTypes.size());
                        }
                    }
                    // The slot advances only for drawn entries, so empty positions leave no gap in
                    // the layout.
                    playerSlot++;
                }
            }
        }
        
        // === OPPONENT SIDE (right side, mirrored) ===
        // Pre-calculate opponent total for reverse positioning
        int totalOpponentPokemon = 0;
        // The opponent total must be known before drawing starts, because the reversed slot above
        // needs it. Only entries with a non-null battle Pokemon are counted, which matches the
        // entries that advance opponentSlot below.
        for (com.cobblemon.mod.common.client.battle.ClientBattleActor actor : opponentSide.getActors()) {
            for (com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon activePokemon : actor.getActivePokemon()) {
                if (activePokemon.getBattlePokemon() != null) {
                    totalOpponentPokemon++;
                }
            }
        }
        
        int opponentSlot = 0;
        
        for (com.cobblemon.mod.common.client.battle.ClientBattleActor actor : opponentSide.getActors()) {
            for (com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon activePokemon : actor.getActivePokemon()) {
                com.cobblemon.mod.common.client.battle.ClientBattlePokemon battlePokemon = activePokemon.getBattlePokemon();
                
                if (battlePokemon != null) {
                    String pokemonName = battlePokemon.getSpecies().getName();
                    // Check for mega
                    boolean isMegaEvolved = BattleMessageSubscriber.isMegaEvolved("opponent", pokemonName.toLowerCase());
                    // When the tracked mega flag is false, three reflective probes follow in
                    // order: the form name, properties.getForm(), then the aspects string. A
                    // case-insensitive "mega" match in any of them sets the flag. Each probe has
                    // its own catch, so a missing method only skips that probe.
                    if (!isMegaEvolved) {
                        // Try the form name
                        try {
                            java.lang.reflect.Method getFormMethod = battlePokemon.getClass().getMethod("getForm");
                            Object form = getFormMethod.invoke(battlePokemon);
                            if (form != null) {
                                java.lang.reflect.Method getNameMethod = form.getClass().getMethod("getName");
                                String formName = (String) getNameMethod.invoke(form);
                                if (formName != null && formName.toLowerCase().contains("mega")) {
                                    isMegaEvolved = true;
                                }
                            }
                        } catch (Exception e) {}
                        
                        // Also try properties.getForm()
                        if (!isMegaEvolved) {
                            try {
                                java.lang.reflect.Method getPropsMethod = battlePokemon.getClass().getMethod("getProperties");
                                Object props = getPropsMethod.invoke(battlePokemon);
                                if (props != null) {
                                    java.lang.reflect.Method getFormMethod = props.getClass().getMethod("getForm");
                                    Object formName = getFormMethod.invoke(props);
                                    if (formName != null) {
                                        String formStr = formName.toString();
                                        if (formStr.toLowerCase().contains("mega")) {
                                            isMegaEvolved = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {}
                        }
                        
                        // Also try getting aspects
                        if (!isMegaEvolved) {
                            try {
                                java.lang.reflect.Method getAspectsMethod = battlePokemon.getClass().getMethod("getAspects");
                                Object aspects = getAspectsMethod.invoke(battlePokemon);
                                if (aspects != null) {
                                    String aspectsStr = aspects.toString().toLowerCase();
                                    if (aspectsStr.contains("mega")) {
                                        isMegaEvolved = true;
                                    }
                                }
                            } catch (Exception e) {}
                        }
                    }
                    List<ElementalType> displayTypes = getDisplayTypes(battlePokemon, pokemonName, "opponent");
                    
                    int baseX, baseY;
                    
                    if (isCompact) {
                        // Compact mode (Multi/Doubles 2v2, 3v3)
                        // Reverse the slot order
                        int reversedSlot = totalOpponentPokemon - opponentSlot - 1;
                        
                        // Mirror horizontal position from left to right edge
                        baseX = screenWidth - HORIZONTAL_INSET;
                        // The reversed slot puts the first opponent lowest on screen. With two
                        // opponents, slot 0 lands in row 1 (y = 10 + 30 + 5 = 45) and slot 1 in
                        // row 0 (y = 15). In the column layout baseX is the left edge of a 10px
                        // icon, so the column ends at screenWidth - 2, mirroring the player column
                        // that starts at x = 2.
                        baseY = VERTICAL_INSET + (reversedSlot * COMPACT_VERTICAL_SPACING) + 5;
                    } else {
                        // Singles mode (1v1)
                        baseX = screenWidth - HORIZONTAL_INSET - 3; // Icons extend leftwards from here
                        // In singles, baseX is the right edge of the icon area, 15px in from the
                        // screen edge. The reversed row and the reversed Stellar and typeless
                        // icons all draw leftwards from it.
                        baseY = VERTICAL_INSET + (opponentSlot * VERTICAL_SPACING) + 40;
                    }
                    
                    boolean isTerastallized = BattleMessageSubscriber.isTerastallized("opponent", pokemonName);
                    
                    if (isMegaEvolved) {
                        CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] OPPONENT Pokemon: {} - MEGA DETECTED!", pokemonName);
                    }
                    
                    if (displayTypes == null) {
                        // Stellar - render mirrored
                        renderStellarTypeReversed(gui, baseX, baseY, opacity);
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, false, 1);
                        }
                    } else if (displayTypes.isEmpty() && isTypeless("opponent", pokemonName)) {
                        // Typeless - mirrored
                        renderTypelessIconReversed(gui, baseX, baseY, opacity);
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, false, 1);
                        }
                    } else {
                        // Render mirrored
                        if (isCompact) {
                            // Compact: Vertical column (no reversal needed for vertical)
                            renderTypesColumn(gui, displayTypes, baseX, baseY, opacity, isTerastallized);
                        } else {
                            // Singles: Reversed horizontal row (icons extend towards left)
                            renderTypesRowReversed(gui, displayTypes, baseX, baseY, opacity, isTerastallized);
                        }
                        if (isMegaEvolved) {
                            renderMegaIcon(gui, baseX, baseY, opacity, false, displayTypes.size());
                        }
                    }
                    opponentSlot++;
                }
            }
        }
    }
    
    /**
     * Get the types to display for a Pokémon.
     * @return List of ElementalTypes, or null for Stellar, or empty list for Typeless
     */
    public static List<ElementalType> getDisplayTypes(Object battlePokemon, String pokemonName) {
        // This overload passes a null side to every tracker lookup.
        return getDisplayTypes(battlePokemon, pokemonName, null);
    }
    
    /**
     * Get the types to display for a Pokémon with side context.
     * @return List of ElementalTypes, or null for Stellar, or empty list for Typeless
     */
    public static List<ElementalType> getDisplayTypes(Object battlePokemon, String pokemonName, String side) {
        // The result is a new list on every call. Each numbered step returns as soon as it yields
        // a type, so precedence runs Tera, Soak, type change, Reflect Type, Mega data, Mega form,
        // Meloetta, and then base types with Roost, Burn Up, Double Shock and added-type
        // adjustments.
        List<ElementalType> result = new ArrayList<>();
        
        // 1. Check for Tera type(s) first (Tera replaces all types)
        String teraType = BattleMessageSubscriber.getTeraType(side, pokemonName);
        // Stellar is matched without regard to case and returned as null, which callers draw as
        // the Stellar icon. A Tera name that does not resolve to a type does not return; it falls
        // through to the Soak check.
        if (teraType != null && !teraType.isEmpty()) {
            if (teraType.equalsIgnoreCase("Stellar")) {
                return null; // Signal Stellar
            }
            ElementalType teraElementType = stringToElementalType(teraType);
            if (teraElementType != null) {
                result.add(teraElementType);
                return result; // Only show ONE type when Terastallized
            }
        }
        
        // 2. Check for Soak - when soaked, Pokemon becomes pure Water type
        if (BattleMessageSubscriber.isSoaked(side, pokemonName)) {
            // When soaked, Water replaces every base type and only a tracked added type may follow
            // it. If "Water" cannot be resolved, the check falls through to the type-change step
            // instead of returning.
            ElementalType waterType = stringToElementalType("Water");
            if (waterType != null) {
                result.add(waterType);
                // An added type can appear next to Water (e.g., Water/Dark)
                String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
                if (addedType != null && !addedType.isEmpty()) {
                    ElementalType addType = stringToElementalType(addedType);
                    if (addType != null && !result.contains(addType)) {
                        result.add(addType);
                    }
                }
                return result; // Show Water + optional added type
            }
        }
        
        // 3. Check for type transformation - replaces all types
        String transformedType = BattleMessageSubscriber.getTransformedType(side, pokemonName);
        if (transformedType != null && !transformedType.isEmpty()) {
            ElementalType transformType = stringToElementalType(transformedType);
            if (transformType != null) {
                result.add(transformType);
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Found transformed type {} for Pokemon '{}' side '{}'", transformedType, pokemonName, side);
                
                // Check for added type on top of transformed type
                String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
                if (addedType != null && !addedType.isEmpty()) {
                    ElementalType addType = stringToElementalType(addedType);
                    if (addType != null && !result.contains(addType)) {
                        result.add(addType);
                    }
                }
                return result; // Use transformed type + optional added type
            }
        }
        
        // 4. Check for type copy (Reflect Type)
        // If this Pokemon has copied another's type, show the target's type icon(s)
        String reflectTarget = BattleMessageSubscriber.getReflectTypeTarget(pokemonName);
        // The Reflect Type lookup is keyed by name only, with no side. An empty target list does
        // not return, so the Mega and base steps below still run.
        if (reflectTarget != null && !reflectTarget.isEmpty()) {
            List<ElementalType> targetTypes = getTargetTypes(reflectTarget);
            if (targetTypes != null && !targetTypes.isEmpty()) {
                result.addAll(targetTypes);
                return result;
            }
        }
        
        // 5. Check for Mega evolution type change
        List<String> megaTypes = BattleMessageSubscriber.getMegaTypes(side, pokemonName);
        if (megaTypes != null && !megaTypes.isEmpty()) {
            for (String typeName : megaTypes) {
                ElementalType megaType = stringToElementalType(typeName);
                if (megaType != null) {
                    result.add(megaType);
                }
            }
            // Mega type names that all fail to resolve leave the result empty, and the lookup
            // continues with the form-based steps. Roost is applied here as well, because this
            // step returns before the general Roost step.
            if (!result.isEmpty()) {
                // Check for Roost - removes Flying type
                if (BattleMessageSubscriber.isRoosted(side, pokemonName)) {
                    result.removeIf(type -> type.getName().equalsIgnoreCase("flying"));
                    if (result.isEmpty()) {
                        ElementalType normalType = stringToElementalType("Normal");
                        if (normalType != null) {
                            result.add(normalType);
                        }
                    }
                }
                return result;
            }
        }
        
        // 6. Check if this Pokemon is in its mega evolved form (from form name)
        try {
            // Types are taken from the form only when its name contains "mega", ignoring case. Any
            // reflective failure is logged and the lookup continues at the Meloetta step.
            java.lang.reflect.Method getForm = battlePokemon.getClass().getMethod("getForm");
            Object form = getForm.invoke(battlePokemon);
            if (form != null) {
                java.lang.reflect.Method formNameMethod = form.getClass().getMethod("getName");
                String formName = (String) formNameMethod.invoke(form);
                if (formName != null && formName.toLowerCase().contains("mega")) {
                    java.lang.reflect.Method getTypes = form.getClass().getMethod("getTypes");
                    Object types = getTypes.invoke(form);
                    if (types instanceof Iterable) {
                        for (Object type : (Iterable<?>) types) {
                            if (type instanceof ElementalType) {
                                result.add((ElementalType) type);
                            }
                        }
                    }
                    if (!result.isEmpty()) {
                        // Check for Roost
                        if (BattleMessageSubscriber.isRoosted(side, pokemonName)) {
                            result.removeIf(type -> type.getName().equalsIgnoreCase("flying"));
                            if (result.isEmpty()) {
                                ElementalType normalType = stringToElementalType("Normal");
                                if (normalType != null) {
                                    result.add(normalType);
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        } catch (Throwable t) {
            // Continue to other checks
            CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to check form name for mega: {}", t.getMessage());
        }
        
        // 7. Check for Meloetta form change (Relic Song)
        String meloettaForm = BattleMessageSubscriber.getMeloettaForm(pokemonName);
        // Both the tracked form and a species name containing "meloetta" are required. A form
        // string other than "pirouette" or "aria" (exact, lower case) falls through to the
        // base-type lookup.
        if (meloettaForm != null && pokemonName.toLowerCase().contains("meloetta")) {
            if (meloettaForm.equals("pirouette")) {
                ElementalType pirouetteNormalType = stringToElementalType("Normal");
                ElementalType pirouetteFightingType = stringToElementalType("Fighting");
                if (pirouetteNormalType != null) result.add(pirouetteNormalType);
                if (pirouetteFightingType != null) result.add(pirouetteFightingType);
                return result;
            } else if (meloettaForm.equals("aria")) {
                ElementalType ariaNormalType = stringToElementalType("Normal");
                ElementalType ariaPsychicType = stringToElementalType("Psychic");
                if (ariaNormalType != null) result.add(ariaNormalType);
                if (ariaPsychicType != null) result.add(ariaPsychicType);
                return result;
            }
        }
        
        // 8. Get base types from the form in battle
        List<ElementalType> baseTypes = new ArrayList<>();
        
        // Try to get types from the species form named by properties.getForm()
        formLookup:
        {
            // The form named by properties.getForm() is looked up on the species. getForm(String)
            // is tried first. Only a NoSuchMethodException for it falls back to scanning
            // getForms(). Any failure while invoking, which arrives as InvocationTargetException,
            // goes to the outer catch.
            try {
                java.lang.reflect.Method getProperties = battlePokemon.getClass().getMethod("getProperties");
                Object properties = getProperties.invoke(battlePokemon);
                if (properties != null) {
                    java.lang.reflect.Method getFormMethod = properties.getClass().getMethod("getForm");
                    Object formName = getFormMethod.invoke(properties);
                    Method getSpeciesMethod = battlePokemon.getClass().getMethod("getSpecies");
                    Object species = getSpeciesMethod.invoke(battlePokemon);
                    
                    if (formName != null && species != null) {
                        String formNameStr = formName.toString();
                        CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Found form '{}' for {}", formNameStr, pokemonName);
                        
                        try {
                            Method getFormByName = species.getClass().getMethod("getForm", String.class);
                            Object form = getFormByName.invoke(species, formNameStr);
                            
                            if (form != null) {
                                Method getTypes = form.getClass().getMethod("getTypes");
                                Object types = getTypes.invoke(form);
                                if (types instanceof Iterable) {
                                    for (Object type : (Iterable<?>) types) {
                                        if (type instanceof ElementalType) {
                                            baseTypes.add((ElementalType) type);
                                        }
                                    }
                                }
                                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got {} types from species.getForm('{}') for {}",
                                    baseTypes.size(), formNameStr, pokemonName);
                            }
                        } catch (NoSuchMethodException e) {
                            try {
                                Method getForms = species.getClass().getMethod("getForms");
                                Object forms = getForms.invoke(species);
                                if (forms instanceof Iterable) {
                                    for (Object form : (Iterable<?>) forms) {
                                        Method getName = form.getClass().getMethod("getName");
                                        String formDisplayName = getName.invoke(form).toString();
                                        if (formDisplayName.equalsIgnoreCase(formNameStr)) {
                                            Method getTypes = form.getClass().getMethod("getTypes");
                                            Object types = getTypes.invoke(form);
                                            if (types instanceof Iterable) {
                                                for (Object type : (Iterable<?>) types) {
                                                    if (type instanceof ElementalType) {
                                                        baseTypes.add((ElementalType) type);
                                                    }
                                                }
                                            }
                                            CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got {} types from iterating forms for {}",
                                                baseTypes.size(), pokemonName);
                                            // Leaving the labelled block stops the scan at the
                                            // first form whose name matches without regard to
                                            // case. Later forms with the same name are never read.
                                            break formLookup;
                                        }
                                    }
                                }
                            } catch (Throwable t2) {
                                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to iterate forms: {}", t2.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to get form from properties: {}", t.getMessage());
            }
        }
        
        // 9. Fallback: try common Pokemon getter methods
        if (baseTypes.isEmpty()) {
            // Steps 9 to 11 each run only while no base type has been found, so the first source
            // that yields types wins. If all of them fail, the list stays empty.
            Object pokemon = null;
        
            // The getter names are tried in this order, and the first one that returns a non-null
            // object is used. A missing method or a thrown error just moves on to the next name.
            String[] pokemonGetterMethods = {"getEffectedPokemon", "effectedPokemon", "getPokemon", "pokemon", "getOriginalPokemon"};
            for (String methodName : pokemonGetterMethods) {
                try {
                    java.lang.reflect.Method method = battlePokemon.getClass().getMethod(methodName);
                    pokemon = method.invoke(battlePokemon);
                    if (pokemon != null) {
                        CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got Pokemon via {} for {}", methodName, pokemonName);
                        break;
                    }
                } catch (Throwable t) {
                    // Try next method
                }
            }
            
            // If we got the Pokémon, use its getForm().getTypes()
            if (pokemon != null) {
                try {
                    Method getForm = pokemon.getClass().getMethod("getForm");
                    Object form = getForm.invoke(pokemon);
                    if (form != null) {
                        Method getTypes = form.getClass().getMethod("getTypes");
                        Object types = getTypes.invoke(form);
                        if (types instanceof Iterable) {
                            for (Object type : (Iterable<?>) types) {
                                if (type instanceof ElementalType) {
                                    baseTypes.add((ElementalType) type);
                                }
                            }
                        }
                        CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got {} types from Pokemon.getForm().getTypes() for {}", 
                            baseTypes.size(), pokemonName);
                    }
                } catch (Throwable t) {
                    CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to get form types from Pokemon: {}", t.getMessage());
                }
            }
        }
        
        // 10. Also try getForm() directly on battlePokemon (may exist on some implementations)
        if (baseTypes.isEmpty()) {
            try {
                java.lang.reflect.Method getForm = battlePokemon.getClass().getMethod("getForm");
                Object form = getForm.invoke(battlePokemon);
                if (form != null) {
                    java.lang.reflect.Method getTypes = form.getClass().getMethod("getTypes");
                    Object types = getTypes.invoke(form);
                    if (types instanceof Iterable) {
                        for (Object type : (Iterable<?>) types) {
                            if (type instanceof ElementalType) {
                                baseTypes.add((ElementalType) type);
                            }
                        }
                    }
                }
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got {} types from battlePokemon.getForm() for {}", 
                    baseTypes.size(), pokemonName);
            } catch (Throwable t) {
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to get form types from battlePokemon: {}", t.getMessage());
            }
        }
        
        // 11. Fallback: try to get species and check types
        if (baseTypes.isEmpty()) {
            try {
                java.lang.reflect.Method getSpecies = battlePokemon.getClass().getMethod("getSpecies");
                Object species = getSpecies.invoke(battlePokemon);
                if (species != null) {
                    java.lang.reflect.Method getTypes = species.getClass().getMethod("getTypes");
                    Object types = getTypes.invoke(species);
                    if (types instanceof Iterable) {
                        for (Object type : (Iterable<?>) types) {
                            if (type instanceof ElementalType) {
                                baseTypes.add((ElementalType) type);
                            }
                        }
                    }
                }
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Got {} types from species for {}", 
                    baseTypes.size(), pokemonName);
            } catch (Throwable t) {
                CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Failed to get species types for {}: {}", pokemonName, t.getMessage());
            }
        }
        
        // 12. Check for Roost (removes Flying, becomes Normal if no other type)
        if (BattleMessageSubscriber.isRoosted(side, pokemonName)) {
            // Roost is checked before Burn Up and Double Shock and returns right away, so when
            // Roost is flagged neither of those removals is applied. Dropping Flying from a pure
            // Flying type leaves Normal; for example, Flying becomes Normal and Normal/Flying
            // becomes Normal.
            for (ElementalType type : baseTypes) {
                if (!type.getName().equalsIgnoreCase("flying")) {
                    result.add(type);
                }
            }
            if (result.isEmpty()) {
                ElementalType normalType = stringToElementalType("Normal");
                if (normalType != null) {
                    result.add(normalType);
                }
            }
            // Check for added type (Forest's Curse, Trick-or-Treat) - appears AFTER base types
            String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
            if (addedType != null && !addedType.isEmpty()) {
                ElementalType addType = stringToElementalType(addedType);
                if (addType != null && !result.contains(addType)) {
                    result.add(addType);
                }
            }
            return result;
        }
        
        // 13. Check for Burn Up (removes Fire, becomes Typeless)
        if (BattleMessageSubscriber.hasBurnedUp(side, pokemonName)) {
            // Check for type transformation
            String burnUpTransformedType = BattleMessageSubscriber.getTransformedType(side, pokemonName);
            
            if (burnUpTransformedType != null && !burnUpTransformedType.isEmpty()) {
                // Use transformed type after Burn Up
                ElementalType newType = stringToElementalType(burnUpTransformedType);
                if (newType != null) {
                    result.add(newType);
                }
            } else {
                // No transformation - remove Fire
                for (ElementalType type : baseTypes) {
                    if (!type.getName().equalsIgnoreCase("fire")) {
                        result.add(type);
                    }
                }
            }
            // Check for added type (Trick-or-Treat, Forest's Curse) - appears AFTER base types
            String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
            if (addedType != null && !addedType.isEmpty()) {
                ElementalType addType = stringToElementalType(addedType);
                if (addType != null && !result.contains(addType)) {
                    result.add(addType);
                }
            }
            // An empty result here means typeless, which the caller draws only because isTypeless
            // also checks the Burn Up flag. The added type is appended after the remaining types,
            // so Fire/Ghost with Burn Up becomes Ghost only.
            return result; // May be empty = typeless (or transformed type)
        }
        
        // 14. Check for Double Shock (removes Electric, becomes Typeless)
        if (BattleMessageSubscriber.hasDoubleShocked(side, pokemonName)) {
            for (ElementalType type : baseTypes) {
                if (!type.getName().equalsIgnoreCase("electric")) {
                    result.add(type);
                }
            }
            // Check for added type (Forest's Curse, Trick-or-Treat) - appears AFTER base types
            String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
            if (addedType != null && !addedType.isEmpty()) {
                ElementalType addType = stringToElementalType(addedType);
                if (addType != null && !result.contains(addType)) {
                    result.add(addType);
                }
            }
            return result; // May be empty = typeless
        }
        
        // 15. Check for added type (Trick-or-Treat, Forest's Curse)
        // Base types should appear FIRST, then the added type
        String addedType = BattleMessageSubscriber.getAddedType(side, pokemonName);
        if (addedType != null && !addedType.isEmpty()) {
            CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Adding {} type to {} - baseTypes size: {}, baseTypes: {}", 
                addedType, pokemonName, baseTypes.size(), baseTypes);
            // Base types go in first and the added type last, because the row draws in list order.
            // An added type the Pokemon already has is not appended twice.
            result.addAll(baseTypes);
            ElementalType addType = stringToElementalType(addedType);
            if (addType != null && !result.contains(addType)) {
                result.add(addType);
            }
            CobblemonBattleInfoClient.LOGGER.debug("[TypeIconRenderer] Final types for {} with added type: {}", pokemonName, result);
            return result;
        }
        
        // This list can be empty when every lookup failed. The caller then finds no typeless flag
        // and draws no type icons.
        return baseTypes;
    }
    
    /**
     * Get the types of a target Pokémon for Reflect Type display.
     * Only the target's tracked added type is known here.
     */
    private static List<ElementalType> getTargetTypes(String targetPokemonName) {
        // Only the single added type tracked for the target is returned. With none tracked the
        // list is empty, and getDisplayTypes carries on past the Reflect Type step.
        List<ElementalType> result = new ArrayList<>();
        
        // Use the added type tracked for the target
        String addedType = BattleMessageSubscriber.getAddedType(targetPokemonName);
        if (addedType != null && !addedType.isEmpty()) {
            ElementalType type = stringToElementalType(addedType);
            if (type != null) {
                result.add(type);
            }
        }
        
        return result;
    }
    
    /**
     * Convert a type string to ElementalType using reflection.
     */
    public static ElementalType stringToElementalType(String typeName) {
        if (typeName == null || typeName.isEmpty()) {
            return null;
        }
        try {
            // Use reflection to get ElementalTypes.get(String) method
            Class<?> elementalTypesClass = Class.forName("com.cobblemon.mod.common.api.types.ElementalTypes");
            java.lang.reflect.Method getMethod = elementalTypesClass.getMethod("get", String.class);
            // The name is lower-cased before ElementalTypes.get is called. A null or empty name,
            // an unknown name, or any reflective failure returns null, so every caller checks for
            // null before adding.
            Object result = getMethod.invoke(elementalTypesClass.getField("INSTANCE").get(null), typeName.toLowerCase());
            if (result instanceof ElementalType) {
                return (ElementalType) result;
            }
            return null;
        } catch (Throwable t) {
            // Type not found or Cobblemon API changed - fail silently
            CobblemonBattleInfoClient.LOGGER.debug("Could not resolve type: {}", typeName);
            return null;
        }
    }
    
    /**
     * Render types in a horizontal row.
     * Uses Mega Showdown icons when Terastallized, vanilla icons otherwise.
     */
    private static void renderTypesRow(GuiGraphics gui, List<ElementalType> types, int x, int y, float opacity, boolean isTerastallized) {
        int offsetX = 0;
        
        // Blending must be on for the opacity alpha to take effect. The shader color is global
        // render state, so it is reset to opaque white at the end; otherwise later HUD drawing
        // would inherit this alpha.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        
        // Pitch is icon size plus 1px spacing. At 14px the second icon starts at x + 15; at the
        // 18px Tera size it starts at x + 19.
        int iconSize = isTerastallized ? TERA_DISPLAY_SIZE : DISPLAY_SIZE;
        for (ElementalType type : types) {
            if (isTerastallized && MEGA_SHOWDOWN_LOADED) {
                // Use Mega Showdown Tera type icon
                String typeName = type.getName().toLowerCase();
                // The Tera icon is found by the lower-cased type name plus ".png" under the Mega
                // Showdown path. Without that mod loaded, Terastallized types use the sprite
                // sheet, still at the larger Tera size.
                ResourceLocation teraIcon = ResourceLocation.parse(MEGA_SHOWDOWN_TERA_PATH + typeName + ".png");
                
                // Render the 32x32 Tera icon scaled to TERA_DISPLAY_SIZE
                gui.blit(teraIcon, x + offsetX, y, iconSize, iconSize,
                    0, 0, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE);
            } else {
                // Use vanilla type sprite sheet
                int textureX = type.getTextureXMultiplier() * ICON_WIDTH;
                
                // The sheet is one row of 36px cells, 648px wide. A texture multiplier of 3 reads
                // from x = 108, and the cell is scaled down to the display size.
                gui.blit(TYPE_SPRITE_SHEET, x + offsetX, y, iconSize, iconSize,
                    textureX, 0, ICON_WIDTH, ICON_HEIGHT, SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
            }
            offsetX += iconSize + ICON_SPACING;
        }
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Render types in a vertical column (for multi/doubles battles).
     * x and y represent the top-left corner of the stack.
     * Uses Mega Showdown icons when Terastallized, vanilla icons otherwise.
     */
    private static void renderTypesColumn(GuiGraphics gui, List<ElementalType> types, int x, int y, float opacity, boolean isTerastallized) {
        int offsetY = 0;
        // Use smaller icons for compact view
        int iconSize = 10;
        
        // The column always uses 10px icons whether Terastallized or not. Each icon sits 11px
        // below the previous one, with x as the top-left corner of the stack.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        
        for (ElementalType type : types) {
            if (isTerastallized && MEGA_SHOWDOWN_LOADED) {
                // Use Mega Showdown Tera type icon
                String typeName = type.getName().toLowerCase();
                ResourceLocation teraIcon = ResourceLocation.parse(MEGA_SHOWDOWN_TERA_PATH + typeName + ".png");
                
                // Render the 32x32 Tera icon scaled to iconSize
                gui.blit(teraIcon, x, y + offsetY, iconSize, iconSize,
                    0, 0, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE);
            } else {
                // Use vanilla type sprite sheet
                int textureX = type.getTextureXMultiplier() * ICON_WIDTH;
                
                gui.blit(TYPE_SPRITE_SHEET, x, y + offsetY, iconSize, iconSize,
                    textureX, 0, ICON_WIDTH, ICON_HEIGHT, SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
            }
            offsetY += iconSize + ICON_SPACING;
        }
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    
    /**
     * Render types in a reversed horizontal row (for opponent icons extending leftwards).
     * x is the right edge of the icon area, icons are drawn from right to left.
     * Uses Mega Showdown icons when Terastallized, vanilla icons otherwise.
     */
    private static void renderTypesRowReversed(GuiGraphics gui, List<ElementalType> types, int x, int y, float opacity, boolean isTerastallized) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        
        int iconSize = isTerastallized ? TERA_DISPLAY_SIZE : DISPLAY_SIZE;
        int offsetX = 0;
        
        // Render from right to left
        for (int i = types.size() - 1; i >= 0; i--) {
            // Drawing runs from the last type to the first, starting at the right edge. With two
            // 14px icons the last type sits at x - 14 and the first at x - 29, so the
            // left-to-right order on screen matches the player's row.
            ElementalType type = types.get(i);
            
            if (isTerastallized && MEGA_SHOWDOWN_LOADED) {
                // Use Mega Showdown Tera type icon
                String typeName = type.getName().toLowerCase();
                ResourceLocation teraIcon = ResourceLocation.parse(MEGA_SHOWDOWN_TERA_PATH + typeName + ".png");
                
                // Render the 32x32 Tera icon scaled to iconSize
                gui.blit(teraIcon, x - iconSize - offsetX, y, iconSize, iconSize,
                    0, 0, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE);
            } else {
                // Use vanilla type sprite sheet
                int textureX = type.getTextureXMultiplier() * ICON_WIDTH;
                
                // Subtract offset from x to render leftwards
                gui.blit(TYPE_SPRITE_SHEET, x - iconSize - offsetX, y, iconSize, iconSize,
                    textureX, 0, ICON_WIDTH, ICON_HEIGHT, SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
            }
            offsetX += iconSize + ICON_SPACING;
        }
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    
    /**
     * Stellar Tera type icon from Mega Showdown.
     */
    private static void renderStellarType(GuiGraphics gui, int x, int y, float opacity) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        ResourceLocation stellarIcon = ResourceLocation.parse(MEGA_SHOWDOWN_TERA_PATH + "stellar.png");
        // stellar.png is 32x32, render at TERA_DISPLAY_SIZE (18px)
        gui.blit(stellarIcon, x, y, TERA_DISPLAY_SIZE, TERA_DISPLAY_SIZE,
            0, 0, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE, TERA_ICON_SIZE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Reversed Stellar type for opponent.
     */
    private static void renderStellarTypeReversed(GuiGraphics gui, int x, int y, float opacity) {
        // The icon is shifted left by its 18px width so that its right edge sits at x, matching
        // the opponent's right-aligned layout.
        renderStellarType(gui, x - TERA_DISPLAY_SIZE, y, opacity);
    }
    
    /**
     * Check if a Pokémon is "Typeless" (Burn Up, Double Shock)
     */
    private static boolean isTypeless(String side, String pokemonName) {
        // A Pokemon is typeless when either flag is set. Callers also require an empty type list
        // before they draw the typeless icon.
        return BattleMessageSubscriber.hasBurnedUp(side, pokemonName) 
            || BattleMessageSubscriber.hasDoubleShocked(side, pokemonName);
    }
    
    /**
     * Render typeless icon.
     */
    private static void renderTypelessIcon(GuiGraphics gui, int x, int y, float opacity) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        // Render scaled icon at DISPLAY_SIZE
        gui.blit(TYPELESS_ICON, x, y, DISPLAY_SIZE, DISPLAY_SIZE,
            0, 0, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Render reversed typeless icon for opponent.
     */
    private static void renderTypelessIconReversed(GuiGraphics gui, int x, int y, float opacity) {
        // The icon is drawn 14px left of x so that its right edge lines up with the opponent's
        // right edge.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        // Render scaled icon at DISPLAY_SIZE, mirrored
        gui.blit(TYPELESS_ICON, x - DISPLAY_SIZE, y, DISPLAY_SIZE, DISPLAY_SIZE,
            0, 0, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE, TYPELESS_ICON_SIZE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Render a mega evolution indicator icon next to Pokemon type icons.
     * For player side: positioned relative to the left edge of the type icons
     * For opponent side: positioned relative to the right edge of the type icons
     */
    private static void renderMegaIcon(GuiGraphics gui, int x, int y, float opacity, boolean isPlayerSide, int typeCount) {
        // The mega icon ends up at the same spot for one or two types. Opponent with two types: x
        // - 29 - 8 - 2 + 30 = x - 9. Opponent with one type: x - 14 - 10 + 15 = x - 9. Both get y
        // + 3 - 15 = y - 12. Player: x - 10 + 14 = x + 4, at y - 12.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        
        // Calculate type icon total width
        // Assumes types are rendered at DISPLAY_SIZE (14px) with 1px spacing
        int typeIconsWidth = typeCount * DISPLAY_SIZE + (typeCount - 1) * ICON_SPACING;
        
        // Y offset to align mega icon with type icons vertically (both player and opponent)
        int iconY = y + 3;
        
        // typeIconsWidth is computed at DISPLAY_SIZE pitch: 2 types give 2 * 14 + 1 = 29, and 1
        // type gives 14. The per-side offsets are only added when typeCount is 1 or 2; any other
        // count uses the unshifted position.
        int iconX;
        if (isPlayerSide) {
            iconX = x - MEGA_ICON_DISPLAY_SIZE - 2;
            
            // Player side specific: single and double type use different shifts
            if (typeCount == 1) {
                iconX += MEGA_ICON_OFFSET_X_PLAYER;
                iconY += MEGA_ICON_OFFSET_Y_PLAYER;
                
            } else if (typeCount == 2) {
                iconX += MEGA_ICON_OFFSET_X_PLAYER;
                iconY += MEGA_ICON_OFFSET_Y_PLAYER;
            }
        } else {
            // Opponent: x is the right edge of the icon area
            iconX = x - typeIconsWidth - MEGA_ICON_DISPLAY_SIZE - 2;
            
            // Opponent side: single type uses different offset
            if (typeCount == 1) {
                iconX += MEGA_ICON_OFFSET_X_OPPONENT_SINGLE;
                iconY += MEGA_ICON_OFFSET_Y_OPPONENT_SINGLE;
            } else if (typeCount == 2) {
                iconX += MEGA_ICON_OFFSET_X_OPPONENT;
                iconY += MEGA_ICON_OFFSET_Y_OPPONENT;
            }
        }
        
        // Render the mega icon at the smaller display size
        gui.blit(MEGA_ICON, iconX, iconY, MEGA_ICON_DISPLAY_SIZE, MEGA_ICON_DISPLAY_SIZE,
            0, 0, MEGA_ICON_SIZE, MEGA_ICON_SIZE, MEGA_ICON_SIZE, MEGA_ICON_SIZE);
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
    
}
