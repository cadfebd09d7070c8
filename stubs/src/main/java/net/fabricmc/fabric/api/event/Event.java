// Stand-in for Fabric API's Event: listeners are registered, and the invoker calls each of them.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    /**
     * Unlike Fabric API's Event, there is no register overload that takes a phase.
     */
    public abstract void register(T listener);
}
