package org.bukkit.command;

/** Stand-in of the server's command executor: false from it sends the command's usage. */
public interface CommandExecutor {

  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
