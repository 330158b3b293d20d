// Stand-in for the Minecraft server's Bukkit API. Modality and echo change nothing here.
package org.bukkit.conversations;

import java.util.function.Function;

import org.bukkit.plugin.java.JavaPlugin;

public class ConversationFactory {
    private final JavaPlugin plugin;
    private Function<ConversationContext, String> prefix = context -> "";
    private Prompt firstPrompt;

    public ConversationFactory(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public ConversationFactory withPrefix(Function<ConversationContext, String> prefix) {
        this.prefix = prefix;
        return this;
    }

    public ConversationFactory withModality(boolean modal) {
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        return new Conversation(new ConversationContext(plugin, forWhom), firstPrompt, prefix);
    }
}
