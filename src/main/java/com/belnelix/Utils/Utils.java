/*
 * Static helpers for the UI that share no state, so they can be called in any order. They produce
 * a short elapsed-time label, a Spanish long-form date from Unix seconds, a dp-to-pixel
 * conversion, a typeface chosen by a style word, and a filename with its last extension removed.
 */
package com.belnelix.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.Date;

public class Utils {
	
	public static final String timeIntervalFromSeconds(Context ctx, Date dateFromSeconds) {
		
		Date nowDate = new Date();
		long now = nowDate.getTime();
		long date = dateFromSeconds.getTime();
		// Elapsed whole seconds, truncated by integer division; for example, 150 s ago picks the
		// minutes branch and gives "2 m". A future date gives a negative number and lands in the
		// seconds branch.
		long difference = (now-date)/1000;
		StringBuilder builder= new StringBuilder();
		
		if (difference < 60){
			builder.append(difference+" s");
		}else if (difference < 60*60){
			Long minutes = difference/60;
			builder.append(minutes+" m");
		}else if (difference < 60*60*24){
			Long hours = difference/(60*60);
			builder.append(hours+" h");
		}else {
			Long days = difference/(60*60*24);
			builder.append(days+" d");		
		}
		
		return builder.toString();
	}
	
	public static final String dateFromTimestamp(long timestamp) {
		
		Calendar cal = Calendar.getInstance();
		// The timestamp is in seconds, so it is scaled to milliseconds; the Calendar uses the
		// device's default time zone.
		cal.setTimeInMillis(timestamp*1000);
		String[] spanishMonths = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Setiembre", "Octubre", "Noviembre", "Diciembre"};
		
		StringBuilder builder = new StringBuilder();
		builder.append(cal.get(Calendar.DAY_OF_MONTH));
		builder.append(" de ");
		// Calendar.MONTH is zero-based, so 0 maps to "Enero" and 11 to "Diciembre".
		builder.append(spanishMonths[cal.get(Calendar.MONTH)]);
		builder.append(" de ");
		builder.append(cal.get(Calendar.YEAR));

		return builder.toString();
	}
	
	public static final int dpToPx(Context ctx, int dp) {
	    Resources r = ctx.getResources();
	    // applyDimension returns a float that the cast truncates; for example, 7 dp at density 1.5
	    // gives 10.5, which becomes 10 px.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	public static final Typeface setFontFromXml(String fontStyle) {
		
		// Matching ignores case, and any unrecognised word, including an empty one, falls back to
		// the normal style.
		if (fontStyle.equalsIgnoreCase("normal")) {
			return Typeface.create("DEFAULT", Typeface.NORMAL);
		}else if (fontStyle.equalsIgnoreCase("italic")) {
			return Typeface.create("DEFAULT", Typeface.ITALIC);
		}else if (fontStyle.equalsIgnoreCase("bold_italic")) {
			return Typeface.create("DEFAULT", Typeface.BOLD_ITALIC);
		}else if (fontStyle.equalsIgnoreCase("bold")) {
			return Typeface.create("DEFAULT", Typeface.BOLD);
		}else{
			return Typeface.create("DEFAULT", Typeface.NORMAL);
		}
	}
	
	public final static String removeFilenameExtension(String filename) {
	    // Removes the final dot and the non-dot characters after it, so "a.tar.gz" becomes
	    // "a.tar". A name ending in a dot, or with no dot, is returned unchanged.
	    return filename.replaceFirst("[.][^.]+$", "");
	}
}
