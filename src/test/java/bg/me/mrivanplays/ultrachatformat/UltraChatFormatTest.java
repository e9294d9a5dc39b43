/*
 * Each test reads fresh settings from stubs/server.yml, changes the player's section, the plugin
 * list or config.yml in a temporary folder, then starts the server with ExampleServer.start and
 * checks the last lines the console and players were sent. A loopback HTTP server, started once
 * for the class, answers the update check with latestVersion, and the ucf.update-url property
 * makes UpdateChecker ask it. config.yml is edited before start() except in the reload test, which
 * shows that an edit made after enabling only counts after /ucf reload.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import server.ExampleServer;

/** Runs UltraChatFormat on the example server with stubs/server.yml's settings, changed per test. */
class UltraChatFormatTest {

  /**
   * The console line expected for Steve in world "world" with the default config, up to the
   * message text; chat("hi") gives LINE + "hi".
   */
  private static final String LINE = "§8[world] §r§eSteve§7 [Builder]§7: §f";
  /** Answers the update check with this version; an empty one fails with status 500. */
  private static String latestVersion;
  /**
   * Shared by every test; port 0 lets the system pick a free port, which startUpdateApi reads back
   * to build the property.
   */
  private static HttpServer updateApi;

  /**
   * A new folder for each test, so config.yml under plugins/UltraChatFormat is absent until
   * start() or editConfig writes it.
   */
  @TempDir
  File folder;
  private Server server;
  private Player player;
  private Map<String, Object> settings;
  private Map<String, Object> playerSettings;

  @BeforeAll
  static void startUpdateApi() throws IOException {
    updateApi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    updateApi.createContext("/", exchange -> {
      // Length 0 sends the body chunked, as its size is not declared; a 500 makes the URL stream
      // throw the IOException that failedUpdateCheckOnlyWarns looks for.
      exchange.sendResponseHeaders(latestVersion.isEmpty() ? 500 : 200, 0);
      exchange.getResponseBody().write(latestVersion.getBytes(StandardCharsets.UTF_8));
      exchange.close();
    });
    updateApi.start();
    // UpdateChecker appends the resource id to this, so the request goes to /?resource=<id> on the
    // local server; it is set before any test starts the plug-in.
    System.setProperty("ucf.update-url", "http://127.0.0.1:" + updateApi.getAddress().getPort() + "/?resource=");
  }

  @AfterAll
  static void stopUpdateApi() {
    updateApi.stop(0);
  }

  @BeforeEach
  @SuppressWarnings("unchecked")
  void loadSettings() throws IOException {
    // Matches the version the plug-in runs as ("running 1.0"), so by default no update is
    // announced; the field is static and outlives each test, hence the reset.
    latestVersion = "1.0";
    settings = new Yaml().load(new FileInputStream("stubs/server.yml"));
    // The same map object that settings holds, so puts into it change what start() passes to
    // ExampleServer.
    playerSettings = (Map<String, Object>) settings.get("player");
  }

  private void start() throws Exception {
    server = new Server(folder);
    player = ExampleServer.start(server, settings);
  }

  private void permissions(String... permissions) {
    playerSettings.put("permissions", Arrays.asList(permissions));
  }

  private boolean logged(String text) {
    // Substring match over every console message since this server was created.
    return server.getConsoleSender().messages.stream().anyMatch(message -> message.contains(text));
  }

  private static String last(List<String> messages) {
    // Throws IndexOutOfBoundsException on an empty list, so asking for a line when nothing was
    // sent fails the test.
    return messages.get(messages.size() - 1);
  }

  /** Runs the player's line and gives the last line that the console got. */
  private String chat(String line) {
    player.chat(line);
    // When the line is cancelled nothing new reaches the console and the previous line comes back,
    // which leadingBackslashCancelsAndAnswers relies on.
    return last(server.getConsoleSender().messages);
  }

  /** Edits config.yml in the data folder; before the first start, the default one is copied. */
  private void editConfig(String from, String to) throws IOException {
    Path config = folder.toPath().resolve("plugins/UltraChatFormat/config.yml");
    // After the first start this edits the copy the plug-in wrote; before it, the text comes from
    // the jar's default.
    Path source = Files.exists(config) ? config : Paths.get("src/main/resources/config.yml");
    // replace changes every occurrence, so one edit can switch several keys at once.
    String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8).replace(from, to);
    Files.createDirectories(config.getParent());
    Files.write(config, text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void enablesWithVaultAndCopiesTheDefaultConfig() throws Exception {
    start();
    assertTrue(logged("Hooked into Vault") && logged("Hooked into PlaceholderAPI") && logged("Essentials found!"));
    assertTrue(logged("Successfully copied default configuration from jar.") && logged("Plugin enabled!"));
    assertEquals(LINE + "hi", chat("hi"));
  }

  @Test
  void warnsWithoutPlaceholderApiAndEssentials() throws Exception {
    // Replaces the server.yml list, leaving Vault as the only other plug-in.
    settings.put("plugins", Arrays.asList("Vault"));
    start();
    assertTrue(logged("PlaceholderAPI not found. You cannot use his cool placeholders :("));
    assertTrue(logged("Essentials not found. Nicknames in the format cannot be used!"));
  }

  @Test
  void laterStartKeepsTheEditedConfig() throws Exception {
    // Written before start, so the plug-in finds a config and keeps it instead of copying the
    // default.
    editConfig("&8[%world%] ", "");
    start();
    assertTrue(logged("Configuration found, processing load... Success"));
    assertEquals("§r§eSteve§7 [Builder]§7: §fhi", chat("hi"));
  }

  @Test
  void disablesWithoutVault() throws Exception {
    settings.put("plugins", Arrays.asList("PlaceholderAPI", "Essentials"));
    start();
    assertTrue(logged("Vault not found, disabling...") && logged("Plugin disabled!"));
    // The plug-in disables itself before copying the default config.
    assertFalse(folder.toPath().resolve("plugins/UltraChatFormat/config.yml").toFile().exists());
    // The disabled plug-in's chat listener is skipped, so the event's own <name> message format
    // stays.
    assertEquals("<Steve> hi", chat("hi"));
    player.chat("/shrug");
    // Commands of a disabled plug-in are not found.
    assertEquals("Unknown command.", last(player.messages));
  }

  @Test
  void enablesWithVaultButNoChatProviderAndLeavesTheFormat() throws Exception {
    // Built by hand so that Vault is an empty plug-in that registers no Chat service.
    server = new Server(folder);
    Bukkit.setServer(server);
    server.getPluginManager().enablePlugin(new JavaPlugin() { }, Collections.singletonMap("name", "Vault"));
    // Loads UltraChatFormat from plugin.yml on the classpath after Vault, so it finds Vault
    // enabled.
    server.getPluginManager().loadPlugin();
    assertTrue(logged("Plugin enabled!"));
    // Never joined, but broadcasts still reach the console, which chat reads.
    player = new Player(server, "Steve", new World("world"));
    assertEquals("<Steve> hi", chat("hi"));
  }

  @Test
  void formatsPercentDollarAndBackslashAndColoursOnlyWithPermission() throws Exception {
    start();
    // The % stays literal and &a becomes §a, as Steve's permissions allow colours.
    assertEquals(LINE + "100% §agreen", chat("100% &agreen"));
    // Alex has no permissions, so his &agreen stays as typed; the % in the world name must survive
    // String.format.
    player = new Player(server, "Alex", new World("50%"));
    // Put after start yet shown in the line; $ and \ would be read as a group reference and an
    // escape if the text went through an unquoted regex replacement.
    playerSettings.put("suffix", " $1\\");
    assertEquals("§8[50%] §r§eAlex $1\\§7: §f&agreen", chat("&agreen"));
  }

  @Test
  void groupFormatAndEssentialsNicknameWin() throws Exception {
    // admin selects another group's format, and the Essentials nickname takes the name's place.
    playerSettings.put("group", "admin");
    playerSettings.put("nickname", "Stevie");
    start();
    assertEquals("§c[Admin] §r§eStevie§7 [Builder]§7: §fhi", chat("hi"));
  }

  @Test
  void leadingBackslashCancelsAndAnswers() throws Exception {
    start();
    String before = chat("hi");
    // The cancelled line sends nothing to the console, so the last console line is still the one
    // before it.
    assertEquals(before, chat("\\secret"));
    assertEquals("§7Your message started with \\ and was not sent.", last(player.messages));
  }

  @Test
  void reloadAppliesTheEditedConfigAndOtherUseGetsTheUsage() throws Exception {
    start();
    editConfig("&8[%world%] ", "");
    player.chat("/ucf reload");
    assertEquals("§aConfiguration reloaded.", last(player.messages));
    assertEquals("§r§eSteve§7 [Builder]§7: §fhi", chat("hi"));
    // With no argument ReloadCommand returns false, so the usage from plugin.yml is sent.
    player.chat("/ucf");
    assertEquals("/ucf reload", last(player.messages));
  }

  @Test
  void ucfWithoutPermissionGetsTheNopermMessage() throws Exception {
    // No arguments: the player holds no permission at all.
    permissions();
    start();
    player.chat("/ucf reload");
    assertEquals("§cYou do not have permission to do that.", last(player.messages));
  }

  @Test
  void chatFunCommandChatsWordsAndFaceThenCoolsDown() throws Exception {
    start();
    // The words keep the space before them from the command line, then the face follows.
    assertEquals(LINE + " hi all (╯°□°）╯︵ ┻━┻", chat("/tableflip hi all"));
    player.chat("/tableflip");
    // 4 or 5, as the remaining time can drop by a second while the test runs.
    assertTrue(last(player.messages).matches("§cWait [45] more second\\(s\\) before using that again."));
    // Each command keeps its own cooldown.
    assertEquals(LINE + "¯_(ツ)_/¯", chat("/shrug"));
  }

  @Test
  void bypassPermissionSkipsTheCooldown() throws Exception {
    permissions("ucf.chatfun.bypasscooldown");
    start();
    chat("/unflip");
    assertEquals(LINE + "┬─┬ノ(゜-゜ノ)", chat("/unflip"));
  }

  @Test
  void consoleSaysTheFace() throws Exception {
    start();
    // The console's line is broadcast through say, with the [Server] prefix.
    server.dispatchCommand(server.getConsoleSender(), "kappa");
    assertEquals("[Server] (͡°͜ʖ͡°)", last(player.messages));
  }

  @Test
  void disabledChatFunCommandsHaveNoExecutor() throws Exception {
    // Turns every enable: true in the default config into false.
    editConfig("enable: true", "enable: false");
    start();
    player.chat("/shrug");
    // With no executor the command's usage is sent, which for shrug reads /shrug.
    assertEquals("/shrug", last(player.messages));
  }

  @Test
  void resolvesPlaceholdersInTheFormatAndLeavesUnknownOnes() throws Exception {
    editConfig("&f%message%", "%ultrachatformat_kappa% %message%");
    start();
    assertEquals("§8[world] §r§eSteve§7 [Builder]§7: ( ͡° ͜ʖ ͡°) hi", chat("hi"));
    // A name that the hook does not answer is left as written.
    assertEquals("%ultrachatformat_nope%", PlaceholderAPI.setPlaceholders(player, "%ultrachatformat_nope%"));
  }

  @Test
  void newerVersionTellsJoiningHoldersOnly() throws Exception {
    latestVersion = "2.0";
    permissions("ucf.updatechecking");
    start();
    assertTrue(logged("A new version is available: 2.0 (running 1.0)"));
    assertEquals("A new version of UltraChatFormat is available: 2.0", last(player.messages));
    Player alex = new Player(server, "Alex", player.getWorld());
    // Alex joins without ucf.updatechecking.
    server.join(alex);
    assertTrue(alex.messages.isEmpty());
  }

  @Test
  void sameVersionTellsNobody() throws Exception {
    permissions("ucf.updatechecking");
    start();
    assertTrue(player.messages.isEmpty());
  }

  @Test
  void failedUpdateCheckOnlyWarns() throws Exception {
    latestVersion = "";
    start();
    // A failed check only logs a warning; formatting still works.
    assertTrue(logged("Could not check for updates: java.io.IOException: Server returned HTTP response code: 500"));
    assertEquals(LINE + "hi", chat("hi"));
  }

  @Test
  void disableLogs() throws Exception {
    start();
    server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("UltraChatFormat"));
    assertTrue(logged("Plugin disabled!"));
  }
}
