/*
 * Builds the fully qualified NMS and CraftBukkit package names for the running server version, and
 * loads classes from them by simple name for reflection.
 */
package me.ulrich.chat.integrations;

import org.bukkit.Bukkit;

/**
 * Classe para reflections com nms/obc
 */
enum ServerPackage {
    MINECRAFT("net.minecraft.server." + getServerVersion()),
    CRAFTBUKKIT("org.bukkit.craftbukkit." + getServerVersion());

    private final String path;

    ServerPackage(String path) {
        this.path = path;
    }

    public static String getServerVersion() {
        // Drops the 23-character org.bukkit.craftbukkit. prefix, leaving the version segment of
        // the server class's package.
        return Bukkit.getServer().getClass().getPackage().getName().substring(23);
    }

    @Override
    public String toString() {
        return path;
    }

    public Class<?> getClass(String className) throws ClassNotFoundException {
        return Class.forName(this.toString() + "." + className);
    }
}
