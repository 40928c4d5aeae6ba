/*
 * A modal dialog that shows update text and, when OK is pressed, starts UpdateService with the
 * download URL before telling the listener. Callers fill it through setContent, setUrl and
 * setListener before showing it. Both buttons close the dialog first and only then call the
 * listener, which may be null.
 */
package com.alravia.doctor.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alravia.doctor.R;
import com.alravia.doctor.function.mine.service.UpdateService;
import com.zenlelin.library.widgets.dialog.BaseDialog;

/**
 * The forced-update dialog: OK starts the download of the new version, cancel leaves it to the
 * listener. The back key does not close it.
 */
public class UpdateDialog extends BaseDialog {

    private TextView mContentTxt;
    private String url;
    private OnUpdateDialogListener listener;

    public interface OnUpdateDialogListener {
        void onOKClicked();

        void onCancelClicked();
    }

    public UpdateDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_update);
        // A press on back does not close the dialog, and neither does a touch outside it, so the
        // two buttons are the only way out.
        setCancelable(false);
        mContentTxt = (TextView) findViewById(R.id.content_txt);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "后台下载中......", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), UpdateService.class);
                // The url field is read at click time, so setUrl may be called at any point before
                // OK is pressed.
                intent.putExtra("url", url);
                getContext().startService(intent);
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog or close the screen.
                dismiss();
                if (listener != null) {
                    listener.onOKClicked();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelClicked();
                }
            }
        });
    }

    public void setListener(OnUpdateDialogListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        mContentTxt.setText(content);
    }
}
