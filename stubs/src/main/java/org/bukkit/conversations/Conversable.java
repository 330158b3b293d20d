// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.conversations;

public interface Conversable {
    void sendRawMessage(String message);

    void beginConversation(Conversation conversation);

    void abandonConversation(Conversation conversation);
}
