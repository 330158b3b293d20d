/*
 * Plugin entry point: on enable it opens the SQLite store, writes the default config and registers
 * the calendar listener, then it routes /advent commands. With no arguments the command opens the
 * calendar, "info" prints plugin metadata, and "reset" or "reset <name>" asks for confirmation
 * through a Bukkit conversation. The prompt, Approval or ApprovalPlayer, then performs the
 * deletion via Reset. The static plugin reference and sqLite are set in onEnable, so the command
 * handler and GUI rely on it having run first.
 */
package advent.advent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import sqlitedb.SQLite;

public final class Advent extends JavaPlugin {
    /**
     * Assigned in onEnable and used by onCommand to build the GUI, so it is null until the plugin
     * is enabled.
     */
    private static Advent plugin;
    /**
     * Shared database handle; GuiNew and Reset get their SQL connections through it.
     */
    public SQLite sqLite;

    /**
     * Prepended to chat replies and, via createConversationFactory, to every conversation prompt
     * line.
     */
    private String prefix = "§2§l[§4§lADVENT§2§l] ";
    private String unknownCommand = prefix + "§4Unknown command!";
    private String noperm = prefix + "§4You have no permission to perform this command!";
    private String areyousure = prefix + "§cTo continue, type §c§lyes§r§c. To cancel, type §x§lno§r§c.";
    /**
     * Built once during construction and reused for every full reset; the per-player reset builds
     * a new factory each time because its prompt carries a different target.
     */
    public final ConversationFactory allResetFactory = createConversationFactory(new Approval());

    // Enabling the plugin
    @Override
    public void onEnable() {
        System.out.println("[Advent] Plugin enabled");
        plugin = this;


        sqLite = new SQLite(this);
        // Must run before any GUI or reset query, since those take their connections from this
        // instance.
        sqLite.initialize();

        // Config file creator
        getConfig().options().copyDefaults();
        // Writes config.yml only when it is absent; the GUI reads item materials, names and
        // messages from it.
        saveDefaultConfig();

        // Register all of the  different events
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new GuiNew(this), this);
    }

    // Disabling the plugin
    @Override
    public void onDisable() {
        System.out.println("[Advent] Plugin disabled");
    }
    // All the commands are handled in this one method
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
        try {
            // Console and command-block senders get no reply, and the command still counts as
            // handled.
            if (!(sender instanceof Player)) {
                return true;
            }

            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("advent")) {
                // If no args, open gui
                if (args.length == 0) {
                    new GuiNew(plugin).gui(p);
                    return true;
                }
                // If one arg, check for the proper argument
                // First if is "reset" without argugment
                if (args.length == 1) {
                    if (args[0].equals("reset")) {
                        if (p.hasPermission("advent.reset")) {
                            p.sendMessage(prefix + "§cCAUTION! This command will reset the entire advent calendar database. Use this command to prepare the calendar for the next advent only");
                            p.sendMessage(areyousure);

                            // The sender was already checked to be a Player, which is Conversable;
                            // the Approval prompt waits for the player's next chat line.
                            allResetFactory.buildConversation((Conversable) sender).begin();
                        } else {
                            p.sendMessage(noperm);
                        }

                        return true;
                    }

                    if (args[0].equals("info")) {
                        PluginDescriptionFile pdf = this.getDescription();

                        p.sendMessage("§2§l~~~~~~~~~~§4§lAdvent§2§l~~~~~~~~~~");
                        p.sendMessage("§2Name: §6" + pdf.getName());
                        p.sendMessage("§2Version: §6" + pdf.getVersion());
                        p.sendMessage("§2Authors: §6" + pdf.getAuthors());
                        p.sendMessage("§2Description §6" + pdf.getDescription());
                        p.sendMessage("§2§l~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                        return true;
                    }

                    p.sendMessage(unknownCommand);
                    return true;
                }

                // If two args, check if they are matching the proper arguments
                if (args.length == 2) {
                    // reset [player]
                    if (args[0].equals("reset")) {
                        if (!p.hasPermission("advent.reset")) {
                            p.sendMessage(noperm);
                            return true;
                        }

                        // Only an online player whose name matches exactly is found, so offline
                        // players cannot be reset this way.
                        Player targetPlayer = Bukkit.getPlayerExact(args[1]);

                        if (targetPlayer == null) {
                            p.sendMessage(prefix + "§4Player not found!");
                            return true;
                        }

                        p.sendMessage(prefix + "§cCAUTION! This command will reset the advent calendar for §6" + targetPlayer.getName() + "§c. Using this command allows the player to claim previously claimed rewards again!");
                        p.sendMessage(areyousure);

                        createConversationFactory(new ApprovalPlayer(targetPlayer)).buildConversation(p).begin();

                        return true;
                    }

                    p.sendMessage(prefix + "§4Correct usage: /advent reset [Player name]");
                    return true;
                }

                // Any other argument count is silently ignored
                return true;
            } else
                p.sendMessage(unknownCommand);
            return true;
        } catch (Exception e) {
            // Exceptions are only logged, and the method then returns false, which makes Bukkit
            // show the command's usage text.
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Modal conversations hide other chat from the player while they answer, and local echo off
     * keeps the typed answer from being repeated back.
     */
    private ConversationFactory createConversationFactory(Prompt prompt) {
        return new ConversationFactory(this)
                .withPrefix(context -> prefix)
                .withModality(true)
                .withLocalEcho(false)
                .withFirstPrompt(prompt);
    }
}
