package com.sollator;

import static org.junit.Assert.assertEquals;

import com.sollator.api.ErrorCode;
import com.sollator.api.ServiceException;
import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

import java.io.IOException;
import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** Rules of the shared parts that the screens rest on. */
@RunWith(Enclosed.class)
public class RulesTest {

    /** AppUtils' formats: plain Java, on a phone in Riyadh set to Arabic. */
    public static class Formats {
        @Test
        public void dayKeysTimesAndDurations() {
            TimeZone zone = TimeZone.getDefault();
            Locale locale = Locale.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
            Locale.setDefault(new Locale("ar"));
            try {
                // The history day key is the phone's day, in the digits the stored timestamps use.
                assertEquals("2024-03-05", AppUtils.formatDate(Instant.parse("2024-03-04T22:30:00Z").toEpochMilli(), AppUtils.datePattern));
                // ChildLocationFragment: a stop from the day's start until two minutes before a fix.
                String fix = "2024-03-05 09:30:00";
                assertEquals(fix, AppUtils.formatTime(AppUtils.parseTime(fix), AppUtils.timestampPattern));
                long dayStart = AppUtils.getDayStartMillis("2024-03-05");
                assertEquals("2024-03-05 00:00:00", AppUtils.formatTime(dayStart, AppUtils.timestampPattern));
                assertEquals("2024-03-05 09:28:00", AppUtils.formatTime(AppUtils.parseTime(fix) - 120000L, AppUtils.timestampPattern));
                assertEquals(34200000L, AppUtils.parseTime(fix) - dayStart);
                assertEquals(0L, AppUtils.parseTime("not a time"));
                // App use and call durations.
                assertEquals("30s", AppUtils.formatDurationSeconds(null, 30));
                assertEquals("5m 30s", AppUtils.formatDurationSeconds(null, 330));
                assertEquals("1h 05m", AppUtils.formatDurationSeconds(null, 3900));
                assertEquals("5m 30s", AppUtils.formatDuration(null, 330000L));
                // A block range's times of day are not moved by the phone's zone.
                Locale.setDefault(Locale.US);
                assertEquals("09:30", AppUtils.formatDateUtcLocale(34200000L, "HH:mm"));
                assertEquals("11:59 PM", AppUtils.formatDateUtcLocale(86340000L, "h:mm a"));
            } finally {
                TimeZone.setDefault(zone);
                Locale.setDefault(locale);
            }
        }
    }

    /** ServiceException's messages: a server sub-code, a code with no message, no connection. */
    public static class Messages extends AppTestCase {
        @Test
        public void subCodesAndConnectivity() {
            // The last pair of the code and message arrays; a code without a message shows nothing.
            assertEquals("The device limit of your plan is reached", new ServiceException(717, (byte) 0).getDisplayMessage(context));
            assertEquals("", new ServiceException(799, (byte) 0).getDisplayMessage(context));
            assertEquals(context.getString(R.string.error_connectivity),
                    new ServiceException(new IOException("no route"), ErrorCode.CONNECTIVITY_ERROR).getDisplayMessage(context));
        }
    }
}
