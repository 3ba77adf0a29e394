package uk.co.soldaria.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the log of this process, as the logcat command prints it.
 */
public class Logcat {

    /**
     * Runs "logcat -d", which prints the log buffer and exits, and returns its output. An
     * IOException means the command could not be run or read.
     */
    public static String dump() throws IOException {
        Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
        StringBuilder log = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null)
                log.append(line).append('\n');
        } finally {
            process.destroy();
        }
        return log.toString();
    }
}
