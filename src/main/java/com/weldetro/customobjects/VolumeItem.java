/*
 * Holds what one volume row shows: a title, a state, a position and an ArcProgress whose progress
 * and background the volume adapter copies into the row's own ArcProgress. Every field keeps its
 * Java default of null or 0 until set.
 */
package com.weldetro.customobjects;

import com.github.lzyzsd.circleprogress.ArcProgress;

public class VolumeItem {
    private String volumeTitle;
    private int volumeState;
    private int volumePosition;
    private ArcProgress arcProgress;

    public String getVolumeTitle() {
        return volumeTitle;
    }

    public void setVolumeTitle(String volumeTitle) {
        this.volumeTitle = volumeTitle;
    }

    public void setVolumeState(int volumeState) {
        this.volumeState = volumeState;
    }

    public int getVolumeState() {
        return volumeState;
    }

    public int getVolumePosition() {
        return volumePosition;
    }

    public void setVolumePosition(int volumePosition) {
        this.volumePosition = volumePosition;
    }
    public ArcProgress getArcProgress() {
        return arcProgress;
    }

    public void setArcProgress(ArcProgress arcProgress) {
        this.arcProgress = arcProgress;
    }

}
