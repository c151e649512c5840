/*
 * Runs four threads that call DateFormatter.formatDate 5000 times each at the same time. Each
 * thread compares the result with its own SimpleDateFormat, pattern MM/dd/yyyy hh:mma, applied to
 * a date no other thread uses. Any call that returned another thread's date, or a mix of two,
 * fails the test.
 */
package com.belravel.common.java.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;

public class DateFormatterTest {

	@Test
	public void threadsFormattingAtOnceEachGetTheirOwnDate() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			List<Future<?>> runs = new ArrayList<>();
			for (int t = 0; t < 4; t++) {
				// Dates 400 days apart, so no two threads expect the same string.
				final Date date = new Date(1290967200000L + t * 400L * 24 * 3600 * 1000);
				// The expected string is made on the test thread, with a formatter no other thread
				// touches.
				final String expected = new SimpleDateFormat("MM/dd/yyyy hh:mma").format(date);
				runs.add(pool.submit(() -> {
					for (int i = 0; i < 5000; i++)
						assertEquals(expected, DateFormatter.formatDate(date));
				}));
			}
			for (Future<?> run : runs)
				run.get();
		} finally {
			pool.shutdownNow();
		}
	}
}
