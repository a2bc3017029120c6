/*
 * Shows a date picker that opens on today and does not allow earlier dates. The chosen date is
 * forwarded to a listener, which the caller registers through setOnDateSetListener before showing
 * the dialog.
 */
package com.belvovel.systems.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
                      implements DatePickerDialog.OnDateSetListener {
    OnDateSetListener mDateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The month here and in the callback is zero-based, as in Calendar.MONTH, so March arrives
        // as 2. The minimum date is set one second before now so that today stays selectable.
        DatePickerDialog datePickerDialog=  new DatePickerDialog(getActivity(), this, year, month, day);

        // Past dates cannot be picked
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        return datePickerDialog;
    }



    public void setOnDateSetListener(OnDateSetListener listener) {
           mDateSetListener = listener;
    }

    /**
     * The dialog calls this when a date is picked; if no listener is registered, the choice is
     * silently dropped.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (mDateSetListener != null) {
            mDateSetListener.onDateSet(view, year, month, day);
        }
    }

    public interface OnDateSetListener {

        void onDateSet(DatePicker view, int year, int month, int day);
    }
}
