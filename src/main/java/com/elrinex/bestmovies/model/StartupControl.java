/*
 * Control flag and number delivered inside the startup document.
 */
package com.elrinex.bestmovies.model;

public class StartupControl {

    public boolean playEnabled;
    public int adInterval;
}
