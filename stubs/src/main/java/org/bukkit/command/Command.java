// Stand-in for the Bukkit API: a command.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's abstract Command.
 */
public class Command {
}
