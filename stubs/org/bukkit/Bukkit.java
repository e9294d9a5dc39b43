package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

/** Stand-in of the server's static facade: the host sets its one Server before loading plug-ins. */
public final class Bukkit {

  private static Server server;

  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }

  public static CommandSender getConsoleSender() {
    return server.getConsoleSender();
  }

  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    return server.dispatchCommand(sender, commandLine);
  }
}
