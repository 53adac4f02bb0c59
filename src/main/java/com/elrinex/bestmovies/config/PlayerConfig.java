/*
 * Holds one shared, mutable GiraffePlayer options object in a static field for the whole process.
 */
package com.elrinex.bestmovies.config;

import com.awesomeplayer.GiraffePlayer;

public class PlayerConfig {
    public static GiraffePlayer.Options config = new GiraffePlayer.Options();
}
