/*
 * Package-private helper holding the PlayerActivity it was built for.
 */
package com.elrinex.bestmovies.activity.player;

class PlayerSupport {
    private final PlayerActivity activity;

    PlayerSupport(PlayerActivity activity) {
        this.activity = activity;
    }
}
