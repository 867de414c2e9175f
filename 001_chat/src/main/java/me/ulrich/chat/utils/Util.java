/*
 * Color helpers for Bungee chat text. translateColor maps one two-character '&' code to its
 * ChatColor. getLastColor finds the color and format codes at the very end of a string so they can
 * be carried on to the text that follows.
 */
package me.ulrich.chat.utils;

import net.md_5.bungee.api.ChatColor;

public class Util {

    /**
     * Matching is exact and case-sensitive: "&C", "&x" or any longer string falls to the default
     * WHITE, and a null argument throws NullPointerException at the switch.
     */
    public static ChatColor translateColor(String s) {
        switch (s) {
            case "&1":
                return ChatColor.DARK_BLUE;
            case "&2":
                return ChatColor.DARK_GREEN;
            case "&3":
                return ChatColor.DARK_AQUA;
            case "&4":
                return ChatColor.DARK_RED;
            case "&5":
                return ChatColor.DARK_PURPLE;
            case "&6":
                return ChatColor.GOLD;
            case "&7":
                return ChatColor.GRAY;
            case "&8":
                return ChatColor.DARK_GRAY;
            case "&9":
                return ChatColor.BLUE;
            case "&0":
                return ChatColor.BLACK;
            case "&c":
                return ChatColor.RED;
            case "&a":
                return ChatColor.GREEN;
            case "&e":
                return ChatColor.YELLOW;
            case "&f":
                return ChatColor.WHITE;
            case "&d":
                return ChatColor.LIGHT_PURPLE;
            case "&b":
                return ChatColor.AQUA;
            case "&l":
                return ChatColor.BOLD;
            case "&o":
                return ChatColor.ITALIC;
            case "&n":
                return ChatColor.UNDERLINE;
            case "&k":
                return ChatColor.MAGIC;
            case "&m":
                return ChatColor.STRIKETHROUGH;
            case "&r":
                return ChatColor.RESET;
            default:
                return ChatColor.WHITE;
        }
    }

    /**
     * Returns an empty string when the input does not end in a code or when the last code's letter
     * is not a known ChatColor; at most the last three codes are kept.
     */
    public static String getLastColor(String input){
        // Turn & codes into section-sign codes
        input = ChatColor.translateAlternateColorCodes('&', input);
        // Collect up to three trailing codes
        String lastColor = "";
        if (input != null && !input.isEmpty()) {
            // Checks code pairs backwards from the end: for "§aHi§l§o" (length 8), index 6 and
            // index 4 hold the section sign, but index 2 holds 'H', so the result is "§l§o".
            if (input.length() >= 2 && input.charAt(input.length() - 2) == ChatColor.COLOR_CHAR) {
                ChatColor formatColor = ChatColor.getByChar(input.charAt(input.length() - 1));
                if (formatColor == null) return lastColor;
                lastColor = lastColor + formatColor;

                if (input.length() >= 4 && input.charAt(input.length() - 4) == ChatColor.COLOR_CHAR) {
                    ChatColor formatColor2 = (ChatColor.getByChar(input.charAt(input.length() - 3)));
                    if (formatColor2 == null){
                        return lastColor;
                    }
                    // Earlier codes are prepended, so the result keeps the original order, "§l§o"
                    // rather than "§o§l".
                    lastColor = formatColor2 + lastColor;

                    if (input.length() >= 6 && input.charAt(input.length() - 6) == ChatColor.COLOR_CHAR) {
                        ChatColor formatColor3 = (ChatColor.getByChar(input.charAt(input.length() - 5)));
                        if (formatColor3 == null){
                            return lastColor;
                        }
                        lastColor = formatColor3 + lastColor;
                    }
                }
            }

        }
        return lastColor;
    }

}
