package com.garvolix.we_kpop.Helpers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * The object returned by getActivity must implement DatePickerDialog.OnDateSetListener,
 * or the cast in onCreateDialog throws ClassCastException.
 */
public class DatePickerFragment extends DialogFragment {

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // Use the current date as default date in the date picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, and DatePickerDialog expects that too, so no adjustment
        // is needed.
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DAY_OF_MONTH);

        //create datepicker object
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
                year, month, date);

    }

}
