// Stand-in for the Bukkit API: a player; what it is told and hears is printed and kept in log.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<String> log = new ArrayList<>();
    private final Server server;
    private final String name;
    private Location location;
    private boolean op, banned;
    private double health = 20;
    private Player killer;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
        print(banned ? "banned" : "unbanned");
    }

    public void sendMessage(String text) {
        print(text);
    }

    /**
     * Location, volume and pitch are ignored; only the sound name is logged.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound);
    }

    public void kickPlayer(String reason) {
        print("kicked: " + reason);
        server.getOnlinePlayers().remove(this);
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[" + name + "] " + line);
    }
}
