/*
 * Shows a dialog with a message, a mobile-number input and two buttons, and reports which button
 * was pressed through a one-method callback. The setters fill in button texts, listeners and the
 * message, and return the dialog so calls can be chained. Either button dismisses the dialog
 * whether or not a listener was set.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelin.library.widgets.dialog.BaseDialog;
import com.alravia.doctor.R;

public class DonateCouponDialog extends BaseDialog{
    private TextView mMessageTxt;
    private EditText mobileEdt;
    private Button mOkBtn;
    private Button mCancelBtn;
    private DonateCouponDialog.OnClickListener mOkCL;
    private DonateCouponDialog.OnClickListener mCancelCL;
    private Context context;
    /**
     * The layout must be set before the findViewById calls, or they find nothing. initListener
     * runs last, once the buttons are assigned.
     */
    public DonateCouponDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_write_mobile_layout);
        mMessageTxt = (TextView) findViewById(R.id.message);
        mOkBtn = (Button) findViewById(R.id.ok);
        mobileEdt = (EditText) findViewById(R.id.input_mobile_edt);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        initListener();
    }

    private void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkCL != null){
                    // The input is passed as typed, including an empty string; no format check
                    // happens here.
                    String mobile = mobileEdt.getText().toString();
                    mOkCL.onClick(mobile);
                }
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelCL != null){
                    // Cancel always reports null, never the typed text.
                    mCancelCL.onClick(null);
                }
                dismiss();
            }
        });
    }

    /**
     * Set the negative button text and its listener
     */
    public DonateCouponDialog setNegativeButton(final String text, DonateCouponDialog.OnClickListener listener) {
        mCancelBtn.setText(text);
        mCancelCL = listener;
        return this;
    }

    /**
     * Set the positive button text and its listener
     */
    public DonateCouponDialog setPositiveButton(final String text, DonateCouponDialog.OnClickListener listener) {
        mOkBtn.setText(text);
        mOkCL = listener;
        return this;
    }

    /**
     * Set the dialog message
     */
    public DonateCouponDialog setMessage(String message) {
        mMessageTxt.setText(message);
        return this;
    }

    /**
     * The body is empty and does not call super, so the back key leaves the dialog open and only
     * the two buttons close it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Callback for the dialog buttons.
     */
    public interface OnClickListener {
        /**
         * Called with the entered mobile number, or null when cancelled.
         */
        void onClick(String mobile);
    }
}
