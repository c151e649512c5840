/*
 * Wraps either a section header or a player as one GamePlayerAdapter row; the chosen constructor
 * sets type and fills just the matching field.
 */
package com.belravel.nfl.mobile.gamestats.player.list;

import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;

public class GamePlayerRow {

    public Type type;
    public GamePlayerSection section;
    public GamePlayerPlayer player;

    public GamePlayerRow(GamePlayerSection section) {
        this.section = section;
        type = Type.HEADER;
    }

    public GamePlayerRow(GamePlayerPlayer player) {
        this.player = player;
        type = Type.PLAYER;
    }

    /**
     * Leaves both section and player null, while the adapter reads section for HEADER rows and
     * player for PLAYER rows.
     */
    public GamePlayerRow(Type t) {
        type = t;
    }

    /**
     * Constant order matters: the adapter uses ordinal() as the view type, so HEADER is 0 and
     * PLAYER is 1.
     */
    public enum Type {
        HEADER, PLAYER,
    }

}
