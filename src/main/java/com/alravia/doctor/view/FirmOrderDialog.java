/*
 * Shows a confirm dialog for a new order, with the avatar, name and status filled in through
 * setters before it is shown. The confirm button dismisses the dialog and then runs the listener
 * stored by setPositiveButton, if one is set. The cancel button only dismisses, with no callback.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravia.doctor.R;
import com.alravia.doctor.utils.AlraviaUtil;
import com.zenlelin.library.widgets.dialog.BaseDialog;

/**
 * Asks the doctor to confirm taking a new order: the pregnant woman's avatar, name and status,
 * with confirm and cancel. Setters return this so calls can be chained.
 */
public class FirmOrderDialog extends BaseDialog {

    private ImageView mAvatar;
    private TextView mNameTxt;
    private TextView mStatusTxt;
    private FirmOrderDialog.OnClickListener mOkCL;

    public interface OnClickListener {
        void onClick();
    }

    public FirmOrderDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.dialog_firm_order);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mNameTxt = (TextView) findViewById(R.id.name_txt);
        mStatusTxt = (TextView) findViewById(R.id.status_txt);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // appears after this dialog is gone.
                dismiss();
                if (mOkCL != null) {
                    mOkCL.onClick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both texts are shown as given. Passing null shows empty text, since TextView treats null as
     * empty.
     */
    public FirmOrderDialog setMessage(String name, String status) {
        mNameTxt.setText(name);
        mStatusTxt.setText(status);
        return this;
    }

    public FirmOrderDialog setAvatar(String avatar) {
        // Image loading is handed to AlraviaUtil.loadAvatar, with the dialog's context.
        AlraviaUtil.loadAvatar(getContext(), avatar, mAvatar);
        return this;
    }

    /**
     * Only one confirm listener is kept, and a later call replaces the earlier one. With null,
     * confirm does nothing beyond dismissing.
     */
    public FirmOrderDialog setPositiveButton(FirmOrderDialog.OnClickListener listener) {
        mOkCL = listener;
        return this;
    }
}
