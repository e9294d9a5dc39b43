/*
 * Runs the chat-format plugin's startup and shutdown, and gives other classes the chat service and
 * the Essentials instance. On enable, nothing is set up unless Vault is enabled; without Vault the
 * plugin disables itself. With Vault it gets the chat service, starts metrics, and hooks
 * PlaceholderAPI and Essentials when they are present. It then registers the chat listener, writes
 * the default config, binds the commands and, if the config asks for it, checks for updates. The
 * getters return null when the matching service or plugin was not found.
 */
package bg.me.mrivanplays.ultrachatformat;

import bg.me.mrivanplays.ultrachatformat.commands.ChatFunCommands;
import bg.me.mrivanplays.ultrachatformat.commands.ReloadCommand;
import bg.me.mrivanplays.ultrachatformat.listeners.ChatListener;
import bg.me.mrivanplays.ultrachatformat.util.MetricsLite;
import bg.me.mrivanplays.ultrachatformat.util.PlaceholderHook;
import bg.me.mrivanplays.ultrachatformat.util.UpdateChecker;

import com.earth2me.essentials.Essentials;

import java.io.File;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class UltraChatFormat extends JavaPlugin {

    /**
     * Turns '&'-prefixed colour codes into server colour codes, so "&cNo" becomes red "No". Config
     * messages go through this before they are shown.
     */
    public String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Read once, when the plugin object is constructed.
     */
    private PluginManager pm = Bukkit.getPluginManager();
    /**
     * Both stay null until onEnable fills them, and stay null if the service or plugin is absent,
     * so callers of the getters must handle null.
     */
    private Chat chat = null;
    private Essentials essentials = null;

    @Override
    public void onEnable() {
        // Vault is required: every other setup step sits inside this branch.
        if (pm.isPluginEnabled("Vault")) {
            setupChat();
            getLogger().info("Hooked into Vault");
            new MetricsLite(this); // enables Metrics stats tracking
            if (pm.isPluginEnabled("PlaceholderAPI")) {
                new PlaceholderHook(this).hook();
                getLogger().info("Hooked into PlaceholderAPI");
            } else {
                getLogger().warning("PlaceholderAPI not found. You cannot use his cool placeholders :(");
            }
            if (pm.isPluginEnabled("Essentials")) {
                setupEssentials();
                getLogger().info("Essentials found!");
            } else {
                getLogger().warning("Essentials not found. Nicknames in the format cannot be used!");
            }
            loadEvents();
            // This runs before setupCommandsPermissions and the update-check read below, so the
            // copied file exists by the time those config values are read.
            registerConfig();
            setupCommandsPermissions();
            getLogger().info("Plugin enabled!");
            if (getConfig().getBoolean("update-check")) {
                new UpdateChecker(this, 57929, "ucf.updatechecking").fetch();
            }
        } else {
            getLogger().severe("Vault not found, disabling...");
            // Stops the plugin at once, so no listener or command executor is ever registered.
            pm.disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin disabled!");
    }

    private void registerConfig() {
        File f = new File(getDataFolder(), File.separator + "config.yml");
        if (!f.exists()) {
            getLogger().info("Copying default configuration from jar...");
            // Passing false never overwrites a file that already exists. The branch above also
            // skips the copy in that case.
            saveResource("config.yml", false);
            getLogger().info("Successfully copied default configuration from jar.");
        } else {
            getLogger().info("Configuration found, processing load... Success");
        }
    }

    private void loadEvents() {
        getLogger().info("Loading events...");
        Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);
        getLogger().info("Events loaded successfully.");
    }

    private boolean setupChat() {
        RegisteredServiceProvider<Chat> provider = getServer().getServicesManager().getRegistration(Chat.class);
        // Stays null when no plugin has registered a chat provider with the services manager.
        chat = provider == null ? null : provider.getProvider();

        return chat != null;
    }

    private boolean setupEssentials() {
        // The cast assumes the plugin named "Essentials" is the Essentials class; a null lookup
        // leaves the field null.
        essentials = (Essentials) getServer().getPluginManager().getPlugin("Essentials");

        return essentials != null;
    }

    public Essentials getEssentials() {
        return essentials;
    }

    public Chat getChat() {
        return chat;
    }

    private void setupCommandsPermissions() {
        getLogger().info("Loading commands and permissions...");
        // The ucf command is always bound, whatever the config says.
        getCommand("ucf").setExecutor(new ReloadCommand(this));
        if (getConfig().getBoolean("custom-chat-commands.enable")) {
            // Each fun command gets its own ChatFunCommands instance, so each keeps a separate
            // cooldown map. Using /shrug does not start a cooldown for /kappa. None of the four is
            // bound when custom-chat-commands.enable is false.
            getCommand("shrug").setExecutor(new ChatFunCommands(this));
            getCommand("tableflip").setExecutor(new ChatFunCommands(this));
            getCommand("unflip").setExecutor(new ChatFunCommands(this));
            getCommand("kappa").setExecutor(new ChatFunCommands(this));
        }
        getLogger().info("Successfully registered commands");
        setPermissionMessages();
        getLogger().info("Successfully registered permissions");
    }

    private void setPermissionMessages() {
        // The configured no-permission message is attached only to the ucf command, after colour
        // translation.
        setPermissionMessage("ucf", color(getConfig().getString("noperm-message")));
    }

    private Command setPermissionMessage(String command, String message) {
        return getCommand(command).setPermissionMessage(message);
    }
}
