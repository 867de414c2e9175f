package org.maxgamer.maxbans.banmanager;

/**
 * Stand-in for a mute that lasts until it is lifted.
 */
public class Mute {
}
