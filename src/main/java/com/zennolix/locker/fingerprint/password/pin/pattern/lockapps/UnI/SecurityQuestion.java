/*
 * Stores the security question and answer that the forgot-password dialogs check. The question
 * field is filled in from what is saved, and save writes both values only when neither is blank
 * after trimming. With "isreset" it reports RESULT_OK to its caller; otherwise it goes on to the
 * main screen. It finishes in both cases.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

/**
 * Sets the question and answer that the forgot-password dialogs ask for. After the first password
 * it goes on to the main screen; with "isreset" it returns to its caller.
 */
public class SecurityQuestion extends AppCompatActivity {
    EditText questionEditText, answerEditText;
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        prefs = getSharedPreferences("AppLockPrefName", MODE_PRIVATE);
        questionEditText = findViewById(R.id.questionEditText);
        answerEditText = findViewById(R.id.answerEditText);
        // Only the question is filled in again; the answer must always be typed anew.
        questionEditText.setText(prefs.getString("question", ""));
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void save() {
        String question = questionEditText.getText().toString().trim();
        String answer = answerEditText.getText().toString().trim();
        // Both values are trimmed first, so an entry of spaces only counts as empty and nothing is
        // saved.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
            Toast.makeText(this, "Please enter a question and its answer.", Toast.LENGTH_LONG).show();
            return;
        }
        // The answer is stored trimmed, which matches the trimmed, case-insensitive comparison in
        // the forgot dialogs.
        prefs.edit().putString("question", question).putString("answer", answer).apply();
        if (getIntent().getBooleanExtra("isreset", false)) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
