package org.bukkit.command;

import java.util.Map;

/** Stand-in of a plug-in's command as plugin.yml declares it: name, permission, usage, executor. */
public class Command {

  private final String name;
  private final String permission;
  private final String usage;
  private String permissionMessage = "You do not have permission to use this command.";
  private CommandExecutor executor;

  public Command(String name, Map<?, ?> declaration) {
    this.name = name;
    permission = (String) declaration.get("permission");
    usage = declaration.containsKey("usage") ? (String) declaration.get("usage") : "/<command>";
  }

  public String getName() {
    return name;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public Command setPermissionMessage(String permissionMessage) {
    this.permissionMessage = permissionMessage;
    return this;
  }

  /** Checks the permission, then runs the executor; no executor, or false from it, sends the usage. */
  public boolean execute(CommandSender sender, String label, String[] args) {
    if (permission != null && !sender.hasPermission(permission)) {
      sender.sendMessage(permissionMessage);
    } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
      sender.sendMessage(usage.replace("<command>", label));
    }
    return true;
  }
}
