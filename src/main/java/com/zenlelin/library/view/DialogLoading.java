package com.zenlelin.library.view;

import android.app.Activity;

import com.zenlelin.library.R;
import com.zenlelin.library.widgets.dialog.BaseDialog;

/**
 * The loading dialog: a spinner and "加载中...", not cancelable by a touch outside.
 */
public class DialogLoading extends BaseDialog {

    public DialogLoading(Activity activity) {
        super(activity);
        setContentView(R.layout.library_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
