// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.conversations;

import java.util.function.Function;

public class Conversation {
    private final ConversationContext context;
    private final Function<ConversationContext, String> prefix;
    private Prompt prompt;

    Conversation(ConversationContext context, Prompt firstPrompt, Function<ConversationContext, String> prefix) {
        this.context = context;
        this.prompt = firstPrompt;
        this.prefix = prefix;
    }

    public void begin() {
        context.getForWhom().beginConversation(this);
        showPrompt();
    }

    // The next chat line of the one conversing
    public void acceptInput(String input) {
        // Input is not echoed back first, as Bukkit does by default, and no cancellers are
        // checked.
        prompt = prompt.acceptInput(context, input);
        if (prompt == Prompt.END_OF_CONVERSATION)
            context.getForWhom().abandonConversation(this);
        else
            showPrompt();
    }

    private void showPrompt() {
        context.getForWhom().sendRawMessage(prefix.apply(context) + prompt.getPromptText(context));
    }
}
