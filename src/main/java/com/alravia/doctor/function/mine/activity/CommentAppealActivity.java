/*
 * Lets the user appeal a comment by showing one Evaluation and sending the chosen ground and typed
 * reason to the server. A caller builds the extras with newBundle, which stores the evaluation as
 * JSON; receiveDataFromPreActivity parses it back. initComponent fills the header views and keeps
 * the evaluation id, and initListPopup builds the ground picker. The picked position is kept in
 * type, and OK submits type, the text and the id through MineAPI only when the text is not empty.
 * A success response closes the screen; a failure leaves it open with a toast.
 */
package com.alravia.doctor.function.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.Evaluation;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.RatingView;

/**
 * 点评申诉 Activity
 */
public class CommentAppealActivity extends FrameActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.score)
    RatingView mScore;
    @InjectView(R.id.name_txt)
    TextView mNameTxt;
    @InjectView(R.id.comment_txt)
    TextView mCommentTxt;
    @InjectView(R.id.time_txt)
    TextView mTimeTxt;
    @InjectView(R.id.feedback_content_edit)
    EditText mFeedbackContentEdit;
    @InjectView(R.id.ok_btn)
    Button mOkBtn;
    @InjectView(R.id.appeal_grounds)
    TextView mAppealGrounds;
    @InjectView(R.id.avatar)
    ImageView mAvatar;

    private static final String KEY_EVALUATION = "key_evaluation";

    public static Bundle newBundle(Evaluation evaluation) {
        Bundle bundle = new Bundle();
        // The evaluation travels as a JSON string under KEY_EVALUATION, which
        // receiveDataFromPreActivity reads back with the same key.
        bundle.putString(KEY_EVALUATION, JsonUtil.toJson(evaluation));
        return bundle;
    }

    private ListPopupWindow listPopupWindow;
    private int type;
    private Evaluation evaluation;
    private Bundle receiveData;
    /**
     * Copied from evaluation in initComponent; it stays 0 when no evaluation arrived, and
     * addCommentAppeal sends it as a string.
     */
    private int doctorCommentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_appeal;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, evaluation stays null and initComponent leaves the header views as the
        // layout defines them.
        if (bundle != null) {
            evaluation = JsonUtil.fromJson(bundle.getString(KEY_EVALUATION), Evaluation.class);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        // The popup has to exist before the grounds label is tapped, because that click handler
        // uses listPopupWindow without a null check.
        initListPopup(mAppealGrounds);
        // Ground sent when none is picked. Picking a row sets type to its 0-based index, so the
        // first entry sends 0 and the second sends 1.
        type = 1;
        mScore.setImg(R.drawable.my_icon_bluestars_high, R.drawable.my_icon_bluestars_mid, R.drawable.my_icon_bluestars_low, 48);
        mScore.setMaxRating(5);
        if (evaluation != null) {
            // A missing author blanks the name and skips the avatar load, so the layout's image
            // stays.
            if (evaluation.getAuthor() == null) {
                mNameTxt.setText("");
            } else {
                mNameTxt.setText(evaluation.getAuthor().getNickname());
            }
            if (evaluation.getAuthor() != null) {
                AlraviaUtil.loadAvatar(this, evaluation.getAuthor().getAvatar(), mAvatar);
            }
            mCommentTxt.setText(evaluation.getContent());
            mTimeTxt.setText(evaluation.getCreateDate());
            mScore.setRating(evaluation.getScore());
            doctorCommentId = evaluation.getId();
        }
    }

    @Override
    protected void initListener() {
        mAppealGrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    listPopupWindow.show();
                }
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentAppealValidation(type, mFeedbackContentEdit.getText().toString());
            }
        });
    }

    public void initListPopup(View anchorView) {
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_frame));
        QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.item_popup_appeal, ConfigUtil.getInstance().getAppealGroundsList()) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.menu_txt, item);
            }
        };
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAppealGrounds.setText(ConfigUtil.getInstance().getAppealGroundsList().get(position));
                // type is the row index in ConfigUtil's grounds list, and the label text is read
                // from the same list; both stay in step only while that list is the same at tap
                // time as when the adapter was built.
                type = position;
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setHorizontalOffset(0);
        listPopupWindow.setVerticalOffset(0);
        listPopupWindow.setModal(true);
    }

    /**
     * Only the text is checked: an empty reason gets a toast, and anything else is sent together
     * with the current type and doctorCommentId.
     */
    private void commentAppealValidation(int type, String content) {
        if (StringUtil.isEmpty(content)) {
            showToast("申诉内容不能为空");
        } else {
            addCommentAppeal(doctorCommentId, type, content);
        }
    }

    private void addCommentAppeal(int doctorCommentId, int type, String content) {
        // The loading dialog shown here is hidden in both callbacks, so every request ends with it
        // closed.
        showLoadingDialog();
        MineAPI.getInstance().addCommentAppeal(String.valueOf(doctorCommentId), String.valueOf(type), content, new GsonRequest.GsonListener<com.zenlelin.library.http.JsonResponse>() {
            @Override
            public void onSuccessResponse(com.zenlelin.library.http.JsonResponse jsonResponse) {
                hideLoadingDialog();
                LogUtil.i(TAG, "addCommentAppeal()---" + jsonResponse.toString());
                showToast("申诉成功");
                // Returns to the previous screen only on success; on failure the typed reason
                // stays in place for another try.
                finish();
            }

            @Override
            public void onFailResponse(com.zenlelin.library.http.JsonResponse jsonResponse) {
                hideLoadingDialog();
                LogUtil.i(TAG, "addCommentAppeal()---" + jsonResponse.toString());
                showToast("申诉失败，请稍后再试");
            }
        });
    }

}
