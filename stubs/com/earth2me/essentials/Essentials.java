package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Replacement of the Essentials plug-in: one User, with its nickname, a player. */
public class Essentials extends JavaPlugin {

  private final Map<String, User> users = new HashMap<>();

  public User getUser(Player player) {
    return users.computeIfAbsent(player.getName(), name -> new User());
  }
}
