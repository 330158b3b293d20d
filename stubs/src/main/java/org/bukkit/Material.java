// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

/**
 * Far fewer constants than Bukkit's Material.
 */
public enum Material {
    APPLE, BREAD, CAKE, CHEST, COAL, COOKIE, DIAMOND, EMERALD, EMERALD_BLOCK, ENDER_CHEST, GOLD_INGOT,
    GRAY_STAINED_GLASS_PANE, IRON_INGOT, SNOWBALL
}
