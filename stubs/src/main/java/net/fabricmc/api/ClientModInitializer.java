// Stand-in for Fabric Loader's client entrypoint type: Fabric creates the class that fabric.mod.json names
// under "entrypoints" / "client" and calls it once the client starts.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
