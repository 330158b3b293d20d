/*
 * Plays the Advent plugin end to end through ConsoleServer, one job per test. Each test first
 * calls start, which removes plugins/Advent/advent.db and config.yml, writes any config lines it
 * is given and builds a server that loads and enables the plugin. Players come from join lines and
 * act through typed lines such as /advent, click N, drag, yes or no, and handle returns whether a
 * click or drag was cancelled. Checks read player messages, open inventories, captured System.out
 * and the playerAdvent table, while today fixes what Calendar.getInstance returns.
 */
package advent.advent;

import static java.util.Calendar.DECEMBER;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

// Each job of Advent, played through the console server as the start loads the plugin
class AdventTest {
    /**
     * The § pairs are Minecraft formatting codes, so expected replies must carry them exactly as
     * the plugin sends them.
     */
    private static final String PREFIX = "§2§l[§4§lADVENT§2§l] ";
    private static final String NO_PERMISSION = PREFIX + "§4You have no permission to perform this command!";
    /**
     * Set anew by each start; the ConsoleServer constructor clears Bukkit's players and listeners,
     * so a second start in one test begins with nobody online.
     */
    private ConsoleServer server;

    // Starts on an empty database, with these lines in plugins/Advent/config.yml
    private void start(String... config) throws Exception {
        Path folder = Path.of("plugins", "Advent");
        // Deleting the database gives every test empty tables; SQLite.getSQLConnection creates the
        // file again on the next connection.
        Files.deleteIfExists(folder.resolve("advent.db"));
        Files.deleteIfExists(folder.resolve("config.yml"));
        if (config.length > 0)
            Files.write(Files.createDirectories(folder).resolve("config.yml"), List.of(config));
        server = new ConsoleServer();
    }

    /**
     * The static mock holds for the calling thread until closed, and CALLS_REAL_METHODS keeps
     * Calendar's other statics real. Each getInstance call builds a fresh GregorianCalendar at
     * midnight of the date, so no caller can change another's. Months are zero-based, as DECEMBER
     * is.
     */
    private static MockedStatic<Calendar> today(int year, int month, int day) {
        MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
        calendar.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(year, month, day));
        return calendar;
    }

    /**
     * The line is a name, optionally followed by op, so "Alex op" joins an operator. Joining a
     * name again replaces its Player with a new one, whose open inventory shows only what that
     * join did.
     */
    private Player join(String line) {
        server.handle("join " + line);
        return Bukkit.getPlayerExact(line.split(" ")[0]);
    }

    // Today's door (day > 0) or the count of rows of a player
    private int query(Player player, int day) throws Exception {
        // Goes through the plugin's own SQLite object, which hands back its open connection; the
        // day is written into the SQL text while the UUID is bound.
        PreparedStatement statement = ((Advent) server.plugin).sqLite.getSQLConnection().prepareStatement(day > 0
                ? "SELECT position FROM playerAdvent WHERE player_id = ? AND day = " + day
                : "SELECT COUNT(*) FROM playerAdvent WHERE player_id = ?");
        // Rows are keyed by the UUID text, which the stub Player derives from the name alone, so a
        // re-joined Alex still finds his rows.
        statement.setString(1, player.getUniqueId().toString());
        return statement.executeQuery().getInt(1);
    }

    /**
     * Lists each slot of the open inventory as material then display name, for example
     * "ENDER_CHEST §4§l3 (1. Advent)"; an empty slot throws NullPointerException.
     */
    private static List<String> layout(Player player) {
        Inventory inventory = player.getOpenInventory();
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++)
            slots.add(inventory.getItem(slot).getType() + " " + inventory.getItem(slot).getItemMeta().getDisplayName());
        return slots;
    }

    private static String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    private static String printed(Runnable run) {
        PrintStream console = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, and the finally block restores
        // the real stream even when run throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(console);
        }
        return bytes.toString();
    }

    @Test
    void startMakesTableAndConfigAndStopDisables() throws Exception {
        start();
        assertTrue(Files.exists(Path.of("plugins/Advent/config.yml")));
        // A new player has no rows, and COUNT(*) succeeding shows that the playerAdvent table
        // exists.
        assertEquals(0, query(join("Alex"), 0));
        assertTrue(printed(server.plugin::onDisable).contains("[Advent] Plugin disabled"));
    }

    @Test
    void calendarOpensWithStoredLayoutPerPlayer() throws Exception {
        start();
        Player alex = join("Alex"), bob = join("Bob");
        try (MockedStatic<Calendar> december2023 = today(2023, DECEMBER, 10)) {
            server.handle("Alex /advent");
        }
        assertEquals("§4§lAdvent calendar", alex.getOpenInventory().getTitle());
        List<String> layout = layout(alex);
        // 30 panes and 20 plain chests, plus the 4 named doors below, make the 24 doors that the
        // table holds.
        assertEquals(30, layout.stream().filter(slot -> slot.startsWith("GRAY_STAINED_GLASS_PANE ")).count());
        assertEquals(20, layout.stream().filter(slot -> slot.startsWith("CHEST §7§l")).count());
        // 2023: the 24th is a Sunday, a plain day that still counts one advent down
        assertTrue(layout.containsAll(List.of("ENDER_CHEST §4§l3 (1. Advent)", "ENDER_CHEST §4§l10 (2. Advent)",
                "ENDER_CHEST §4§l17 (3. Advent)", "EMERALD_BLOCK §c§l24 (Christmas Eve)")));
        assertEquals(24, query(alex, 0));

        server.handle("Alex /advent");
        assertEquals(layout, layout(alex));
        server.handle("Bob /advent");
        assertNotEquals(layout, layout(bob));
    }

    @Test
    void todaysDoorGivesItsRewardOnce() throws Exception {
        start();
        Player alex = join("Alex");
        try (MockedStatic<Calendar> december = today(2023, DECEMBER, 10)) {
            server.handle("Alex /advent");
            int door = query(alex, 10);
            // (door + 1) % 54 takes the next slot and wraps at the end, so door 53 gives 0; it is
            // never today's door, yet the click is still cancelled.
            assertTrue(server.handle("Alex click " + (door + 1) % 54));
            assertEquals("§cThat is not today's door! Today is December §610§c.", last(alex));
            // The right door plays a sound and puts 2 emeralds in the first empty slot, slot 0.
            assertTrue(printed(() -> server.handle("Alex click " + door)).contains("[Alex] hears BLOCK_BAMBOO_BREAK"));
            assertEquals(Material.EMERALD, alex.getInventory().getItem(0).getType());
            assertEquals(2, alex.getInventory().getItem(0).getAmount());
            server.handle("Alex click " + door);
            assertEquals("§cYou have already opened today's door!", last(alex));
            assertNull(alex.getInventory().getItem(1));
        }
    }

    @Test
    void doorOutsideDecemberOnChristmasEveAndByCommand() throws Exception {
        // use_cmds: true turns the Christmas Eve reward into a console /give rather than an item
        // in the inventory.
        start("use_cmds: true");
        Player alex = join("Alex");
        try (MockedStatic<Calendar> november = today(2023, Calendar.NOVEMBER, 24)) {
            server.handle("Alex /advent");
            // On 24 November the calendar still opens, but clicking a door only gets the
            // December-only message.
            assertTrue(server.handle("Alex click " + query(alex, 24)));
            assertEquals("§cThe advent calendar can only be opened in December!", last(alex));
        }
        // Built outside the lambda, since query throws a checked Exception that a Runnable cannot.
        String click = "Alex click " + query(alex, 24);
        try (MockedStatic<Calendar> christmasEve = today(2023, DECEMBER, 24)) {
            // give is not a command that plugin.yml declares, so the stub dispatchCommand only
            // prints this line.
            assertTrue(printed(() -> server.handle(click)).contains("[Console] ran /give Alex diamond 4"));
            assertEquals("§aMerry Christmas!", last(alex));
            assertNull(alex.getInventory().getItem(0));
        }
    }

    @Test
    void onlyTheCalendarCancelsClicksAndDrags() throws Exception {
        start();
        join("Alex");
        assertFalse(server.handle("Alex drag"));
        assertFalse(server.handle("Alex click 0"));
        server.handle("Alex /advent");
        assertTrue(server.handle("Alex drag"));
    }

    @Test
    void calendarOpensOnJoinWhileTodaysDoorIsClosed() throws Exception {
        // The mock spans both starts, so the plugin sees 10 December from onEnable onward.
        try (MockedStatic<Calendar> december = today(2023, DECEMBER, 10)) {
            start("open_on_join: true");
            Player alex = join("Alex");
            server.handle("Alex /advent");
            // Joining again fires the join event; with open_on_join set and today's door still
            // shut, the new Player has the calendar open.
            assertEquals("§4§lAdvent calendar", join("Alex").getOpenInventory().getTitle());
            server.handle("Alex click " + query(alex, 10));
            assertEquals("Inventory", join("Alex").getOpenInventory().getTitle());

            // Without the config line a join opens nothing, even though the fresh database has no
            // door opened.
            start();
            join("Alex");
            server.handle("Alex /advent");
            assertEquals("Inventory", join("Alex").getOpenInventory().getTitle());
        }
        try (MockedStatic<Calendar> november = today(2023, Calendar.NOVEMBER, 10)) {
            start("open_on_join: true");
            join("Alex");
            server.handle("Alex /advent");
            assertEquals("Inventory", join("Alex").getOpenInventory().getTitle());
        }
    }

    @Test
    void resetEveryoneAfterYes() throws Exception {
        start();
        Player alex = join("Alex op"), bob = join("Bob");
        server.handle("Alex /advent");
        server.handle("Bob /advent");
        server.handle("Bob /advent reset");
        assertEquals(List.of(NO_PERMISSION), bob.messages);

        server.handle("Alex /advent reset");
        // The question comes from a conversation, so Alex's next typed line is read as its answer.
        assertEquals(PREFIX + "§2Type yes or no:", last(alex));
        server.handle("Alex no");
        assertEquals("§cReset canceled!", last(alex));
        assertEquals(48, query(alex, 0) + query(bob, 0));

        server.handle("Alex /advent reset");
        server.handle("Alex yes");
        assertEquals("§aThe calendar has been successfully reset!", last(alex));
        assertEquals(0, query(alex, 0) + query(bob, 0));
    }

    @Test
    void resetOnePlayerAfterYes() throws Exception {
        start();
        Player alex = join("Alex op"), bob = join("Bob");
        server.handle("Alex /advent");
        server.handle("Bob /advent");
        server.handle("Bob /advent reset Alex");
        assertEquals(NO_PERMISSION, last(bob));
        server.handle("Alex /advent reset Nobody");
        assertEquals(PREFIX + "§4Player not found!", last(alex));

        server.handle("Alex /advent reset Bob");
        server.handle("Alex yes");
        assertEquals("§aThe calendar has been successfully reset for §6Bob§a!", last(alex));
        assertEquals(0, query(bob, 0));
        assertEquals(24, query(alex, 0));
    }

    @Test
    void infoShowsPluginYml() throws Exception {
        start();
        Player alex = join("Alex");
        server.handle("Alex /advent info");
        // Replies 1 to 3 show name, version and authors from plugin.yml; message 0 and the last
        // two are sent too but not checked.
        assertEquals(List.of("§2Name: §6Advent", "§2Version: §61.0", "§2Authors: §6[Advent developers]"), alex.messages.subList(1, 4));
        assertEquals(6, alex.messages.size());
    }

    @Test
    void wrongInputIsAnsweredOrIgnored() throws Exception {
        start();
        Player alex = join("Alex");
        server.handle("Alex /advent foo");
        server.handle("Alex /advent foo bar");
        server.handle("Alex /advent a b c");
        // The three lines yield exactly these two replies in this order, so one of the lines gets
        // no reply.
        assertEquals(List.of(PREFIX + "§4Unknown command!", PREFIX + "§4Correct usage: /advent reset [Player name]"), alex.messages);
        // A console /advent must print nothing, so the plugin sends the console no reply.
        assertEquals("", printed(() -> server.handle("/advent")));
    }
}
