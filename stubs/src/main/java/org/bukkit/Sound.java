// Stand-in for the Bukkit API: sounds.
package org.bukkit;

/**
 * Only two of the sounds.
 */
public enum Sound {
    ENTITY_WITHER_DEATH, ENTITY_PLAYER_LEVELUP
}
