// Stand-in for a Minecraft server and the Bukkit API's Server: loads the plug-in, reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Player> online = new ArrayList<>();
    private final Map<String, Player> known = new HashMap<>();
    private final CommandSender console = new CommandSender() { };
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.console(line);
            } catch (Exception e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * The mutable list itself, which kickPlayer edits; Bukkit returns a read-only view.
     */
    public List<Player> getOnlinePlayers() {
        return online;
    }

    /**
     * Exact name in any case; Bukkit's getPlayer also accepts a unique best prefix match.
     */
    public Player getPlayer(String name) {
        for (Player player : online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public void load() throws Exception {
        Map<?, ?> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                join(words[1], words.length > 4 ? location(words) : new Location(0, 64, 0));
                break;
            case "op":
                player(words[1]).setOp(true);
                break;
            case "tp":
                player(words[1]).teleport(location(words));
                break;
            case "kill":
                kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
                break;
            case "tick":
                scheduler.tick(Long.parseLong(words[1]));
                break;
            default:
                int at = words[0].startsWith("/") ? 0 : 1;
                if (words.length <= at || !words[at].startsWith("/")) {
                    throw new IllegalArgumentException("unknown line: " + line);
                }
                String label = words[at].substring(1);
                PluginCommand command = plugin.getCommand(label.toLowerCase());
                if (command == null) {
                    throw new IllegalArgumentException("unknown command: /" + label);
                }
                command.execute(at == 0 ? console : player(words[0]), label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    private void join(String name, Location location) {
        Player player = known.computeIfAbsent(name.toLowerCase(), n -> new Player(this, name));
        if (player.isBanned()) {
            System.out.println(name + " is banned: join refused");
            return;
        }
        player.teleport(location);
        if (!online.contains(player)) {
            online.add(player);
        }
        System.out.println(name + " joined");
    }

    private void kill(Player player, Player killer) throws ReflectiveOperationException {
        player.setHealth(0);
        player.setKiller(killer);
        PlayerDeathEvent event = new PlayerDeathEvent(player, player.getName() + " died");
        pluginManager.callEvent(event);
        if (!event.getDeathMessage().isEmpty()) {
            for (Player all : online) {
                all.sendMessage(event.getDeathMessage());
            }
        }
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Location location(String[] words) {
        return new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }
}
