package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in of the event of a player joining the server. */
public class PlayerJoinEvent {

  private final Player player;

  public PlayerJoinEvent(Player player) {
    this.player = player;
  }

  public Player getPlayer() {
    return player;
  }
}
