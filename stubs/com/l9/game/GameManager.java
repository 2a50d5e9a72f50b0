/*
 * Stand-in for the game itself and its server, which are not rebuilt here: it keeps the 91
 * session the app hands in and logs the calls that would reach the game and its server.
 */
package com.l9.game;

import android.util.Log;

public class GameManager {
    public static String sesionID;
    public static String uin;
    public static int titleTempState;

    /** Stands for the game's request to its server with the 91 session. */
    public static void Request91() {
        Log.i("GameManager", "Request91 uin=" + uin + " session=" + sesionID);
    }

    public static void quitGame() {
        Log.i("GameManager", "quitGame");
    }
}
