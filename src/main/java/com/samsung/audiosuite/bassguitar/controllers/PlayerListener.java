/*
 * Callback interface through which PatternPlayer reports each pattern and player state change with
 * its new and previous state; SimplePlayerListener gives empty bodies so a client overrides only
 * what it needs.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.model.PatternState;
import com.samsung.audiosuite.bassguitar.model.PlayerState;

public interface PlayerListener {
     void onPatternStateChanged(PatternModel pattern, PatternState newState, PatternState oldState);
     void onPlayerStateChanged(PlayerState newState, PlayerState oldState);

    public static class SimplePlayerListener implements PlayerListener {
         public void onPatternStateChanged(PatternModel pattern, PatternState newState, PatternState oldState) {}
         public void onPlayerStateChanged(PlayerState newState, PlayerState oldState) {}
    }
}
