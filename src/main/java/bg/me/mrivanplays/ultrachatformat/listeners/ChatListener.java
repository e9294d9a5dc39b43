/*
 * Rebuilds each chat message's format from Vault prefix, suffix and primary group plus config
 * text. onChat first resets the display name, then picks a group or default format, fills its
 * tokens, optionally runs PlaceholderAPI and writes format and message into the event.
 */
package bg.me.mrivanplays.ultrachatformat.listeners;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import com.earth2me.essentials.User;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;

public class ChatListener implements Listener {

  private UltraChatFormat plugin;

  public ChatListener(UltraChatFormat plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onChat(AsyncPlayerChatEvent event) {
    // Without a Vault chat provider the message keeps the server's format.
    if (plugin.getChat() == null) {
      return;
    }
    Player player = event.getPlayer();
    String message = event.getMessage();
    PluginManager pm = plugin.getServer().getPluginManager();
    String playerPrefix = plugin.getChat().getPlayerPrefix(player);
    String playerSuffix = plugin.getChat().getPlayerSuffix(player);
    // The display name is rebuilt on every message, using the Essentials nickname when one is set
    // and the login name otherwise.
    if (pm.isPluginEnabled("Essentials")) {
      User essentialsUser = plugin.getEssentials().getUser(player);
      if (essentialsUser.getNickname() != null) {
        player.setDisplayName(plugin.color(playerPrefix + essentialsUser.getNickname() + playerSuffix));
      } else {
        player.setDisplayName(plugin.color(playerPrefix + player.getName() + playerSuffix));
      }
    } else {
      player.setDisplayName(plugin.color(playerPrefix + player.getName() + playerSuffix));
    }
    String chatFormat;
    // The key is group-formats plus the primary group name, so group admin reads
    // group-formats.admin; when that key is absent, default-format is used.
    if (plugin.getConfig().getString("group-formats." + plugin.getChat().getPrimaryGroup(player)) != null) {
      chatFormat = plugin.getConfig().getString("group-formats." + plugin.getChat().getPrimaryGroup(player));
    } else {
      chatFormat = plugin.getConfig().getString("default-format");
    }
    // A message starting with a backslash is cancelled and the sender gets the escape-character
    // text, but formatting below still runs.
    if (message.startsWith("\\\\") || message.startsWith("\\")) {
      event.setCancelled(true);
      player.sendMessage(plugin.color(plugin.getConfig().getString("escape-character")));
    }
    // replaceAll takes a regex, so this pattern matches one literal backslash and strips every
    // one, turning a\b into ab.
    message = message.replaceAll("\\\\", "");
    // This runs after the display name is set, so %displayname% gets the new prefix and suffix.
    chatFormat = chatFormat.replace("%world%", player.getWorld().getName())
        .replace("%player%", player.getName()).replace("%displayname%", player.getDisplayName());
    if (pm.isPluginEnabled("PlaceholderAPI")) {
      chatFormat = PlaceholderAPI.setPlaceholders(player, chatFormat);
    }
    // The format and the message become the format string, so every '%' must be escaped
    event.setFormat(plugin.color(chatFormat.replace("%", "%%"))
        .replace("%%message%%", permsCheckForMessage(message, player).replace("%", "%%")));
  }

  /**
   * Only holders of ucf.colored-message get colour codes translated in their own text.
   */
  private String permsCheckForMessage(String message, Player player) {
    if (player.hasPermission("ucf.colored-message")) {
      return plugin.color(message);
    } else {
      return message;
    }
  }
}
