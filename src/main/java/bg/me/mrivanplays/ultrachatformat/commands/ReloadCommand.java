package bg.me.mrivanplays.ultrachatformat.commands;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Executor for ucf. "/ucf reload" reads config.yml from disk again; any other use returns false,
 * so the server sends the usage from plugin.yml.
 */
public class ReloadCommand implements CommandExecutor {

    private UltraChatFormat plugin;

    public ReloadCommand(UltraChatFormat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(plugin.color("&aConfiguration reloaded."));
            return true;
        }
        return false;
    }
}
