// Stand-in for the statistics reporter's log (com.stat.report.log.ReportLog): only its log tag.
package com.stat.report.log;

public class ReportLog {
    public static final String TAG = "ReportLog";
}
