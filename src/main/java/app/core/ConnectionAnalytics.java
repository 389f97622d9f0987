/*
 * Each log method stamps its own private end time and logs end minus the matching public start
 * time.
 */
package app.core;

import com.evdedex.infra.log.FlowTags;

/**
 * Process-wide static timing values for login tasks. The CSDS, LPTag and IdP end times are private
 * and written only by the log methods below; the configuration and database tasks stamp their own.
 */
public final class ConnectionAnalytics {

    public static long connectionTotal;
    public static long loginTotal;
    public static long idpTotal;
    public static long csdsTotal;
    public static long lptagTotal;
    public static long idpStartTime;
    public static long csdsStartTime;
    public static long idpMax;
    public static long idpMin;
    public static long csdsMax;
    static long csdsMin;
    static long lptagMax;
    public static long lptagMin;
    public static long idpCount;
    public static long lptagStartTime;
    private static long csdsEndTime;
    static long csdsCount;
    public static long lptagCount;
    public static long loginStart;
    public static long loginEnd;
    private static long lptagEndTime;
    private static long idpEndTime;
    public static long configTaskStart;
    public static long configTaskEnd;
    public static long dbTaskStart;
    public static long dbTaskEnd;

    public static void logCsdsTaskTime() {
        // If csdsStartTime was never set it is still 0, so the logged difference is the whole
        // current epoch time in millis rather than a task duration.
        csdsEndTime = System.currentTimeMillis();
        LogHandler.logFlow("AmsConnectionAnalytics", FlowTags.LOGIN, "CsdsTask: task time = " + (csdsEndTime - csdsStartTime) + " millis");
    }

    public static void logLptagTaskTime() {
        lptagEndTime = System.currentTimeMillis();
        LogHandler.logFlow("AmsConnectionAnalytics", FlowTags.LOGIN, "LptagTask: task time = " + (lptagEndTime - lptagStartTime) + " millis");
    }

    public static void logIdpTaskTime() {
        // Nothing in this class updates the totals, counts, max or min fields; only the three end
        // times are written here.
        idpEndTime = System.currentTimeMillis();
        LogHandler.logFlow("AmsConnectionAnalytics", FlowTags.LOGIN, "IdpTask: task time = " + (idpEndTime - idpStartTime) + " millis");
    }
}
