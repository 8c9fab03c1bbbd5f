// Stand-in for the Bukkit API: the base of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private Map<?, ?> description;
    private Path configFile;
    private FileConfiguration config;

    public final void init(Server server, Map<?, ?> description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = dataFolder.toPath().resolve("config.yml");
    }

    /**
     * Abstract here, so a plugin must define both; Bukkit's are empty.
     */
    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        Object declared = description.get("commands");
        if (!(declared instanceof Map) || !((Map<?, ?>) declared).containsKey(name)) {
            return null;
        }
        return commands.computeIfAbsent(name, n -> new PluginCommand());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration(configFile, getClass().getClassLoader().getResourceAsStream("config.yml"));
    }

    /**
     * Write failures throw UncheckedIOException here; Bukkit's saveConfig logs them instead.
     */
    public void saveConfig() {
        getConfig().save();
    }
}
