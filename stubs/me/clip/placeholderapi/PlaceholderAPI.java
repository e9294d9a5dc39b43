package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

/** Replacement of PlaceholderAPI: resolves %identifier_name% through the registered hooks. */
public final class PlaceholderAPI {

  private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
  private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();

  public static void registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
    // A second hook for an identifier replaces the first; PlaceholderAPI refuses an identifier
    // already registered.
    hooks.put(identifier, hook);
  }

  public static String setPlaceholders(Player player, String text) {
    Matcher matcher = PLACEHOLDER.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      EZPlaceholderHook hook = hooks.get(matcher.group(1));
      String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
      matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
    }
    return matcher.appendTail(result).toString();
  }
}
