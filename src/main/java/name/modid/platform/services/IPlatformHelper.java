package name.modid.platform.services;

import java.nio.file.Path;

/**
 * Queries that depend on the mod loader. Each loader supplies one implementation, and Services
 * picks it up.
 */
public interface IPlatformHelper {

    /**
     * Checks if a mod with the given id is loaded.
     */
    boolean isModLoaded(String modId);

    /**
     * The folder the mod's settings file lives in.
     */
    Path getConfigDir();
}
