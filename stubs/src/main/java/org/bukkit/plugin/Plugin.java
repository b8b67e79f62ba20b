// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    Logger getLogger();

    Server getServer();
}
