/*
 * Launches the built plug-in in a separate server process inside a fresh folder under target/,
 * types console lines into it and checks the exact text printed back. start() may write an edited
 * config.yml through edit() before launch; send() reads only up to the reply to a command no
 * plug-in declares. Each start() replaces folder, in and out, so later calls reach only the newest
 * process.
 */
package com.vallenix.honeychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// Runs the plug-in on the stand-in server, in a new folder under target/ at each start
class HoneyChatTest
{
    private Path folder;
    private PrintWriter in;
    private BufferedReader out;

    // Writes config.yml with the edits (from, to, ...) if any, and starts
    private String start(boolean papi, String... edits) throws IOException
    {
        folder = Files.createTempDirectory(Path.of("target"), "server");
        // With no edits the folder starts without config.yml, and the first test expects the
        // plug-in to write the default one.
        if(edits.length > 0) edit(edits);
        // Run from the new folder, ../classes is target/classes; the test's own class path
        // supplies the server classes and SnakeYAML.
        ProcessBuilder builder = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "org.bukkit.Bukkit", "../classes");
        if(papi) builder.command().add("../../stubs/placeholderapi/target/PlaceholderAPI.jar");
        // Merging stderr puts any server stack trace into send()'s text, so an exception breaks
        // the exact comparisons rather than passing unseen.
        Process server = builder.directory(folder.toFile()).redirectErrorStream(true).start();
        in = new PrintWriter(server.getOutputStream(), true);
        out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        return send();
    }

    // Types the lines, then an undeclared command, and returns what comes before its answer
    private String send(String... lines) throws IOException
    {
        for(String line : lines) in.println(line);
        // The server handles console lines in order, so its 'Unknown command' reply to /sync
        // follows the output of every earlier line.
        in.println("/sync");
        String text = "";
        // The marker line is left out; end of stream also ends the loop, which is how send("stop")
        // returns, as the server exits without reading /sync.
        for(String line; (line = out.readLine()) != null && !line.equals("[CONSOLE] Unknown command"); ) text += line + "\n";
        return text;
    }

    private void edit(String... edits) throws IOException
    {
        Path config = folder.resolve("plugins/HoneyChat/config.yml");
        // Once the plug-in has written its config.yml, that file is edited in place; otherwise the
        // built default from target/classes is the base.
        String text = Files.readString(Files.exists(config) ? config : Path.of("target/classes/config.yml"));
        // Pairs of (from, to) are replaced literally at every occurrence, each pair working on the
        // result of the ones before.
        for(int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
    }

    @Test
    void firstStartWritesDefaultConfigAndChatFollowsIt() throws IOException
    {
        // (?s) lets .* cross lines, so the banner pieces need only appear in this order.
        assertTrue(start(false).matches("(?s).*Yay!\n.*<3\n.*any bug.*"));
        assertEquals("[Bob] §7Bob: hi\n", send("join Bob w", "chat Bob hi"));
    }

    @Test
    void stopPrintsStopLine() throws IOException
    {
        start(false);
        assertEquals("[CONSOLE] §6[HoneyChat] §cHoneyChat stopped! Bye!\n", send("stop"));
    }

    @Test
    void firstGroupWhosePermissionIsHeldFormats() throws IOException
    {
        start(false);
        assertEquals("[Ann] §c[Admin] Ann§7: §fhi | hover: §7Message Ann | SUGGEST_COMMAND: /msg Ann\n", send("join Ann w lg.admin", "chat Ann hi"));
        // Each start() uses a new folder, so edits apply to the default config again.
        start(false, "    permission: ''\n", "");
        assertEquals("[Bob] §7Bob: hi\n", send("join Bob w", "chat Bob hi"));
        // Bob holds no group's permission here, so the plug-in leaves the event alone and the
        // server's own '<Bob> hi' broadcast goes out.
        start(false, "permission: ''", "permission: lg.default");
        assertEquals("[Bob] <Bob> hi\n", send("join Bob w", "chat Bob hi"));
    }

    @Test
    void optionsOnByGroupFlagOrPermission() throws IOException
    {
        start(false, "global", "world");
        // Ann gets colours and [p] through her group, Cat through the two permissions alone; Bob,
        // with neither, keeps his raw text.
        String text = send("join Ann a lg.admin", "join Cat c lg.colorize lg.placeholder", "join Bob b", "chat Ann &ahi [p]", "chat Cat &ahi [p]", "chat Bob &ahi [p]");
        assertTrue(text.startsWith("[Ann] §c[Admin] Ann§7: §f§ahi Ann |") && text.endsWith("\n[Cat] §7Cat: §ahi Cat\n[Bob] §7Bob: &ahi [p]\n"));
    }

    @Test
    void urlBeatsClickWhichBeatsSuggest() throws IOException
    {
        start(false, "global", "world", "'/msg [player]'", "/msg\n      click: /tp\n      url: x.org/[player]", "papi: false", "papi: false\n    actions: {suggest: /msg, click: '/tp [player]'}");
        assertTrue(send("join Ann a lg.admin", "join Bob b", "chat Ann hi", "chat Bob hi").endsWith("| OPEN_URL: x.org/Ann\n[Bob] §7Bob: hi | RUN_COMMAND: /tp Bob\n"));
    }

    @Test
    void modeChoosesReceivers() throws IOException
    {
        String[] lines = {"join Bob w", "join Cat end", "chat Bob hi"};
        start(false);
        assertEquals("[Bob] §7Bob: hi\n[Cat] §7Bob: hi\n", send(lines));
        start(false, "global", "world");
        assertEquals("[Bob] §7Bob: hi\n", send(lines));
        // An unknown mode prints only the console error: no one, Bob included, receives the
        // message.
        start(false, "global", "none");
        assertEquals("[CONSOLE] §6[HoneyChat] §cInvalid mode! Check config.yml!\n", send(lines));
    }

    @Test
    void commandShowsCreditsAndRefusesUnknownArgument() throws IOException
    {
        start(false);
        String credits = send("/hc");
        assertTrue(credits.contains("Developed by Jondrel"));
        assertEquals(credits, send("/honeychat"));
        assertEquals("[CONSOLE] §7Unknown command. Use §6/hc §7for help!\n", send("/hc foo"));
    }

    @Test
    void reloadRestartsPluginWithEditedConfig() throws IOException
    {
        start(false);
        edit("&7[player]", "[player] says");
        assertEquals("[Bob] §6[HoneyChat] §cYou don't have the required permission!\n", send("join Bob w", "chat Bob /hc reload"));
        // Bye! then Yay! shows the plug-in disabled and enabled again before the edited format
        // applies.
        assertTrue(send("/hc reload", "chat Bob hi").matches("(?s).*Bye!\n.*Yay!.*reloaded successfully!\n\\[Bob] Bob says: hi\n"));
    }

    @Test
    void reloadconfigReadsEditedConfig() throws IOException
    {
        start(false);
        edit("&7[player]", "[player] says");
        assertTrue(send("join Bob w", "chat Bob /hc reloadconfig", "chat Bob hi").endsWith("required permission!\n[Bob] §7Bob: hi\n"));
        // Unlike reload, reloadconfig prints no stop or start banner, yet the edit still takes
        // effect.
        assertEquals("[CONSOLE] §6[HoneyChat] §aConfig reloaded successfully!\n[Bob] Bob says: hi\n", send("/hc reloadconfig", "chat Bob hi"));
    }

    @Test
    void placeholderApiFillsFormatHoverAndMessageWhenLoaded() throws IOException
    {
        String[] edits = {"[Admin]", "%player_world%", "Message [player]", "%player_name%"};
        start(true, edits);
        assertTrue(send("join Ann w lg.admin", "chat Ann %player_name%").startsWith("[Ann] §cw Ann§7: §fAnn | hover: §7Ann |"));
        start(false, edits);
        assertTrue(send("join Ann w lg.admin", "chat Ann %player_name%").startsWith("[Ann] §c%player_world% Ann§7: §f%player_name% | hover: §7%player_name% |"));
    }
}
