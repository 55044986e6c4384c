/*
 * Checks that DatePickerFragment opens on today's day and month, and that it passes the date the
 * user sets to the activity that hosts it.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolix.we_kpop.Helpers.DatePickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    /**
     * Minimal host that implements OnDateSetListener, so the fragment has somewhere to deliver the
     * date.
     */
    public static class FormActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
        String picked;

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Month is kept zero-based, as DatePicker reports it, so updateDate(2027, 1, 14) is
            // recorded as "2027-1-14".
            picked = year + "-" + month + "-" + day;
        }
    }

    @Test
    public void opensAtTodayAndReportsThePickedDateToItsActivity() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        new DatePickerFragment().show(activity.getSupportFragmentManager(), "date");
        // Only the static looper helper is used; no database setup runs for this test.
        AppTestBase.idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        assertEquals(today.get(Calendar.MONTH), dialog.getDatePicker().getMonth());

        dialog.updateDate(2027, 1, 14);
        // Pressing the positive button delivers the date that updateDate set.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestBase.idle();
        assertEquals("2027-1-14", activity.picked);
    }
}
