/*
 * Dialog with a message and two buttons, set up by chained setters that each return this. The
 * constructor sets the content view, finds the message and buttons, then installs the click
 * handlers. Each handler runs the optional callback stored by setPositiveButton or
 * setNegativeButton and then dismisses, so callers never dismiss the dialog themselves.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelin.library.widgets.dialog.BaseDialog;
import com.alravia.doctor.R;

public class TipsDialog extends BaseDialog {

    private Context context;
    private TextView mMessageTxt;
    private Button mOkBtn;
    private Button mCancelBtn;

    /**
     * Read at click time, so they can be set any time after construction; when null, the button
     * only dismisses.
     */
    private TipsDialog.OnClickListener mOkCL;
    private TipsDialog.OnClickListener mCancelCL;

    public TipsDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_tips);
        mMessageTxt = (TextView) findViewById(R.id.message);
        mOkBtn = (Button) findViewById(R.id.ok_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        initListener();
    }

    private void initListener() {

        // The callback runs before dismiss, so it still sees the dialog while it is showing.
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOkCL) {
                    mOkCL.onClick();
                }
                dismiss();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCancelCL) {
                    mCancelCL.onClick();
                }
                dismiss();
            }
        });

    }

    public TipsDialog setNegativeButton(String message, TipsDialog.OnClickListener listener) {
        mCancelBtn.setText(message);
        mCancelCL = listener;
        return this;
    }

    /**
     * Applies the color_dialog_text_three resource to the cancel button only.
     */
    public TipsDialog setBtnTextColor() {
        mCancelBtn.setTextColor(context.getResources().getColor(R.color.color_dialog_text_three));
        return this;
    }

    public TipsDialog setCancelBtnTextColor(int color) {
        mCancelBtn.setTextColor(color);
        return this;
    }

    public TipsDialog setOkBtnTextColor(int color) {
        mOkBtn.setTextColor(color);
        return this;
    }

    public TipsDialog setPositiveButton(String message, TipsDialog.OnClickListener listener) {
        mOkBtn.setText(message);
        mOkCL = listener;
        return this;
    }

    /**
     * Empty body: the back key is ignored rather than closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public TipsDialog setMessage(String message) {
        mMessageTxt.setText(message);
        return this;
    }

    /**
     * Takes no arguments, so callbacks are not told which view was clicked.
     */
    public interface OnClickListener {
        void onClick();
    }
}
