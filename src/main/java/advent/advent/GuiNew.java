package advent.advent;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the calendar inventory and handles its events. Each player's layout lives in
 * playerAdvent, and its 54 slots (six rows of nine) are also the pool of random positions.
 */
public class GuiNew implements Listener {
    File recp = new File("plugins/Advent", "recp.yml");
    FileConfiguration recpcfg = YamlConfiguration.loadConfiguration(recp);
    Advent plugin;

    // How big you want the inventory size to be
    private final int inventorySize = 54;

    public GuiNew(Advent plugin) {
        this.plugin = plugin;
    }

    /**
     * The first call for a player inserts 24 rows with claimed 0 and random positions. Later calls
     * read that same stored layout back.
     */
    public void gui(Player player) throws Exception {
        PreparedStatement statement = plugin.sqLite.getSQLConnection().prepareStatement("SELECT * FROM playerAdvent WHERE player_id = ?");
        statement.setString(1, player.getUniqueId().toString());

        ResultSet result = statement.executeQuery();
        // isBeforeFirst returns false when the result set has no rows.
        if(!result.isBeforeFirst()) {
            List<Day> days = generateDays();

            for (Day day: days) {
                PreparedStatement preparedStatement = plugin.sqLite.getSQLConnection().prepareStatement(
                        "INSERT INTO playerAdvent (player_id, day, position, advent, claimed) VALUES (?,?,?,?,?)");

                preparedStatement.setString(1, player.getUniqueId().toString());
                preparedStatement.setInt(2, day.day);
                preparedStatement.setInt(3, day.inventoryPlace);
                preparedStatement.setInt(4, day.adventIndex);
                preparedStatement.setInt(5, 0);

                preparedStatement.execute();
                preparedStatement.close();
            }

            // Query again so the freshly inserted rows are read
            result.close();
            result = statement.executeQuery();
        }

        // Reading the previously made DB dates in
        ArrayList<Day> dbDays = new ArrayList<>();

        while(result.next()) {
            // Columns 2 to 5 assume the table order player_id, day, position, advent, claimed, the
            // same order as the INSERT.
            dbDays.add(new Day(result.getInt(2), result.getInt(3), result.getInt(4), result.getInt(5)));
        }

        result.close();
        statement.close();

        // Finally, generates the inventory
        player.openInventory(buildInventory(player, dbDays));
    }

    // Function that builds the whole inventory GUI
    public Inventory buildInventory(Player player, List<Day> days) {
        // adv_name also serves as the title that the click and drag handlers use to recognise the
        // calendar.
        String adventname = plugin.getConfig().getString("adv_name");
        // Filler that is used for all items that have no function
        ItemStack filler = generateItemStack(Material.valueOf(plugin.getConfig().getString("fill_item")), "§8§l\u22b9 ˚ ˖ ♡ ˖ ˚ \u22b9");

        // List of all the days that want to be shown in the current card
        ArrayList<ItemStack> itemStacks = new ArrayList<>();

        // Every slot scans all the days, at most 54 × 24 checks. Slots without a day get the
        // filler.
        for (int i = 0; i < inventorySize; i++) {
            Day selected = null;

            for(Day day : days) {
                if(day.inventoryPlace == i) {
                    selected = day;
                    break;
                }
            }

            // Starts the loop again if no match was found
            if(selected == null) {
                itemStacks.add(filler);
                continue;
            }

            // Material.valueOf throws for an unknown config name, and the exception ends up in the
            // catch in onCommand.
            if(selected.adventIndex != -1)
                // Advent Sundays get their own item showing the advent number
                itemStacks.add(generateItemStack(Material.valueOf(plugin.getConfig().getString("adv_item")), String.format("§4§l%d (%d. Advent)", selected.day, selected.adventIndex)));
            else if(selected.day == 24)
                // Christmas Eve gets its own custom item
                itemStacks.add(generateItemStack(Material.valueOf(plugin.getConfig().getString("chr_item")), plugin.getConfig().getString("chr_item_name")));
            else
                // Default look of the days
                itemStacks.add(generateItemStack(Material.valueOf(plugin.getConfig().getString("def_item")), String.format("§7§l%d", selected.day)));
        }

        // Creates an inventory to work with
        Inventory inventory = Bukkit.createInventory(player,
                inventorySize,
                adventname);

        // For loop that adds all the items to the new inventory
        for (int i = 0; i < itemStacks.size(); i++)
            inventory.setItem(i, itemStacks.get(i));

        // Returns the inventory
        return inventory;
    }

    // Method for generating all the days which are stored in the database.
    public List<Day> generateDays() {
        // Calendar instance used to find the weekdays of December
        Calendar calendar = Calendar.getInstance();
        // All the reward plots
        ArrayList<Day> days = new ArrayList<>();

        // Each day removes a random index from this pool, so no two days can share a slot.
        ArrayList<Integer> toTake = new ArrayList<>();
        Random random = new Random();

        // Random inventory placement generator
        for (int r = 0; r < inventorySize; r++)
            toTake.add(r);

        // Variables used for the main loop
        int day = 24;
        // Counting down from the 24th, Sundays are numbered 4, 3, 2, 1. If the 24th is a Tuesday,
        // the 22nd, 15th, 8th and 1st become 4, 3, 2, 1.
        int adventDay = 4;

        // Runs exactly 24 times, for December 24 down to 1 of the current year.
        while (day > 0) {
            // The current date
            calendar.set(
                    calendar.get(Calendar.YEAR),
                    Calendar.DECEMBER,
                    day);

            // Sundays before the 24th are advent days; the advent counter drops on every Sunday
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (day != 24)
                    days.add(new Day(day, adventDay, toTake.remove(random.nextInt(toTake.size()))));
                else
                    // Christmas Eve on a Sunday is still a regular reward day
                    days.add(new Day(day, -1, toTake.remove(random.nextInt(toTake.size()))));

                // Remove a day, and an advent
                day--;
                // This also decrements on the 24th when it is a Sunday. In that year the 17th,
                // 10th and 3rd get 3, 2 and 1.
                adventDay--;
                continue;
            }

            // Christmas Eve
            if (day == 24) {
                days.add(new Day(day, -1, toTake.remove(random.nextInt(toTake.size()))));
                day--;
                continue;
            }

            // For every other day which doesn't have something fun planned
            days.add(new Day(day, -1, toTake.remove(random.nextInt(toTake.size()))));
            day--;
        }

        // Only the list order changes. The slots were already chosen at random above.
        Collections.shuffle(days);

        // After this is all done, return the results
        return days;
    }

    // Generates the ItemStacks for the inventory
    public ItemStack generateItemStack(Material material, String displayName) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();

        itemMeta.setDisplayName(displayName);

        item.setItemMeta(itemMeta);
        return item;
    }

    // What happens when someone clicks on an item in the calendar
    @EventHandler
    public void advGUIClick(InventoryClickEvent e) throws Exception {
        // Only clicks inside the calendar are handled
        if (!e.getView().getTitle().equals(plugin.getConfig().getString("adv_name"))) {
            // Any inventory with the same title is treated as the calendar.
            return;
        }

        ConsoleCommandSender console = Bukkit.getConsoleSender();

        // Cancelled before any other check so that no item, filler included, can be taken out.
        e.setCancelled(true);

        Calendar calendar = Calendar.getInstance();

        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }

        Player p = (Player) e.getWhoClicked();

        // If the player clicks on a filler / null, their click is ignored
        if (e.getCurrentItem() == null) {
            // Filler slots hold an item and pass this check. Only empty slots stop here.
            return;
        }
        // If month is not december, than stop
        if (calendar.get(Calendar.MONTH) != Calendar.DECEMBER) {
            p.sendMessage(plugin.getConfig().getString("not_dec", ""));
            return;
        }

        // Config messages
        String alreadyUsed = plugin.getConfig().getString("already_used");
        String wd1 = plugin.getConfig().getString("wrong_day_p1");
        String wd2 = plugin.getConfig().getString("wrong_day_p2");

        int slot = e.getSlot();

        PreparedStatement statement = plugin.sqLite.getSQLConnection().prepareStatement("SELECT * FROM playerAdvent WHERE player_id = ? AND day = ?");
        statement.setString(1, p.getUniqueId().toString());
        // Only today's row is read. For December 25 to 31 no row exists, so the handler ends
        // below.
        statement.setInt(2, calendar.get(Calendar.DAY_OF_MONTH));

        ResultSet resultSet = statement.executeQuery();

        if(!resultSet.isBeforeFirst()) {
            // Only the console sees this. The player gets no message.
            System.out.println("No data found");
            return;
        }

        resultSet.next();

        Day day = new Day(resultSet.getInt(2), resultSet.getInt(3), resultSet.getInt(4), resultSet.getInt(5));

        statement.close();
        resultSet.close();

        p.playSound(p.getLocation(), Sound.BLOCK_BAMBOO_BREAK, 5.0f, 1);

        // First thing to check, is if the clicked slot belongs to today's date
        if (day.inventoryPlace != slot) {
            // Position in the stored layout equals the inventory slot index.
            p.sendMessage(wd1 + calendar.get(Calendar.DAY_OF_MONTH) + wd2);
            return;
        }

        // Check if the reward has already been claimed, if yes, cancel
        if (day.gotClaimed == 1) {
            p.sendMessage(alreadyUsed);
            return;
        }

        // Item placeholder;
        ItemStack item;
        // use_cmds selects exactly one reward path. rew_day<N> gives the material and
        // rew_day<N>_val the amount.
        if(!plugin.getConfig().getBoolean("use_cmds")) {
            item = new ItemStack(Material.valueOf(plugin.getConfig().getString("rew_day" + day.day)), plugin.getConfig().getInt("rew_day" + day.day + "_val"));
            p.getInventory().addItem(item);
        }

        // If you want to use commands instead, here :)
        if(plugin.getConfig().getBoolean("use_cmds")) {
            // The command runs as the console, so the player's own permissions do not limit it.
            String cmd = plugin.getConfig().getString("cmd_day" + day.day).replace("[player]", p.getName());
            System.out.println("[Advent] Following command is performed by the advent calendar:");
            Bukkit.dispatchCommand(console, cmd);
        }

        // The day is marked claimed only after the reward step. If that step throws, the day stays
        // claimable.
        PreparedStatement preparedStatement = plugin.sqLite.getSQLConnection().prepareStatement("UPDATE playerAdvent SET claimed = 1 WHERE player_id = ? AND day = ?");
        preparedStatement.setString(1, p.getUniqueId().toString());
        preparedStatement.setInt(2, day.day);
        preparedStatement.execute();

        preparedStatement.close();

        // Sends a message to the 24th day claimer
        if (day.day == 24) {
            p.sendMessage(plugin.getConfig().getString("chr_message", ""));
        }
    }

    @EventHandler
    public void advGUIdrag(InventoryDragEvent e) {
        String adventname = plugin.getConfig().getString("adv_name");

        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }

        // Dragging across the calendar is blocked the same way as clicks.
        if (e.getView().getTitle().equals(adventname)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        Calendar calendar = Calendar.getInstance();

        // Has to be enabled in the config, and only opens in December
        if(plugin.getConfig().getBoolean("open_on_join") && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            // Opens only when a row for today exists and is unclaimed. A player who has never
            // opened the calendar has no rows, so nothing opens for them.
            try {
                // If it should open on join, do so
                PreparedStatement statement = plugin.sqLite.getSQLConnection().prepareStatement("SELECT * FROM playerAdvent WHERE player_id = ? AND day = ?");
                statement.setString(1, player.getUniqueId().toString());
                statement.setInt(2, calendar.get(Calendar.DAY_OF_MONTH));

                ResultSet resultSet = statement.executeQuery();

                if(!resultSet.isBeforeFirst()) {
                    System.out.println("No data found");
                    return;
                }

                resultSet.next();

                Day day = new Day(resultSet.getInt(2), resultSet.getInt(3), resultSet.getInt(4), resultSet.getInt(5));

                if(day.gotClaimed == 1)
                    return;

                // GUI errors are caught here so the join event goes on.
                try { new GuiNew(plugin).gui(player); } catch (Exception e) { e.printStackTrace(); }

                statement.close();
                resultSet.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }
}
