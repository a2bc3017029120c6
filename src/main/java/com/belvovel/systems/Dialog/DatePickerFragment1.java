/*
 * Shows a date picker limited to dates from one month ago up to today. The chosen date is passed
 * to a listener registered through setOnDateSetListener; if none is set, the pick is discarded.
 */
package com.belvovel.systems.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment1 extends DialogFragment
                      implements DatePickerDialog.OnDateSetListener {
    OnDateSetListener mDateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The dialog is given today's values before c is moved back below, so shifting c only
        // changes the lower bound, not the date the dialog opens on.
        DatePickerDialog datePickerDialog=  new DatePickerDialog(getActivity(), this, year, month, day);

        // Only dates from one month ago up to today can be picked
        c.add(Calendar.MONTH, -1);

        // Calendar.add clamps the day when the earlier month is shorter. On 31 March, for example,
        // the minimum becomes the last day of February, at the current time of day.
        long minMilliseconds = c.getTimeInMillis();
        // Setting the maximum one second past the current moment keeps today inside the allowed
        // range.
        long maxMilliseconds = System.currentTimeMillis() + 1000;

        datePickerDialog.getDatePicker().setMinDate(minMilliseconds);
        datePickerDialog.getDatePicker().setMaxDate(maxMilliseconds);

        return datePickerDialog;
    }



    public void setOnDateSetListener(OnDateSetListener listener) {
           mDateSetListener = listener;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (mDateSetListener != null) {
            mDateSetListener.onDateSet(view, year, month, day);
        }
    }

    public interface OnDateSetListener {

        void onDateSet(DatePicker view, int year, int month, int day);
    }
}
