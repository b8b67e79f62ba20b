// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.event;

public abstract class Event {

    /** Stand-in only: the flag behind isCancelled and setCancelled of the Cancellable events. */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
