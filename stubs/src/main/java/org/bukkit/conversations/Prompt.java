// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.conversations;

public interface Prompt {
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    // Returns the next prompt, or END_OF_CONVERSATION
    Prompt acceptInput(ConversationContext context, String input);
}
