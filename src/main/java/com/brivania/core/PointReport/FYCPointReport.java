/*
 * Static entry point that forwards to FYCPointReportService.getInstance() and keeps no state of
 * its own.
 */
package com.brivania.core.PointReport;

/**
 * 埋点入口：即 FYCPointReportService 的单例
 */
public class FYCPointReport {

    public static FYCPointReportService getInstance() {
        return FYCPointReportService.getInstance();
    }
}
