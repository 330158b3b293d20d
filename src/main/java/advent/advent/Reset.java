/*
 * Deletes calendar rows from playerAdvent, either for everyone or for one player keyed by UUID
 * text.
 */
package advent.advent;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class Reset {
    // Static functions for doing resets
    static void resetAll(Advent plugin) throws SQLException {
        // GuiNew generates a new random layout for a player whose rows are gone when they next
        // open it.
        PreparedStatement statement = plugin.sqLite.getSQLConnection().prepareStatement("DELETE FROM playerAdvent");
        statement.execute();
    }

    static void resetPlayer(Advent plugin, Player player) throws SQLException {
        // player_id holds the UUID string, matching how GuiNew inserts rows.
        PreparedStatement statement = plugin.sqLite.getSQLConnection().prepareStatement("DELETE FROM playerAdvent WHERE player_id = ?");
        statement.setString(1, player.getUniqueId().toString());
        statement.execute();
    }
}
