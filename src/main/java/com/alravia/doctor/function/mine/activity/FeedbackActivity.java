/*
 * Sends the user's feedback text to the server. The OK button passes the editor's text to
 * feedbackValidation, which shows a toast for empty input and otherwise calls feedback. feedback
 * posts the text through AuthAPI together with the phone number stored in preferences under
 * phone_number. A success response shows a toast and closes the screen; a failure keeps it open
 * with the text intact so the user can retry.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;

/**
 * 意见反馈
 */
public class FeedbackActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.feedback_content_edit)
    EditText mFeedbackContentEdit;
    @InjectView(R.id.ok_btn)
    Button mOkBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackValidation(mFeedbackContentEdit.getText().toString());
            }
        });
    }

    /**
     * Emptiness is the only check made before sending.
     */
    private void feedbackValidation(String feedbackContent) {
        if (StringUtil.isEmpty(feedbackContent)) {
            showToast("反馈内容不能为空");
        } else {
            feedback(feedbackContent);
        }
    }

    /**
     * 发送反馈
     *
     * @param feedbackContent 反馈内容
     */
    private void feedback(String feedbackContent) {
        showLoadingDialog();
        // The phone number is whatever was saved under the preference key phone_number. The
        // loading dialog shown just above is hidden in both callbacks.
        AuthAPI.getInstance().feedback(preference.getString("phone_number"), feedbackContent, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LogUtil.i("msg", jsonResponse.toString());
                showToast("反馈成功");
                finish();
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LogUtil.i("msg", jsonResponse.toString());
                showToast("反馈失败，请重试");
            }
        });
    }
}
