// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.conversations;

public abstract class ValidatingPrompt implements Prompt {
    public Prompt acceptInput(ConversationContext context, String input) {
        // Invalid input sends no failure text here, unlike Bukkit.
        return isInputValid(context, input) ? acceptValidatedInput(context, input) : this;
    }

    protected abstract boolean isInputValid(ConversationContext context, String input);

    protected abstract Prompt acceptValidatedInput(ConversationContext context, String input);
}
