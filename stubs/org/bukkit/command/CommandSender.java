package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in of one who sends commands: a name, permissions ("*" holds all) and what it was told. */
public class CommandSender {

  private final String name;
  private final Set<String> permissions;
  public final List<String> messages = new ArrayList<>();

  public CommandSender(String name, String... permissions) {
    this.name = name;
    this.permissions = new HashSet<>(Arrays.asList(permissions));
  }

  public String getName() {
    return name;
  }

  public boolean hasPermission(String permission) {
    return permissions.contains(permission) || permissions.contains("*");
  }

  /** Keeps the message and prints it, marked with the receiver unless it is the console. */
  public void sendMessage(String message) {
    messages.add(message);
    System.out.println(name.equals("CONSOLE") ? message : "[to " + name + "] " + message);
  }
}
