/*
 * Registers a PlaceholderAPI hook under the identifier ultrachatformat that maps four fixed names
 * to constant text snippets.
 */
package bg.me.mrivanplays.ultrachatformat.util;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderHook extends EZPlaceholderHook {

  private JavaPlugin plugin;

  public PlaceholderHook(JavaPlugin plugin) {
    super(plugin, "ultrachatformat");
    this.plugin = plugin;
  }

  @Override
  public String onPlaceholderRequest(Player player, String placeholder) {
    // Names match exactly and case-sensitively, so %ultrachatformat_Shrug% finds nothing.
    if (placeholder.equals("shrug")) {
      return "\u00af\\_(\u30c4)_/\u00af";
    }
    if (placeholder.equals("tableflip")) {
      return "(\u256f\u00b0\u25a1\u00b0\uff09\u256f\ufe35 \u253b\u2501\u253b";
    }
    if (placeholder.equals("unflip")) {
      return "\u252c\u2500\u252c \u30ce( \u309c-\u309c\u30ce)";
    }
    if (placeholder.equals("kappa")) {
      return "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)";
    }
    // Any other placeholder name gets null rather than text.
    return null;
  }
}
