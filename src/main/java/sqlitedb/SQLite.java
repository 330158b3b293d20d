package sqlitedb;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.java.JavaPlugin;

// The plugin's SQLite database, in its data folder
public class SQLite {
    private final JavaPlugin plugin;
    private Connection connection;

    public SQLite(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    // Returns the one open connection, opening it again if it was closed
    public Connection getSQLConnection() throws SQLException {
        // One connection is shared by every caller and is opened again only once it has been
        // closed.
        if (connection == null || connection.isClosed()) {
            // The SQLite driver cannot create advent.db inside a folder that does not exist.
            plugin.getDataFolder().mkdirs();
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "advent.db"));
        }
        return connection;
    }

    // Creates the table of every player's days
    public void initialize() {
        try (Statement statement = getSQLConnection().createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS playerAdvent (player_id TEXT NOT NULL, day INTEGER NOT NULL, "
                    + "position INTEGER NOT NULL, advent INTEGER NOT NULL, claimed INTEGER NOT NULL DEFAULT 0)");
        } catch (SQLException e) {
            // A failure is only printed, and initialize still returns normally.
            e.printStackTrace();
        }
    }
}
