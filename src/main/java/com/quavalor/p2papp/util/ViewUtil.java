/*
 * Helpers for reading the status bar height and for wiring a view to a date picker that reads and
 * writes its date as text in a TextView.
 */
package com.quavalor.p2papp.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ViewUtil {

	/**
	 * @return the status bar height in px, read from the system dimen, so it works before the
	 *         window is laid out
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimen, and the height is then
		// reported as 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * A click on trigger opens a date picker at the date shown in target (today if it shows
	 * none) and writes the chosen date into target as yyyy-MM-dd.
	 */
	public static void setDatePickerButton(final Activity activity, final TextView target, View trigger) {
		trigger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fixed pattern and locale keep parsing and formatting independent of the device
				// locale. The same instance parses here and formats in the listener.
				final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				Calendar shown = Calendar.getInstance();
				try {
					// Empty or otherwise unparseable text throws ParseException, which leaves
					// shown at the current date and time.
					shown.setTime(format.parse(target.getText().toString()));
				} catch (ParseException e) {
					// nothing chosen yet: start at today
				}
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar chosen = Calendar.getInstance();
						// monthOfYear is 0-based like Calendar months, so it is passed in
						// unchanged: picking March passes 2 and prints "-03-".
						chosen.set(year, monthOfYear, dayOfMonth);
						target.setText(format.format(chosen.getTime()));
					}
				}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}
}
