/*
 * Base of the chat tests. Before each test it sends System.out and System.err into one buffer,
 * starts a ConsoleHost on a fresh temporary folder and records what start printed. run feeds
 * console lines and returns only their output. After each test it stops the host and restores the
 * streams.
 */
package me.ulrich.chat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

/**
 * Runs the plugin on the console host, as the README starts it, and reads what it prints.
 */
abstract class HostTest {

	@TempDir
	File server;

	ConsoleHost host;

	String startOutput;

	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	private PrintStream out;
	private PrintStream err;

	@BeforeEach
	void startHost() throws Exception {
		// The original streams are saved before redirecting so that stopHost can put them back.
		out = System.out;
		err = System.err;
		// Both streams share one autoflushing UTF-8 stream, so plugin and error lines come out in
		// the order they were printed.
		PrintStream both = new PrintStream(captured, true, StandardCharsets.UTF_8);
		System.setOut(both);
		System.setErr(both);
		host = new ConsoleHost(server);
		host.start();
		// Start output is copied now because every later run resets the buffer.
		startOutput = captured.toString(StandardCharsets.UTF_8);
	}

	@AfterEach
	void stopHost() {
		host.stop();
		System.setOut(out);
		System.setErr(err);
	}

	/** Gives the host these console lines and returns what they printed. */
	String run(String... lines) {
		// Because of the reset, run("player1: hi") after run("join player1") returns no join
		// lines.
		captured.reset();
		for (String line : lines)
			host.handle(line);
		return captured.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The plugin's data folder is plugins/UChat inside the temporary server folder.
	 */
	File data(String path) {
		return new File(server, "plugins/UChat/" + path);
	}

	/** Writes a channel file (tag "[NAME]", range 100, colour &b, plus the options) and reloads. */
	void addChannel(String name, String subcommand, String... options) throws IOException {
		// A null subcommand is written as the word null, which YAML reads as a null value.
		StringBuilder yaml = new StringBuilder("Config:\n  channel: " + name + "\n  subcommand: " + subcommand
				+ "\n  tag: '[" + name + "]'\n  range: 100\n  color: '&b'\n  json_format:\n  - '%chat_color%%chat_tag% '\n"
				+ "  - '{player}'\n  - '&7: %chat_color%%chat_message%'\n");
		// Each option becomes one more key under Config, for example "price: 5.0".
		for (String option : options)
			yaml.append("  ").append(option).append('\n');
		Files.writeString(data("channels/" + name + ".yml").toPath(), yaml);
		// The reload makes the plugin read the new channel file before the test continues.
		run("/uchat.admin reload");
	}

	static void assertHas(String output, String... expected) {
		for (String text : expected)
			assertTrue(output.contains(text), () -> "expected \"" + text + "\" in:\n" + output);
	}

	static void assertLacks(String output, String... unexpected) {
		for (String text : unexpected)
			assertFalse(output.contains(text), () -> "did not expect \"" + text + "\" in:\n" + output);
	}
}
