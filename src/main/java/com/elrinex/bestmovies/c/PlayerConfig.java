package com.elrinex.bestmovies.c;

import com.awesomeplayer.GiraffePlayer;

public class PlayerConfig {
    public static GiraffePlayer.Options config = new GiraffePlayer.Options();
}
