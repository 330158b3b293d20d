/*
 * Confirmation prompt for the full calendar reset, started by Advent's "reset" command.
 */
package advent.advent;

import java.sql.SQLException;

import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.ValidatingPrompt;
import org.jetbrains.annotations.NotNull;

public class Approval extends ValidatingPrompt {
    @Override
    protected boolean isInputValid(ConversationContext context, String input) {
        // Every answer counts as valid, so the prompt is never repeated; the decision is made in
        // acceptValidatedInput.
        return true;
    }

    @Override
    protected Prompt acceptValidatedInput(@NotNull ConversationContext context, String input) {
        // Only "yes", in any letter case, deletes the data; any other text cancels.
        if(input.equalsIgnoreCase("yes")) {
            try {
                Reset.resetAll((Advent)context.getPlugin());
                context.getForWhom().sendRawMessage("§aThe calendar has been successfully reset!");
            } catch (SQLException e) {
                // On a database error the player gets no message, only a logged stack trace, and
                // the conversation still ends.
                e.printStackTrace();
            }
        }
        else
            context.getForWhom().sendRawMessage("§cReset canceled!");
        return Prompt.END_OF_CONVERSATION;
    }

    @Override
    public String getPromptText(ConversationContext context) {
        return "§2Type yes or no:";
    }
}
