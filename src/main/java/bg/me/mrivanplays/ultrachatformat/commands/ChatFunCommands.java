/*
 * Handles four emoticon commands that post a fixed text into chat, either alone or after words the
 * sender typed. A console sender has the text broadcast through the server's say command, with no
 * cooldown. A player's use is limited by a per-player cooldown in seconds, read from the config on
 * each call. Holders of a bypass permission are exempt. The time of each accepted use is stored in
 * a map keyed by player name. All four branches follow the same steps and differ only in the text
 * they append.
 */
package bg.me.mrivanplays.ultrachatformat.commands;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatFunCommands implements CommandExecutor {

    private UltraChatFormat plugin;
    /**
     * Maps a player name to the time, in epoch milliseconds, of that player's last accepted use
     * through this instance. Entries are overwritten on each use and never removed.
     */
    private HashMap<String, Long> cooldowns;

    public ChatFunCommands(UltraChatFormat plugin) {
        this.plugin = plugin;
        cooldowns = new HashMap<>();

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The branch is picked by the registered command name, not the typed label, so an alias
        // runs its command's branch.
        if (command.getName().equalsIgnoreCase("shrug")) {
            if (!(sender instanceof Player)) {
                // The console cannot chat as a player, so it runs "say" as console instead. No
                // cooldown is read or written on this path.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "say ¯\\_(ツ)_/¯");
                return true;
            }
            Player player = (Player) sender;
            // Read on every call, so a config reload changes the cooldown without rebuilding the
            // executor. If the key is missing, getInt gives 0, and then no use is ever blocked.
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                // The check is skipped for a player's first use, when there is no entry yet, and
                // for holders of ucf.chatfun.bypasscooldown.
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    // Both times are cut to whole seconds before subtracting. For example, a last
                    // use at 1,000,000 ms is second 1000; with a 5-second cooldown and now at
                    // 1,003,500 ms (second 1003), this gives 1000 + 5 - 1003 = 2.
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    // Zero or a negative value means the cooldown has run out, so the command goes
                    // on as normal.
                    if (secondsLeft > 0) {
                        // "%remaining%" in the configured message becomes the whole seconds left.
                        // The result is colour-translated before it is sent.
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                // The player sends this as if they had typed it, so it goes through the server's
                // normal chat handling.
                player.chat("¯\\_(ツ)_/¯");
                // The time is recorded only after a message is sent. A blocked attempt returns
                // early and does not restart the cooldown.
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                // Same cooldown gate as the no-argument path; it runs before any text is built.
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                String message = "";
                // Each argument gets a space in front of it, so ["hi", "all"] gives " hi all",
                // with a leading space.
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                // With ["hi", "all"] this chats " hi all ¯\_(ツ)_/¯".
                player.chat(message + " ¯\\_(ツ)_/¯");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("tableflip")) {
            // The table-flip branch repeats the shrug steps; only the appended text differs.
            if (!(sender instanceof Player)) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "say (╯°□°）╯︵ ┻━┻");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    // Same whole-second arithmetic as the shrug branch, using this instance's own
                    // map, so a shrug cooldown never applies here.
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                player.chat("(╯°□°）╯︵ ┻━┻");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                String message = "";
                // Joins the words in typed order. Each loop rebuilds the string, which is fine for
                // the few words a chat command gets.
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " (╯°□°）╯︵ ┻━┻");
                // Records the time for the command just used; a player blocked here may still use
                // a command that has its own executor.
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("unflip")) {
            if (!(sender instanceof Player)) {
                // The unflip text is written as Unicode escapes. The same escaped string is used
                // in the say command and in both chat calls below.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "say \u252c\u2500\u252c\u30ce(\u309c-\u309c\u30ce)");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    // A negative result means the cooldown ran out some time ago; it is treated
                    // the same as zero.
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                // Only the cooldown state and this chat call differ from the console path; the
                // text is the same escaped string.
                player.chat("\u252c\u2500\u252c\u30ce(\u309c-\u309c\u30ce)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                // The typed words come first and the escaped text last, after one separating
                // space.
                player.chat(message + " \u252c\u2500\u252c\u30ce(\u309c-\u309c\u30ce)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("kappa")) {
            if (!(sender instanceof Player)) {
                // As in every branch, console use never touches the cooldown map.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "say (\u0361\u00b0\u035c\u0296\u0361\u00b0)");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                // The kappa text is also written as Unicode escapes and matches the console string
                // above.
                player.chat("(\u0361\u00b0\u035c\u0296\u0361\u00b0)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown") && cooldowns.containsKey(player.getName())) {
                    long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                    if (secondsLeft > 0) {
                        player.sendMessage(
                                plugin.color(
                                        plugin.getConfig().getString("custom-chat-commands.cooldown-not-expired")
                                                .replaceAll("%remaining%", String.valueOf(secondsLeft))
                                )
                        );
                        return true;
                    }
                }
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " (\u0361\u00b0\u035c\u0296\u0361\u00b0)");
                // The stored time is in milliseconds; it is cut to seconds only when the remaining
                // time is worked out.
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        }
        // Any other command name lands here. Returning true, like every branch above, stops Bukkit
        // from showing the command's usage text.
        return true;
    }
}
