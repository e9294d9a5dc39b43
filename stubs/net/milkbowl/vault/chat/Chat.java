package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

/** Replacement of Vault's chat API; a permissions plug-in registers the provider as a service. */
public abstract class Chat {

  public abstract String getPlayerPrefix(Player player);

  public abstract String getPlayerSuffix(Player player);

  public abstract String getPrimaryGroup(Player player);
}
