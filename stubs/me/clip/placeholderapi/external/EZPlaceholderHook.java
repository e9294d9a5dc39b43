package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Replacement of PlaceholderAPI's hook: answers %identifier_name% for its identifier. */
public abstract class EZPlaceholderHook {

  private final String identifier;

  public EZPlaceholderHook(JavaPlugin plugin, String identifier) {
    this.identifier = identifier;
  }

  public boolean hook() {
    PlaceholderAPI.registerPlaceholderHook(identifier, this);
    // Always true here, even for a taken identifier; PlaceholderAPI returns false then.
    return true;
  }

  public abstract String onPlaceholderRequest(Player player, String identifier);
}
