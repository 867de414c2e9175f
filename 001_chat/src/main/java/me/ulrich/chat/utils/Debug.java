/*
 * Logs a caught exception as warnings plus a stack trace, but only when Config.DebugMode is true.
 * Before config loads, getBoolean yields false, so nothing is printed.
 */
package me.ulrich.chat.utils;

import java.util.logging.Level;

import me.ulrich.chat.Main;
import me.ulrich.chat.manager.Config;

/**
 * Classe que printa o debug
 */
public class Debug {
    public static void printDebug(Exception e) {
        if (Config.getBoolean("Config.DebugMode")) {
            String msg = e.getMessage();
            Main.getMain().getLog().log(Level.WARNING, "  Debug mode ON: An error has occurred!");
            Main.getMain().getLog().log(Level.WARNING, "  - Message: \"" + msg + "\" ");
            Main.getMain().getLog().log(Level.WARNING, "  - Details: ");
            // The stack trace goes to standard error, not to the plugin logger.
            e.printStackTrace();
        }
    }
}
