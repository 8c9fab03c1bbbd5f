/*
 * Drives the plugin end to end through a scripted Server. Before each test a fresh server loads
 * the plugin in a temporary folder, Alice and Bob join with Bob at -12.7 64 7.9, and Alice is made
 * operator. Console lines play commands, ticks, teleports and deaths. Checks read each Player's
 * log with colour codes stripped, or capture System.out for commands the console sends. Ticks are
 * counted from the /vogel command against the values in plugins/Vogel/config.yml.
 */
package de.elrenia.main;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class mainTest {
    /**
     * Expected broadcast when the ban timer runs out; the test with a 100-tick limit expects this
     * same text, so the minute count in it does not follow the limit.
     */
    private static final String BANNED = "[INFO]: Der vogelfreie Spieler Bob wurde automatisch nach 2 Minuten vom System gebannt.";
    @TempDir
    File folder;
    Server server;
    Player alice, bob;

    /**
     * Also called directly to reload: the new Server reuses the same folder, so its plugin reads
     * the file written there, and alice and bob become the new server's players.
     */
    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        server.load();
        run("join Alice", "join Bob -12.7 64 7.9", "op Alice");
        alice = server.getPlayer("Alice");
        bob = server.getPlayer("Bob");
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
        }
    }

    /**
     * Strips each § and the character after it, the colour codes ChatColor prints, so expected
     * strings are plain text; the list keeps the log's size and order.
     */
    private static List<String> told(Player player) {
        return player.log.stream().map(line -> line.replaceAll("§.", "")).collect(Collectors.toList());
    }

    private static String last(Player player) {
        return told(player).get(player.log.size() - 1);
    }

    /** Runs the line and checks what the player was told last. */
    private void answers(String line, Player player, String told) throws Exception {
        run(line);
        assertEquals(told, last(player));
    }

    /**
     * Replies to a sender without a player name appear on System.out, so this buffers one line's
     * output and restores the stream in finally, even when the line throws.
     */
    private String printed(String line) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            run(line);
        } finally {
            System.setOut(out);
        }
        return bytes.toString("UTF-8").replaceAll("§.", "").trim();
    }

    private Path configFile() {
        return folder.toPath().resolve("plugins/Vogel/config.yml");
    }

    /**
     * Substring checks, so key order and nesting in the YAML do not matter; the failure message
     * shows the whole file.
     */
    private void assertConfig(String limit) throws Exception {
        String config = new String(Files.readAllBytes(configFile()), StandardCharsets.UTF_8);
        assertTrue(config.contains("Limit: " + limit) && config.contains("Ausgabe_Start: 200")
                && config.contains("Ausgabe_Intervall: 600"), config);
    }

    @Test
    void startWritesConfigAndSetsBothCommands() throws Exception {
        assertConfig("2400");
        answers("Alice /vogel", alice, "[ERROR]: Benutzen sie: /vogel [NAME]");
        answers("Alice /unvogel", alice, "[ERROR]: Benutzen sie: /unvogel [NAME]");
    }

    @Test
    void configOnDiskIsKeptAndCompleted() throws Exception {
        // The plugins/Vogel folder already exists because the @BeforeEach start saved its config
        // there, which Files.write needs.
        Files.write(configFile(), "options:\n  time:\n    PlayerKick:\n      Limit: 100\n".getBytes(StandardCharsets.UTF_8));
        start();
        // The file's 100 survives while the missing start and interval come from the defaults.
        assertConfig("100");
        // Ninety-nine ticks after /vogel is one short of the limit; the hundredth tick bans.
        run("Alice /vogel Bob", "tick 99");
        assertFalse(told(alice).contains(BANNED));
        answers("tick 1", alice, BANNED);
    }

    @Test
    void operatorOutlawsAnotherPlayer() throws Exception {
        run("Alice /vogel Bob");
        for (Player player : asList(alice, bob)) {
            // Coordinates are cut toward zero: -12.7 shows as -12 and 7.9 as 7.
            assertEquals(asList("[INFO]: Der Spieler Bob wurde als Vogelfrei erklärt. Versuchen sie diesen Spieler zu "
                    + "töten! Die aktuelle Position: X: -12 Y: 64 Z: 7", "sound ENTITY_WITHER_DEATH"), told(player));
        }
        // Lower-case bob still finds Bob, since getPlayer ignores case.
        answers("Alice /vogel bob", alice, "[ERROR]: Dieser Spieler Bob ist bereits vogelfrei!");
    }

    @Test
    void vogelErrorsListNobody() throws Exception {
        assertEquals("[ERROR]: Sie müssen ein Spieler sein.", printed("/vogel Bob"));
        answers("Bob /vogel Alice", bob, "[ERROR]: Sie müssen OP-Rechte besitzen");
        answers("Alice /vogel Carol", alice, "[ERROR]: Ungültiger Spielername!");
        answers("Alice /vogel Alice", alice, "[ERROR]: Sie können sich nicht selber als Vogelfrei erklären.");
        answers("Alice /unvogel Bob", alice, "[ERROR]: Dieser Spieler Bob ist nicht vogelfrei!");
    }

    @Test
    void outlawIsBannedAfterTheLimit() throws Exception {
        // Unlisting before the limit must cancel the ban; only the second outlawing runs on to the
        // ban and kick.
        run("Alice /vogel Bob", "Alice /unvogel Bob", "tick 2400");
        assertFalse(told(bob).contains("banned"));
        run("Alice /vogel Bob", "tick 2400");
        assertTrue(told(bob).containsAll(asList(BANNED, "banned", "kicked: Sie wurden automatisch nach 2 Minuten gebannt!")));
        assertEquals(BANNED, last(alice));
    }

    @Test
    void outlawsPositionIsBroadcast() throws Exception {
        // After 199 ticks Alice holds only the two /vogel lines, so reports fall on tick 200 and,
        // after the teleport, tick 800; none follow the unlisting.
        run("Alice /vogel Bob", "tick 199");
        assertEquals(2, alice.log.size());
        run("tick 1", "tp Bob 30 70 -4", "tick 600", "Alice /unvogel Bob", "tick 1800");
        for (Player player : asList(alice, bob)) {
            assertEquals(asList("[INFO]: Der vogelfreie Spieler Bob befindet sich: X: -12 Z: 7 Y: 64",
                    "[INFO]: Der vogelfreie Spieler Bob befindet sich: X: 30 Z: -4 Y: 70"),
                    told(player).stream().filter(line -> line.contains("befindet")).collect(Collectors.toList()));
        }
    }

    @Test
    void operatorUnlistsAnOutlaw() throws Exception {
        run("Alice /vogel Bob");
        answers("Alice /unvogel Bob", alice, "[INFO]: Der Spieler Bob ist nun nicht mehr vogelfrei!");
        answers("Alice /vogel Bob", alice, "sound ENTITY_WITHER_DEATH");
        // Unlisting Bob must not cancel Carol's timer: after 2400 ticks she is kicked, which
        // removes her from the online list.
        run("join Carol", "Alice /vogel Carol", "Alice /unvogel Bob", "tick 2400");
        assertNull(server.getPlayer("Carol"));
    }

    @Test
    void unvogelErrors() throws Exception {
        answers("Alice /unvogel Bob", alice, "[ERROR]: Dieser Spieler Bob ist nicht vogelfrei!");
        answers("Alice /unvogel Alice", alice, "[ERROR]: Sie können sich nicht selber als nicht Vogelfrei erklären.");
        answers("Alice /unvogel Carol", alice, "[ERROR]: Ungültiger Spielername!");
        answers("Bob /unvogel Alice", bob, "[ERROR]: Sie müssen OP-Rechte besitzen");
        assertEquals("[ERROR]: Sie müssen ein Spieler sein!", printed("/unvogel Bob"));
    }

    @Test
    void killedOutlawIsBanned() throws Exception {
        run("Alice /vogel Bob", "kill Bob Alice", "tick 2400");
        assertTrue(told(bob).containsAll(asList("banned", "kicked: Sie sind gestorben. Da sie Vogelfrei sind wurden sie gebannt.")));
        // The first two entries are the /vogel lines; the exact list shows "Bob died" is not
        // broadcast and no timer message reaches Alice after the kill.
        assertEquals(asList("[INFO]: Du hast erfolgreich den vogelfreien Spieler getötet.",
                "[INFO]: Der vogelfreie Spieler Bob wurde getötet.", "sound ENTITY_PLAYER_LEVELUP"), told(alice).subList(2, alice.log.size()));
        // Dan dies without a killer, and Carol's timer still bans her.
        run("join Carol", "join Dan", "Alice /vogel Carol", "Alice /vogel Dan", "kill Dan", "tick 2400");
        assertNull(server.getPlayer("Carol"));
    }

    @Test
    void otherDeathKeepsItsMessage() throws Exception {
        run("kill Bob Alice");
        assertEquals("Bob died", last(alice));
        assertEquals(asList("Bob died"), told(bob));
    }
}
