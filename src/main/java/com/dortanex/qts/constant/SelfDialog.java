package com.dortanex.qts.constant;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortanex.qts.R;

/**
 * A confirm dialog: a message and two buttons whose texts and actions the caller sets.
 * The buttons do not close the dialog by themselves; the listeners call dismiss().
 */
public class SelfDialog extends Dialog {
    private Button yes;
    private Button no;
    private TextView messageTv;

    private String messageStr;
    private String yesStr;
    private String noStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
    }

    /**
     * Sets the text and the action of the cancel button.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null text keeps the current button text, but the listener is always replaced. Passing
        // a null listener makes the button do nothing.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
        // The setters may run before show(). Until onCreate has built the views, refresh does
        // nothing and the values wait in the fields.
        refresh();
    }

    /**
     * Sets the text and the action of the confirm button.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
        refresh();
    }

    public void setMessage(String message) {
        messageStr = message;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_self);
        // Only outside touches are blocked here; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        yes = findViewById(R.id.self_dialog_yes);
        no = findViewById(R.id.self_dialog_no);
        messageTv = findViewById(R.id.self_dialog_message);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        // This applies any text that was set before the dialog was first shown.
        refresh();
    }

    /** Copies the texts set so far onto the views, once they exist. */
    private void refresh() {
        // messageTv, yes and no are assigned together in onCreate, so checking one of them is
        // enough.
        if (messageTv == null) {
            return;
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
