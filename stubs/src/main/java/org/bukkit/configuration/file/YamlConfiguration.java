// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.configuration.file;

import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** Reads {@code in}, which may be null for an empty file. */
    public YamlConfiguration(InputStream in, FileConfiguration defaults) {
        super(in == null ? null : new Yaml().load(in), defaults);
    }
}
