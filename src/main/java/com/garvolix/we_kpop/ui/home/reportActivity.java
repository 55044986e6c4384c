/*
 * Lets a user report a comment by ticking one or more of eight category checkboxes, adding free
 * text and accepting the terms box, then saves a ReportModel under Reports in Firebase Realtime
 * Database. ini reads the identifying ids from the launching Intent, binds the views and wires two
 * listeners: the terms box toggles the submit button, and the submit button calls
 * reportSubmitToDatabase. That method refreshes the boolean fields through checkCheckBoxesData,
 * rejects a report with no category, builds the model with a timestamp from getCurrentDate and
 * finishes the activity once the write succeeds.
 */
package com.garvolix.we_kpop.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolix.we_kpop.Model.ReportModel;
import com.garvolix.we_kpop.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class reportActivity extends AppCompatActivity {
    /**
     * Each flag holds one checkbox's state, copied by checkCheckBoxesData just before a report is
     * built; to holds the state of the terms box tos.
     */
    boolean to;
    boolean duplicate;
    boolean Copyright;
    boolean Inapprop;
    boolean Oth;
    boolean illInfo;
    boolean Sexually;
    boolean Swearing;
    boolean Exposure;


    /**
     * Points at the top-level Reports node; each report is stored under its own push key.
     */
    DatabaseReference reportReference;
    /**
     * These ids come from the launching Intent; getStringExtra yields null for any extra that was
     * not supplied, and that null goes into the report unchanged.
     */
    String eventIdCurrent;
    String commentIdCurrent;
    String commentPersonIdCurrent;
    String whoReportedPersonIdCurrent;

    CheckBox
            IllegalInformation,
            Sexuallyexplicitcontent,
            Swearingpersonalabuse,
            Exposureofpersonalinformation,
            duplicatepost,
            Copyrightinfringement,
            Inappropriateuser,
            Other,
            tos;

    Button submit_report;

    TextInputEditText
            complaints_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        getSupportActionBar().setTitle("Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ini();

    }


    /**
     * Views are bound here before the listeners are wired, because both listeners use
     * submit_report and the checkboxes.
     */
    private void ini() {
        Intent intent = getIntent();
        reportReference = FirebaseDatabase.getInstance().getReference("Reports");
        eventIdCurrent = intent.getStringExtra("EventId");
        commentIdCurrent = intent.getStringExtra("commentId");
        commentPersonIdCurrent = intent.getStringExtra("commentPersonId");
        whoReportedPersonIdCurrent = intent.getStringExtra("WhoReportedPersonId");


        IllegalInformation = findViewById(R.id.IllegalInformation);
        Sexuallyexplicitcontent = findViewById(R.id.Sexuallyexplicitcontent);
        Swearingpersonalabuse = findViewById(R.id.Swearingpersonalabuse);
        Exposureofpersonalinformation = findViewById(R.id.Exposureofpersonalinformation);
        duplicatepost = findViewById(R.id.duplicatepost);
        Copyrightinfringement = findViewById(R.id.Copyrightinfringement);
        Inappropriateuser = findViewById(R.id.Inappropriateuser);
        Other = findViewById(R.id.Other);
        complaints_box = findViewById(R.id.complaints_box);
        tos = findViewById(R.id.tos);


        submit_report = findViewById(R.id.submit_report);

        //Buttons Code
        tos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit can be used only while the terms box is checked; unchecking it disables
                // the button again.
                if (isChecked) {
                    submit_report.setEnabled(true);
                } else {
                    submit_report.setEnabled(false);
                }
            }
        });

        submit_report.setOnClickListener(new View.OnClickListener() { //submits the report to the database
            @Override
            public void onClick(View view) {
                reportSubmitToDatabase();
            }
        });

    }

    private void reportSubmitToDatabase() {
        // Copies the checkbox states into the fields first, so the model below gets current
        // values.
        checkCheckBoxesData();
        // tos is not part of this test: at least one of the eight category boxes must be checked,
        // otherwise a toast is shown and nothing is written.
        if (!IllegalInformation.isChecked() && !Sexuallyexplicitcontent.isChecked()
                && !Swearingpersonalabuse.isChecked() && !Exposureofpersonalinformation.isChecked()
                && !duplicatepost.isChecked() && !Copyrightinfringement.isChecked()
                && !Inappropriateuser.isChecked() && !Other.isChecked()) {

            Toast.makeText(this, "Please atleast check one of the box", Toast.LENGTH_SHORT).show();
            return;
        }
        // push().getKey() creates a unique, time-ordered key on the client without writing
        // anything; the same key is stored inside the model and used as the child name.
        String reportId = reportReference.push().getKey();
        // Argument order must match ReportModel's constructor: ids, the free-text complaint, the
        // timestamp, then the eight category flags and finally the terms flag.
        ReportModel model = new ReportModel(reportId, whoReportedPersonIdCurrent
                , commentPersonIdCurrent, commentIdCurrent, eventIdCurrent,
                complaints_box.getText().toString(), getCurrentDate()
                , illInfo, Sexually, Swearing, Exposure, duplicate, Copyright, Inapprop, Oth, to);

        // Only the success case is handled: the activity finishes after the database confirms the
        // write.
        reportReference.child(reportId).setValue(model).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(reportActivity.this, "Report Submitted!", Toast.LENGTH_SHORT).show();
                finish();

            }
        });


    }

    /**
     * Each flag is set from its checkbox's isChecked(); for example, with only Other checked, Oth
     * becomes true and the other seven category flags false.
     */
    private void checkCheckBoxesData() {
        if (IllegalInformation.isChecked()) {
            illInfo = true;
        } else {
            illInfo = false;
        }

        if (Sexuallyexplicitcontent.isChecked()) {
            Sexually = true;
        } else {
            Sexually = false;
        }
        if (Swearingpersonalabuse.isChecked()) {
            Swearing = true;
        } else {
            Swearing = false;
        }

        if (Exposureofpersonalinformation.isChecked()) {
            Exposure = true;
        } else {
            Exposure = false;
        }
        if (duplicatepost.isChecked()) {
            duplicate = true;
        } else {
            duplicate = false;
        }

        if (Copyrightinfringement.isChecked()) {
            Copyright = true;
        } else {
            Copyright = false;
        }
        if (Inappropriateuser.isChecked()) {
            Inapprop = true;
        } else {
            Inapprop = false;
        }
        if (Other.isChecked()) {
            Oth = true;
        } else {
            Oth = false;
        }

        if (tos.isChecked()) {
            to = true;
        } else {
            to = false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this activity; the superclass result is still returned to the
        // caller.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Formats the device's local time with a zero-padded 24-hour pattern, so these timestamps sort
     * chronologically as plain text.
     */
    private String getCurrentDate() {
        String pattern = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date());
    }
}
