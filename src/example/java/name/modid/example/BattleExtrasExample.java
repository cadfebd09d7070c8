/*
 * Drives the mod's client code the way Fabric would, then prints what came out. startClient reads
 * fabric.mod.json and runs each client entrypoint once. tick and press fire END_CLIENT_TICK, with
 * press holding a key for one tick and releasing it for the next. renderScreen and renderHud fire
 * the after-render and HUD events into a fresh GuiGraphics whose drawn() list main prints. main
 * runs a PC session driven by key presses, then a battle whose messages pass through handMessages.
 * Minecraft.getInstance, CobblemonClient.INSTANCE and the species registry are shared static
 * state, so startClient must run first and startBattle must come before the HUD frame.
 */
package name.modid.example;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import name.modid.client.CustomBattleController;
import name.modid.mixin.client.CobblemonBattleMessageHandlerMixin;
import name.modid.mixin.client.ControlifyProcessorMixin;
import name.modid.mixin.client.PCGUIMidnightControlsMixin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric's part, and no more: it starts the mod's client entrypoint the way Fabric does, then plays a few
 * moments of the game on the stand-ins in stubs/ and prints what the mod sent and drew.
 */
public final class BattleExtrasExample {

    /**
     * iconName treats this texture as a strip of type icons 36 pixels apart, in the order of
     * ElementalTypes.all().
     */
    private static final ResourceLocation TYPE_SHEET = ResourceLocation.parse("cobblemon:textures/gui/types.png");

    /**
     * Set on the first startClient call, so a second call returns at once and entrypoints never
     * run twice.
     */
    private static boolean started;

    public static void main(String[] args) throws Exception {
        startClient();
        Minecraft client = Minecraft.getInstance();
        // BattleMessageSubscriber.sideOf compares an owned_pokemon owner with this name, so
        // owned("Ash", ...) below lands on the player's side and owned("Gary", ...) on the
        // opponent's.
        client.player = new LocalPlayer("Ash");

        System.out.println("== Cobblemon PC: two Pokémon in box 1, two in the party");
        // 30 boxes of 30 slots each; a PCPosition is (box, slot), both counted from 0.
        ClientPC pc = new ClientPC(UUID.randomUUID(), 30);
        pc.set(new PCPosition(0, 0), new Pokemon());
        pc.set(new PCPosition(0, 1), new Pokemon());
        ClientParty party = new ClientParty(UUID.randomUUID(), 6);
        party.set(new PartyPosition(0), new Pokemon());
        party.set(new PartyPosition(1), new Pokemon());
        PCGUI screen = new PCGUI(pc, party, new PCGUIConfiguration());
        client.setScreen(screen);
        tick();
        press(GLFW.GLFW_KEY_ENTER);                          // withdraw the first box slot
        for (int i = 0; i < 6; i++) {
            press(GLFW.GLFW_KEY_D);                          // across the box to the party
        }
        press(GLFW.GLFW_KEY_ENTER);                          // deposit the first party Pokémon
        press(GLFW.GLFW_KEY_E);                              // next box
        // boxOnShow counts from 0, hence the +1 for a label that counts from 1.
        System.out.println("box on show: " + (boxOnShow(screen) + 1));
        System.out.println("packets sent to the server:");
        CobblemonNetwork.INSTANCE.getSentToServer().forEach(packet -> System.out.println("  " + packet));
        System.out.println("selection frame drawn over the PC screen:");
        // %08X prints the colour as eight hex digits, alpha byte first.
        renderScreen().drawn().forEach(drawn -> System.out.printf("  fill %d,%d %dx%d #%08X%n",
            drawn.x(), drawn.y(), drawn.width(), drawn.height(), drawn.argb()));
        // An empty anonymous subclass gives an instance on which the mixin's method can be called
        // directly.
        System.out.println("MidnightControls' controls mode on the PC: "
            + new PCGUIMidnightControlsMixin() { }.midnightcontrols$getControlsMode());
        // The second argument makes this CallbackInfo cancellable, so a cancel() by the handler
        // shows in isCancelled() below.
        CallbackInfo controlify = new CallbackInfo("tick", true);
        // handToMixin finds onTick by name and passes the client and this callback as its
        // arguments.
        handToMixin(ControlifyProcessorMixin.class, "onTick", client, controlify);
        System.out.println("Controlify's tick cancelled on the PC: " + controlify.isCancelled());
        // Backspace comes last, so the screen printed next shows what the mod left open after the
        // PC.
        press(GLFW.GLFW_KEY_BACKSPACE);
        System.out.println("screen after Backspace: " + client.screen);

        System.out.println("== Battle: Ash's Charizard against Gary's Venusaur");
        // One Pokémon out per side; species() registers each, so PokemonSpecies lookups by name
        // can find them.
        startBattle(1, List.of(species("Charizard", "Fire", "Flying")), List.of(species("Venusaur", "Grass", "Poison")));
        // Terastallize names its type by key (cobblemon.type.dragon) and typechange by a plain
        // String; typeName reads both. Water on typechange marks Venusaur soaked, not transformed.
        handMessages(
            Component.translatable("cobblemon.battle.terastallize", owned("Ash", "charizard"), Component.translatable("cobblemon.type.dragon")),
            Component.translatable("cobblemon.battle.start.typechange", owned("Gary", "venusaur"), "Water"));
        // True here, since startBattle has set CobblemonClient's battle.
        System.out.println("jump suppressed in battle: " + CustomBattleController.shouldSuppressJump());
        System.out.println("type icons drawn on the battle HUD:");
        // iconName turns each drawn texture back into a type or file name.
        for (GuiGraphics.Drawn drawn : renderHud().drawn()) {
            System.out.println("  " + iconName(drawn) + " at " + drawn.x() + "," + drawn.y() + " size " + drawn.width()
                + " opacity " + drawn.alpha());
        }
    }

    /**
     * What Fabric does at start: creates the client entrypoint that fabric.mod.json names and calls it (once).
     */
    public static void startClient() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // Each entry in entrypoints.client is a class name; each is built through its public
        // no-argument constructor and initialised in the file's order.
        try (Reader reader = new InputStreamReader(BattleExtrasExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (var entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** One client tick: Fabric fires END_CLIENT_TICK. */
    public static void tick() {
        // Runs every listener registered through registerClientTick, with the shared Minecraft
        // instance.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
    }

    /** A key pressed for one tick, then let go for one. */
    public static void press(int key) {
        // Listeners see one tick with the key down, then one with it up.
        GLFW.setKey(key, true);
        tick();
        GLFW.setKey(key, false);
        tick();
    }

    /** One frame of the open screen: Fabric fires its after-render event. */
    public static GuiGraphics renderScreen() {
        // A new GuiGraphics per frame, so its drawn() list holds only this frame's draws.
        GuiGraphics graphics = new GuiGraphics();
        Minecraft client = Minecraft.getInstance();
        // Fabric keeps after-render events per screen, so this fires the event of client.screen,
        // with the mouse at 0,0 and a tick delta of 0.
        ScreenEvents.afterRender(client.screen).invoker().afterRender(client.screen, graphics, 0, 0, 0.0F);
        return graphics;
    }

    /** One frame of the HUD: Fabric fires HudRenderCallback. */
    public static GuiGraphics renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        // The lambda stands as the delta tracker and answers 0 as the partial tick for either
        // argument.
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, runsNormally -> 0.0F);
        return graphics;
    }

    /** Calls a mixin's handler where Fabric would have injected it, on a new instance unless it is static. */
    public static void handToMixin(Class<?> mixin, String handler, Object... args) throws Exception {
        // The first declared method with this name is used, so overloads are not told apart; no
        // match throws NoSuchMethodException.
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                method.setAccessible(true);
                // An instance handler needs the mixin class to have a public no-argument
                // constructor.
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : mixin.getConstructor().newInstance(), args);
                return;
            }
        }
        throw new NoSuchMethodException(handler);
    }

    /** Battle messages as the server sends them, handed to the mixin on Cobblemon's message handler. */
    public static void handMessages(Component... messages) throws Exception {
        // The handler receives the packet, the client and a callback that cannot be cancelled, in
        // that order.
        handToMixin(CobblemonBattleMessageHandlerMixin.class, "onBattleMessage",
            new BattleMessagePacket(Arrays.asList(messages)), Minecraft.getInstance(), new CallbackInfo("handle", false));
    }

    /** A trainer's Pokémon as battle messages name it: owned_pokemon(owner, cobblemon.species.&lt;id&gt;.name). */
    public static Component owned(String owner, String speciesId) {
        // Built the way sideOf and pokemonName unpack it: args[0] is the owner's text and args[1]
        // the species name key. For example, owned("Gary", "venusaur") reads as opponent:venusaur.
        return Component.translatable("cobblemon.battle.owned_pokemon", Component.literal(owner),
            Component.translatable("cobblemon.species." + speciesId + ".name"));
    }

    /** A species of the given types, registered as Cobblemon's data would. */
    public static Species species(String name, String... types) {
        // Each type name is looked up in ElementalTypes; with no extra forms, getForm always
        // answers the standard form.
        return PokemonSpecies.INSTANCE.register(new Species(name,
            Arrays.stream(types).map(ElementalTypes.INSTANCE::get).toList(), List.of()));
    }

    /** Starts a new battle: side 1 is the player's, with these Pokémon out, side 2 the opponent's. */
    public static ClientBattle startBattle(int pokemonPerSide, List<Species> player, List<Species> opponent) {
        // The format's supplier answers pokemonPerSide.
        ClientBattle battle = new ClientBattle(UUID.randomUUID(), new BattleFormat(() -> pokemonPerSide));
        sendOut(battle.getSide1(), player);
        sendOut(battle.getSide2(), opponent);
        // The new battle has a fresh id, so BattleMessageSubscriber drops whatever it held from an
        // earlier battle.
        CobblemonClient.INSTANCE.setBattle(battle);
        return battle;
    }

    private static void sendOut(ClientBattleSide side, List<Species> pokemon) {
        ClientBattleActor actor = new ClientBattleActor();
        for (Species species : pokemon) {
            PokemonProperties properties = new PokemonProperties();
            // Lower-cased to match the species ids, such as charizard, that message keys carry.
            properties.setSpecies(species.getName().toLowerCase());
            // A single actor per side holds every listed Pokémon as active.
            actor.getActivePokemon().add(new ActiveClientBattlePokemon(actor, new ClientBattlePokemon(species, properties)));
        }
        side.getActors().add(actor);
    }

    /** The type on the type sheet, or the icon's file name. */
    public static String iconName(GuiGraphics.Drawn drawn) {
        if (TYPE_SHEET.equals(drawn.texture())) {
            // u divided by 36 is the index in ElementalTypes.all(); for example, u = 72 gives the
            // third type.
            ElementalType type = ElementalTypes.INSTANCE.all().get((int) drawn.u() / 36);
            return type.getName();
        }
        String path = drawn.texture().toString();
        // Otherwise the last path segment without .png.
        return path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
    }

    /** The box the PC screen's storage widget has on show (0 is the first). */
    public static int boxOnShow(PCGUI screen) throws Exception {
        // Scans PCGUI's own fields for the first StorageWidget; with none found it answers 0, the
        // same as the first box.
        for (var field : PCGUI.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(screen) instanceof StorageWidget widget) {
                return widget.getBox();
            }
        }
        return 0;
    }
}
