package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in of the chat event: the format takes the display name (%1$s) and the message (%2$s). */
public class AsyncPlayerChatEvent {

  private final Player player;
  private final String message;
  private String format = "<%1$s> %2$s";
  private boolean cancelled;

  public AsyncPlayerChatEvent(Player player, String message) {
    this.player = player;
    this.message = message;
  }

  public Player getPlayer() {
    return player;
  }

  public String getMessage() {
    return message;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
