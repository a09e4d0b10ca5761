/*
 * Plain holder of one game version string, null until it is set.
 */
package com.brivania.debuger.model;

/**
 * The game's own version, as passed to doInit.
 */
public class FYDRegistGameVersionInfo {
    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
