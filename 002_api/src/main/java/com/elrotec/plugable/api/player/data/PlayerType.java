package com.elrotec.plugable.api.player.data;

/**
 * Kind of content a player plays.
 */
public enum PlayerType {
    VOD
}
