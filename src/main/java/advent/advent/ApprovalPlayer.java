/*
 * Confirmation prompt for resetting one player's calendar: it keeps the target chosen by the
 * command and, on a yes, deletes only that player's rows through Reset.
 */
package advent.advent;

import java.sql.SQLException;

import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.ValidatingPrompt;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ApprovalPlayer extends ValidatingPrompt {
    private final Player targetPlayer;

    /**
     * Confirmation prompt for resetting the calendar of a specific player on the server
     *
     * @param targetPlayer The Player who is getting the Advent reset performed on them
     */
    ApprovalPlayer(Player targetPlayer) {
        this.targetPlayer = targetPlayer;
    }

    @Override
    protected boolean isInputValid(ConversationContext context, String input) {
        // Any text is accepted; the choice is made in acceptValidatedInput.
        return true;
    }

    @Override
    protected Prompt acceptValidatedInput(@NotNull ConversationContext context, String input) {
        // A case-insensitive "yes" performs the reset; anything else, including "y", cancels.
        if(input.equalsIgnoreCase("yes")) {
            try {
                Reset.resetPlayer((Advent)context.getPlugin(), targetPlayer);
                context.getForWhom().sendRawMessage("§aThe calendar has been successfully reset for §6" + targetPlayer.getName() + "§a!");
            } catch (SQLException e) {
                // A failure is only logged, so the sender sees no message and the conversation
                // ends.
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
