// Stand-in for the SuperPlayer kit (not served by Maven here): the player's modes and states.
package com.tencent.superplayer;

public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    public enum PlayerState {
        PLAYING, PAUSE, END
    }
}
