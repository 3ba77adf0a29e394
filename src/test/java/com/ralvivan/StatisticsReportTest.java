/*
 * Checks that a Pon report goes from StatisticsReporter's worker thread through the local socket
 * to StatisticsStub, reaching its listener with version GuangDong, operation Init and a time stamp
 * taken during the test. The socket and SystemClock shadows from SdkHost provide the real local
 * socket that these two talk over.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Usage statistics: StatisticsReporter's worker sends each report to the statistics service
 * (StatisticsStub) over the local socket FunctionStatistic.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = {SdkHost.LocalServerSocketShadow.class, SdkHost.LocalSocketShadow.class, SdkHost.SystemClockShadow.class})
public class StatisticsReportTest {

    @Test
    public void reportReachesTheStatisticsServiceOverItsLocalSocket() throws Exception {
        final LinkedBlockingQueue<StatisticsReporter.Report> reports = new LinkedBlockingQueue<>();
        // getInstance starts the service, and its listener hands each report to a queue that the
        // test thread can wait on.
        assertNotNull(StatisticsStub.getInstance(new StatisticsStub.ReportListener() {
            @Override
            public void onReport(StatisticsReporter.Report report) {
                reports.add(report);
            }
        }));
        // Taken before the report is made, so the report's time can be checked against a window.
        long before = System.currentTimeMillis();

        StatisticsReporter.getInstance().reportPon();

        // The report comes from a background thread, so the test waits up to ten seconds for it.
        // If nothing arrives, poll returns null and the next assert fails.
        StatisticsReporter.Report report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertEquals(StatisticsReporter.Report.ProtocolVersion.GuangDong, report.getVersion());
        assertEquals(StatisticsReporter.Report.FunctionType.Pon, report.getFunction());
        assertEquals(StatisticsReporter.Report.OperationType.Init, report.getOperation());
        // The report's time must fall between the moment before reportPon and the moment of this
        // check.
        assertTrue(report.getTime().getTime() >= before && report.getTime().getTime() <= System.currentTimeMillis());
    }
}
