/*
 * String constants that name stat fields. keyKnockData and keyNoKnockData hold the same strings
 * that PreferenceManager uses as its KNOCKDATA and NOKNOCKDATA preference keys. The fields are
 * public static but not final, so any code can reassign them.
 */
package com.drarirel.tonk.util;

public class StatKeys {
    static public String keyPlayed = "played";
    static public String keyName = "Name";
    static public String keyGold = "Gold";
    static public String keyKnockData = "KNOCKDATA";
    static public String keyNoKnockData = "NOKNOCKDATA";
    static public String keyVideo = "Video";
    static public String keyKnockWin = "KNOCKWIN";
    static public String keyNoKnockWin = "NOKNOCKWIN";
    static public String keyRemoveAds = "RemoveAds";
    static public String keyTotalGamePlayed = "TotalGamePlayed";
    static public String keyKnockWinCount = "Knock_win";
    static public String keyNoKnockWinCount = "NoKnock_win";
    static public String keyTotalPlayedCount = "TotalPlayed_count";
    static public String keyVideoCount = "video_count";
}
