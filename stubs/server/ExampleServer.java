package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.earth2me.essentials.Essentials;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The example server, a stand-in for a Minecraft server: it enables the plug-ins that its settings
 * (argument, default stubs/server.yml) list, then UltraChatFormat, and lets the settings' player
 * join. Each line of input is the player's chat, "/cmd args" the player's command, ">cmd args"
 * the console's. At the end of input it disables UltraChatFormat.
 */
public class ExampleServer {

  public static void main(String[] args) throws Exception {
    Map<String, Object> settings = new Yaml().load(new FileInputStream(args.length > 0 ? args[0] : "stubs/server.yml"));
    Server server = new Server(new File("target/server"));
    Player player = start(server, settings);
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = input.readLine(); line != null; line = input.readLine()) {
      if (line.startsWith(">")) {
        server.dispatchCommand(server.getConsoleSender(), line.substring(1));
      } else {
        player.chat(line);
      }
    }
    server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("UltraChatFormat"));
  }

  /** Enables the listed plug-ins and UltraChatFormat on the server, and lets the player join. */
  public static Player start(Server server, Map<String, Object> settings) throws ReflectiveOperationException {
    Bukkit.setServer(server);
    List<?> plugins = (List<?>) settings.get("plugins");
    Map<?, ?> playerSettings = (Map<?, ?>) settings.get("player");
    Player player = new Player(server, (String) playerSettings.get("name"), new World((String) playerSettings.get("world")),
        ((List<?>) playerSettings.get("permissions")).toArray(new String[0]));
    PluginManager pluginManager = server.getPluginManager();
    if (plugins.contains("Vault")) {
      // A permissions plug-in's Chat provider, answering from the settings.
      server.getServicesManager().register(Chat.class, new Chat() {
        @Override
        public String getPlayerPrefix(Player player) {
          return (String) playerSettings.get("prefix");
        }

        @Override
        public String getPlayerSuffix(Player player) {
          return (String) playerSettings.get("suffix");
        }

        @Override
        public String getPrimaryGroup(Player player) {
          return (String) playerSettings.get("group");
        }
      });
      pluginManager.enablePlugin(new JavaPlugin() { }, Collections.singletonMap("name", "Vault"));
    }
    if (plugins.contains("PlaceholderAPI")) {
      pluginManager.enablePlugin(new JavaPlugin() { }, Collections.singletonMap("name", "PlaceholderAPI"));
    }
    if (plugins.contains("Essentials")) {
      Essentials essentials = new Essentials();
      pluginManager.enablePlugin(essentials, Collections.singletonMap("name", "Essentials"));
      String nickname = (String) playerSettings.get("nickname");
      essentials.getUser(player).setNickname(nickname == null || nickname.isEmpty() ? null : nickname);
    }
    pluginManager.loadPlugin();
    server.join(player);
    return player;
  }
}
