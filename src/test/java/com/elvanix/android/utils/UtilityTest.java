/*
 * Checks static helpers of Utility under Robolectric with a plain Application: relative time text,
 * reading server time as UTC, date formatting, URL and payment checks, scaling a bitmap to Base64,
 * and unzipping under an external storage folder. zip writes the archives that dirChecker is then
 * given.
 */
package com.elvanix.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

    @Test
    public void timediffNamesTheLargestCalendarUnit() {
        String now = "2024-03-01 10:00:00";
        // Only the largest unit is named: a gap of two years and one month reads 2 Years ago, and
        // 30 days across a month end reads 1 Month ago.
        assertEquals("2 Years ago", Utility.timediff("2022-02-01 10:00:00", now));
        assertEquals("1 Year ago", Utility.timediff("2023-02-01 10:00:00", now));
        assertEquals("3 Months ago", Utility.timediff("2023-12-01 10:00:00", now));
        assertEquals("1 Month ago", Utility.timediff("2024-01-31 10:00:00", now));
        assertEquals("2 Days ago", Utility.timediff("2024-03-08 10:00:00", "2024-03-10 10:00:00"));
        // Counts are truncated: 25 hours reads 1 Day, 2.5 hours 2 Hours, 61 minutes 1 Hour, 90
        // seconds 1 Minute, and 30 seconds 0 Minute, with the singular word.
        assertEquals("1 Day ago", Utility.timediff("2024-03-09 09:00:00", "2024-03-10 10:00:00"));
        assertEquals("2 Hours ago", Utility.timediff("2024-03-01 07:30:00", now));
        assertEquals("1 Hour ago", Utility.timediff("2024-03-01 08:59:00", now));
        assertEquals("5 Minutes ago", Utility.timediff("2024-03-01 09:55:00", now));
        assertEquals("1 Minute ago", Utility.timediff("2024-03-01 09:58:30", now));
        assertEquals("0 Minute ago", Utility.timediff("2024-03-01 09:59:30", now));
        // Text that does not parse gives 1 Minute ago rather than an exception.
        assertEquals("1 Minute ago", Utility.timediff("not a date", now));
    }

    @Test
    public void getDateReadsServerTimeAsUtc() {
        TimeZone saved = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Moving the default zone five and a half hours off UTC makes a local-time reading of the
        // string miss the three minutes by hours.
        TimeZone.setDefault(TimeZone.getTimeZone(utc.get(Calendar.HOUR_OF_DAY) == 18 ? "GMT-05:30" : "GMT+05:30"));
        try {
            // The string is now minus three minutes, formatted in UTC; getDate must read it as UTC
            // to give 3 Minutes ago.
            utc.add(Calendar.MINUTE, -3);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            assertEquals("3 Minutes ago", Utility.getDate(format.format(utc.getTime())));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void convertDateFormatsDayMonthYear() {
        assertEquals("05-Mar-2024", Utility.ConvertDate("2024-03-05 14:07:09"));
        assertEquals("05-Mar-2024 14:07", Utility.ConvertDate1("2024-03-05 14:07:09"));
        // Input without the full date and time form yields an empty string from both methods.
        assertEquals("", Utility.ConvertDate("05/03/2024"));
        assertEquals("", Utility.ConvertDate1("05/03/2024"));
    }

    @Test
    public void checkUrlAcceptsWebAddressesOnly() {
        assertTrue(Utility.checkURL("https://example.com/tests?id=7"));
        // A bare host and a port are accepted; null and empty give false instead of throwing, and
        // neither plain words nor mailto count.
        assertTrue(Utility.checkURL("example.com"));
        assertTrue(Utility.checkURL("http://localhost:8080/a"));
        assertFalse(Utility.checkURL(""));
        assertFalse(Utility.checkURL(null));
        assertFalse(Utility.checkURL("just some words"));
        assertFalse(Utility.checkURL("mailto:someone@example.com"));
    }

    @Test
    public void checkPaymentIsTrueWhenPaidOrFree() throws Exception {
        // Passes when user_payment is true or payment is Free; lowercase free without user_payment
        // does not pass.
        assertTrue(Utility.checkPayment(null, new JSONObject("{user_payment:true,payment:'50'}")));
        assertTrue(Utility.checkPayment(null, new JSONObject("{user_payment:false,payment:'Free'}")));
        assertFalse(Utility.checkPayment(null, new JSONObject("{user_payment:false,payment:'50'}")));
        assertFalse(Utility.checkPayment(null, new JSONObject("{payment:'free'}")));
    }

    @Test
    public void scaleDownKeepsTheShapeAndNeverEnlarges() {
        // 2000x1000 with limit 1000 becomes 1000x500, keeping the 2:1 shape; 120x300 keeps its
        // size since it is never enlarged.
        assertEquals("1000x500", size(Utility.scaleDown(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1000, true)));
        assertEquals("120x300", size(Utility.scaleDown(Bitmap.createBitmap(120, 300, Bitmap.Config.ARGB_8888), 1000, true)));
    }

    private static String size(String base64) {
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void unzipWritesInsideItsFolderAndRefusesEntriesOutsideIt() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), "elvanix");
        zip(new File(root, "55.zip"), "55/", "55/a.txt");
        // dirChecker gets the archive's name without .zip; entries inside 55/ are written under
        // root and it returns true.
        assertTrue(Utility.dirChecker("55"));
        assertTrue(new File(root, "55/a.txt").isFile());

        zip(new File(root, "66.zip"), "../escape.txt");
        // An entry named ../escape.txt makes it return false and leaves nothing in root's parent.
        assertFalse(Utility.dirChecker("66"));
        assertFalse(new File(root.getParentFile(), "escape.txt").exists());
    }

    private static void zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                // Names ending in / are directory entries and get no data; each file entry gets
                // one byte.
                if (!name.endsWith("/")) {
                    out.write("x".getBytes());
                }
                out.closeEntry();
            }
        }
    }
}
