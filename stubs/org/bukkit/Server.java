package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in of the Minecraft server: plug-ins, services, the console, online players, commands. */
public class Server {

  private final File pluginsFolder;
  private final PluginManager pluginManager = new PluginManager(this);
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final CommandSender console = new CommandSender("CONSOLE", "*");
  private final List<Player> players = new ArrayList<>();

  public Server(File folder) {
    pluginsFolder = new File(folder, "plugins");
  }

  public File getPluginsFolder() {
    return pluginsFolder;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public CommandSender getConsoleSender() {
    return console;
  }

  public void join(Player player) {
    players.add(player);
    pluginManager.callEvent(new PlayerJoinEvent(player));
  }

  /** Every online player gets the message; the console prints it. */
  public void broadcastMessage(String message) {
    // Every joined player gets it, with no permission check; Bukkit broadcasts only to holders of
    // bukkit.broadcast.user.
    for (Player player : players) {
      player.messages.add(message);
    }
    console.sendMessage(message);
  }

  /** The server's own say broadcasts; any other command is an enabled plug-in's. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] words = commandLine.split(" ");
    // Any sender may say here; on Bukkit the say command needs its permission.
    if (words[0].equalsIgnoreCase("say")) {
      broadcastMessage("[Server] " + commandLine.substring(3).trim());
      return true;
    }
    Command command = pluginManager.getCommand(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command.");
      return false;
    }
    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }
}
