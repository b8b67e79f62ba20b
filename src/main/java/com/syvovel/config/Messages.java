package com.syvovel.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The player-facing texts, MiniMessage strings read once out of {@code config.yml}'s
 * {@code messages} section; a reload builds a new instance.
 */
public final class Messages {

    private static final List<String> KEYS = List.of("arrived", "single-floor", "top-floor", "bottom-floor",
            "blocked", "reloaded", "no-permission", "players-only", "usage");

    private final Map<String, String> texts = new HashMap<>();

    public Messages(FileConfiguration cfg) {
        for (String key : KEYS) {
            // Without a default, a key missing from the server's file falls back to the bundled one.
            String text = cfg.getString("messages." + key);
            texts.put(key, text == null ? "" : text);
        }
    }

    /** Turns MiniMessage text such as {@code <dark_gray>Elevator} into a Component. */
    public static Component render(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }

    /** Whether the key's text is empty, so that nothing should be sent. */
    public boolean isSilent(String key) {
        return texts.getOrDefault(key, "").isEmpty();
    }

    /**
     * The key's text with each named placeholder filled in, given as name, value, name, value, ...
     * Values show as plain text: a floor named {@code <red>Lobby} shows those characters.
     */
    public Component get(String key, String... placeholders) {
        TagResolver.Builder resolvers = TagResolver.builder();
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            resolvers.resolver(Placeholder.unparsed(placeholders[i], placeholders[i + 1]));
        }
        return MiniMessage.miniMessage().deserialize(texts.getOrDefault(key, ""), resolvers.build());
    }
}
