package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/** Stand-in of an online player. */
public class Player extends CommandSender {

  private final Server server;
  private final World world;
  private String displayName;

  public Player(Server server, String name, World world, String... permissions) {
    super(name, permissions);
    this.server = server;
    this.world = world;
    displayName = name;
  }

  public World getWorld() {
    return world;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /** A text starting with / runs that command; any other is chatted, as the chat event formats it. */
  public void chat(String text) {
    if (text.startsWith("/")) {
      server.dispatchCommand(this, text.substring(1));
      return;
    }
    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, text);
    server.getPluginManager().callEvent(event);
    if (!event.isCancelled()) {
      // Goes to every joined player and the console; Bukkit sends it to the event's recipients
      // instead.
      server.broadcastMessage(String.format(event.getFormat(), displayName, event.getMessage()));
    }
  }
}
