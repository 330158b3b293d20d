// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.conversations;

import org.bukkit.plugin.java.JavaPlugin;

public class ConversationContext {
    private final JavaPlugin plugin;
    private final Conversable forWhom;

    ConversationContext(JavaPlugin plugin, Conversable forWhom) {
        this.plugin = plugin;
        this.forWhom = forWhom;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public Conversable getForWhom() {
        return forWhom;
    }
}
