/*
 * Groups whole amounts by thousands; fixing Locale.US keeps the comma separator whatever the
 * device locale.
 */
package com.lanlalor.coinalert.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyUtils {

    /**
     * 12345678 gives "12,345,678".
     */
    public static String formatMoney(long amount) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
