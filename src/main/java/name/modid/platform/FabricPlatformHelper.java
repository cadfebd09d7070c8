/*
 * Answers the platform service's two questions through Fabric's loader: whether a mod id is
 * loaded, and which folder holds config files.
 */
package name.modid.platform;

import java.nio.file.Path;

import name.modid.platform.services.IPlatformHelper;

import net.fabricmc.loader.api.FabricLoader;

public class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
