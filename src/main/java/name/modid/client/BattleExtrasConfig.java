package name.modid.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

/**
 * The mod's two settings, read from cobblemon-battle-extras.properties in the config folder.
 * Both are on unless the file turns them off.
 */
public class BattleExtrasConfig {

    public static final String FILE_NAME = "cobblemon-battle-extras.properties";

    private static boolean pcNavigationEnabled = true;
    private static boolean typeIconsEnabled = true;

    /**
     * Reads the settings file; a missing file or key keeps the setting on.
     */
    public static void load() {
        Properties settings = new Properties();
        Path file = Services.PLATFORM.getConfigDir().resolve(FILE_NAME);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                settings.load(reader);
            } catch (IOException e) {
                CobblemonBattleInfoClient.LOGGER.warn("Could not read {}, using defaults", file, e);
            }
        }
        pcNavigationEnabled = Boolean.parseBoolean(settings.getProperty("pcNavigationEnabled", "true").trim());
        typeIconsEnabled = Boolean.parseBoolean(settings.getProperty("typeIconsEnabled", "true").trim());
    }

    public static boolean isPCNavigationEnabled() {
        return pcNavigationEnabled;
    }

    public static boolean isTypeIconsEnabled() {
        return typeIconsEnabled;
    }
}
