/*
 * JUnit tests that drive the plugin through StubServer console lines and compare the exact text
 * printed. Before each test the config is deleted and a new StubServer loads the plugin. Then
 * Steve joins world at (0, 0), Alex joins world at (30, 40) and Notch joins world_nether. run
 * returns the output of its own lines only, and editConfig rewrites config.yml and sends deaths
 * reload so the change takes effect.
 */
package tslat.CompleteDeaths;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.StubServer;

/** Runs the plugin in the stand-in server, loaded from target/classes with its own plugin.yml. */
class CompleteDeathsTest {
	/**
	 * The plugin's config, relative to the working directory, which saveDefaultConfig fills from
	 * the bundled config.yml.
	 */
	private static final Path CONFIG = Path.of("plugins/CompleteDeaths/config.yml");
	/**
	 * The default fall message for Steve after & codes become § codes, as every receiver should
	 * see it.
	 */
	private static final String FALL = "§7Steve hit the ground too hard";
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StubServer server;

	@BeforeEach
	void start() throws Exception {
		// With the file gone, saveDefaultConfig copies a fresh default, so edits made by an
		// earlier test do not carry over.
		Files.deleteIfExists(CONFIG);
		server = new StubServer(new PrintStream(output, true, StandardCharsets.UTF_8), "classes");
		run("join Steve world 0 0", "join Alex world 30 40", "join Notch world_nether 0 0");
	}

	private String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines)
			server.run(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	private String toAll(String message) {
		// Steve, Alex, Notch is the join order, and the stub sends to players in that order from a
		// LinkedHashMap.
		return "[Steve] " + message + "\n[Alex] " + message + "\n[Notch] " + message + "\n";
	}

	private void editConfig(String from, String to) throws Exception {
		// from must appear verbatim in the file; otherwise replace changes nothing and the reload
		// silently keeps the old setting.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
		run("deaths reload");
	}

	@Test
	void deathMessageComesFromTheCategory() throws Exception {
		assertEquals(toAll(FALL), run("die Steve fall"));
		// When there is a killer, the category is its type, zombie, not the entity_attack cause.
		assertEquals(toAll("§2Steve was eaten by a zombie"), run("die Steve entity_attack zombie"));
		assertEquals(toAll("§cAlex was slain by Steve"), run("die Alex projectile Steve"));
		// void has no message in the default config, so the stub's own "Steve died" goes out
		// unchanged.
		assertEquals(toAll("Steve died"), run("die Steve void"));
	}

	@Test
	void radiusIsASquareInTheDeathsWorld() throws Exception {
		editConfig("message-radius: 0", "message-radius: 40");
		assertEquals("[Steve] " + FALL + "\n[Alex] " + FALL + "\n", run("die Steve fall"));
		editConfig("message-radius: 40", "message-radius: 39");
		assertEquals("[Steve] " + FALL + "\n", run("die Steve fall"));
		editConfig("world-restricted: false", "world-restricted: true");
		// With world-restricted on, Alex hears it again at radius 39, while Notch in world_nether
		// still does not.
		assertEquals("[Steve] " + FALL + "\n[Alex] " + FALL + "\n", run("die Steve fall"));
	}

	@Test
	void helpShowsAllCommandsOrOne() throws Exception {
		String help = run("deaths");
		assertEquals("§8CompleteDeaths V1.5.1 by ExampleAuthor\n", help.substring(0, help.indexOf('\n') + 1));
		assertEquals(help, run("deaths help"));
		// Help followed by a command name prints only that command's line, and the death after it
		// shows that Steve was not muted.
		assertEquals("§8/deaths muteplayer [player] - Mute death messages from a specific player.\n", run("deaths help muteplayer Steve"));
		assertEquals(toAll(FALL), run("die Steve fall"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		// Renaming the key leaves fall with no message, so after the reload the server's text is
		// expected.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("fall:", "old-fall:"));
		assertEquals("§8Reloading death messages...\n§8CompleteDeaths reloaded.\n", run("deaths reload"));
		assertEquals(toAll("Steve died"), run("die Steve fall"));
	}

	@Test
	void disableKeepsTheServersMessage() throws Exception {
		assertEquals("§8CompleteDeaths disabled.\n§8CompleteDeaths is already disabled.\n", run("deaths disable", "deaths disable"));
		assertEquals(toAll("Steve died"), run("die Steve fall"));
		assertEquals("§8CompleteDeaths enabled.\n§8CompleteDeaths is already enabled.\n", run("deaths enable", "deaths enable"));
		assertEquals(toAll(FALL), run("die Steve fall"));
	}

	@Test
	void listNamesUnmatchedCategories() throws Exception {
		assertEquals("§8CompleteDeaths hasn't missed any matches since last restart.\n", run("deaths list"));
		run("die Steve void", "die Steve fall", "die Alex entity_attack creeper", "die Steve void");
		// Void is listed once and first, as misses keeps first-seen order without duplicates; fall
		// matched, and creeper comes from the killer's type.
		assertEquals("§8Since last restart, CompleteDeaths hasn't found matches for:\n§7void, creeper\n", run("deaths list"));
		editConfig("collect-misses: true", "collect-misses: false");
		assertEquals("§8You must enable message collecting in the config to use this command\n", run("deaths list"));
	}

	@Test
	void silenceStopsEveryDeathMessage() throws Exception {
		assertEquals("§8Death Messages globally silenced.\n§8Death messages are already silenced.\n", run("deaths silence", "deaths silence"));
		// An empty result means no message was sent at all, since the stub skips null or empty
		// messages.
		assertEquals("", run("die Steve fall"));
		assertEquals("§8Death Messages globally un-silenced.\n§8Death messages are already un-silenced.\n", run("deaths unsilence", "deaths unsilence"));
		assertEquals(toAll(FALL), run("die Steve fall"));
	}

	@Test
	void muteSilencesAPlayersOrAWorldsDeaths() throws Exception {
		// The second mute, in different case, reports already muted, so names are matched ignoring
		// case; replies use the online name Steve.
		assertEquals("§8Steve§8's death messages are now muted.\n§8Steve§8's death messages are already muted.\n", run("deaths muteplayer steve", "deaths muteplayer Steve"));
		assertEquals("", run("die Steve fall"));
		assertEquals("§8Steve§8's death messages are no longer muted.\n", run("deaths unmuteplayer Steve"));
		assertEquals(toAll(FALL), run("die Steve fall"));
		assertEquals("§8Players in world_nether now have their death messages muted.\n", run("deaths muteworld World_Nether"));
		assertEquals("", run("die Notch fall"));
		assertEquals("§8world_nether's death messages are no longer muted\n", run("deaths unmuteworld world_nether"));
		assertEquals(toAll("§7Notch hit the ground too hard"), run("die Notch fall"));
	}

	@Test
	void hiddenPlayerReceivesNoDeathMessages() throws Exception {
		assertEquals("§8Alex§8 is now blocked from recieving death messages.\n", run("deaths hideplayer alex"));
		// Hidden Alex is skipped even at radius 0, which otherwise reaches everyone.
		assertEquals("[Steve] " + FALL + "\n[Notch] " + FALL + "\n", run("die Steve fall"));
		editConfig("message-radius: 0", "message-radius: 100");
		// At radius 100 Notch is left out because he is in another world, and Alex stays hidden.
		assertEquals("[Steve] " + FALL + "\n", run("die Steve fall"));
		assertEquals("§8Alex§8 will now recieve death messages again\n", run("deaths unhideplayer Alex"));
		assertEquals("[Steve] " + FALL + "\n[Alex] " + FALL + "\n", run("die Steve fall"));
	}

	@Test
	void hiddenWorldReceivesNoDeathMessages() throws Exception {
		assertEquals("§8Players on world_nether should no longer recieve death messages\n", run("deaths hideworld world_nether"));
		assertEquals("[Steve] " + FALL + "\n[Alex] " + FALL + "\n", run("die Steve fall"));
		assertEquals("§8Players on world_nether should recieve death messages again.\n", run("deaths unhideworld world_nether"));
		assertEquals(toAll(FALL), run("die Steve fall"));
		editConfig("world-restricted: false", "world-restricted: true");
		run("deaths hideworld World");
		// Steve and Alex are in the hidden world and Notch is outside the death's world, so no one
		// receives it.
		assertEquals("", run("die Steve fall"));
	}

	@Test
	void badArgumentsAreReported() throws Exception {
		assertEquals("§8\"Bob\" doesn't appear to be online.\n", run("deaths muteplayer Bob"));
		assertEquals("§8World: \"nowhere\" could not be found.\n", run("deaths hideworld nowhere"));
		assertEquals("§8/deaths muteworld [world] - Mute death messages from a specific world.\n", run("deaths muteworld"));
		// Subcommands are matched by exact case, so Reload gets the plugin's usage line.
		assertEquals("Usage: /deaths [reload|list|enable|disable|mute|unmute|hide|unhide|help]\n", run("deaths Reload"));
	}
}
