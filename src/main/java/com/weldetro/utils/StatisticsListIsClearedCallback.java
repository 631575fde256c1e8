/*
 * One-method listener whose implementers react once the statistics list is cleared.
 */
package com.weldetro.utils;

public interface StatisticsListIsClearedCallback
{
    public void onStatisticsListCleared();
}
