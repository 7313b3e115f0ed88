/*
 * Holds one public, non-final static game ID string that any class can read or reassign.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams {
    /**
     * 接游戏的游戏ID
     */
    public static String gameId = "YOUR_GAME_ID";
}
