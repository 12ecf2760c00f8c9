/*
 * Dialog for a forgotten-password check. It shows a bold question above an answer field, and two
 * framed buttons whose labels and click handlers callers supply. Views are looked up in onCreate,
 * which runs when the dialog is first created or shown, so setQuestion and both listener setters
 * must be called after show() or create().
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

public class DialogView_Forgot extends Dialog {

    private TextView txtQuestion;
    /**
     * Public so callers read the typed answer directly, since there is no getter.
     */
    public EditText txtAnswer;
    private TextView txt_exit_ok, txt_exit_cancel;
    private FrameLayout btn_exit_ok, btn_exit_cancel;

    public DialogView_Forgot(Context mContext) {
        super(mContext, R.style.AppCompatAlertDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forgot);
        this.txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        this.txt_exit_ok = findViewById(R.id.txt_exit_ok);
        this.btn_exit_ok = findViewById(R.id.btn_exit_ok);
        this.btn_exit_cancel = findViewById(R.id.btn_exit_cancel);

        this.txtQuestion = findViewById(R.id.txtQuestion);
        this.txtQuestion.setTypeface(null, Typeface.BOLD);
        this.txtAnswer = findViewById(R.id.txtAnswer);

    }

    /**
     * txt is a string resource id, not text, and the click is set on the FrameLayout wrapper
     * rather than on the label.
     */
    public void setBtnCancelListener(int txt, View.OnClickListener listener) {
        this.txt_exit_cancel.setText(txt);
        this.btn_exit_cancel.setOnClickListener(listener);
    }

    public void setBtnOkListener(int txt, View.OnClickListener listener) {
        this.txt_exit_ok.setText(txt);
        this.btn_exit_ok.setOnClickListener(listener);
    }

    public void setQuestion(String question) {
        this.txtQuestion.setText(question);
    }

}
