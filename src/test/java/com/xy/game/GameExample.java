/*
 * Script runner: launches the app under Robolectric, then reads the script one line at a time.
 * Blank lines and lines starting with # are skipped. Each other line is echoed, its first word
 * picks a GameActivity static call or a Host action, and the Host is settled afterwards. An
 * unknown first word stops the run with IllegalArgumentException.
 */
package com.xy.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the app under Robolectric with the hosts played by {@link Host}, then runs
 * the game's calls and the player's touches from the file named by -Dscript, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Host host = new Host().launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "examples/play.txt")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splitting into at most three parts keeps spaces inside typed text, so "type field
            // hello world" puts "hello world" whole into part[2].
            String[] part = line.split(" ", 3);
            // arg is everything after the first space, used whole for one-argument calls;
            // "reportRoleInfo {...}" passes the full JSON with its spaces.
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            switch (part[0]) {
                case "initSdk": GameActivity.initSdk(arg); break;
                case "getSdkInitStat": System.out.println("getSdkInitStat " + GameActivity.getSdkInitStat()); break;
                case "login": GameActivity.login(); break;
                case "logout": GameActivity.logout(); break;
                case "reportRoleInfo": GameActivity.reportRoleInfo(arg); break;
                case "startPay": GameActivity.startPay(arg); break;
                case "back": host.back(); break;
                // tap reads only part[1], so any words after the view id are ignored.
                case "tap": host.tap(part[1]); break;
                // A type line without text types an empty string.
                case "type": host.type(part[1], part.length > 2 ? part[2] : ""); break;
                // wait does nothing itself, but the settle below still runs, which lets pending
                // work finish.
                case "wait": break;
                default: throw new IllegalArgumentException("unknown line: " + line);
            }
            host.settle();
        }
    }
}
