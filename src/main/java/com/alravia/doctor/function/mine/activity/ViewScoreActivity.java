/*
 * Shows the signed-in doctor's profile above a paged list of patient evaluations. initData reads
 * the stored doctor profile, fills the header and builds the row adapter. initComponent attaches
 * that adapter and requests page 1, and later pages come through getPagedData. Every page goes
 * through accessDoctorCommentList, whose success callback records totalPage and hands the parsed
 * Evaluation list to the base class's page handling.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.bean.Evaluation;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.RatingView;

import java.util.List;

/**
 * function:查看评价
 */
public class ViewScoreActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.academic_title)
    TextView mAcademicTitle;
    @InjectView(R.id.introduce)
    TextView mIntroduce;
    @InjectView(R.id.list)
    ListViewForScrollView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Read from preferences in initData and used only to fill the header views.
     */
    private DoctorInfo doctorInfo;
    /**
     * Created in initData and attached in initComponent, so initData has to run first or the list
     * is given a null adapter.
     */
    private QuickAdapter<Evaluation> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_score;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // The profile comes from stored preferences under the key doctor_info, not from the
        // network, and the header lines below use it directly.
        doctorInfo = preference.getObject("doctor_info", DoctorInfo.class);

        mName.setText(doctorInfo.getNickname());
        mAcademicTitle.setText(doctorInfo.getDoctorType());
        mIntroduce.setText(doctorInfo.getIntroduce());
        AlraviaUtil.loadAvatar(this, doctorInfo.getAvatar(), mAvatar);
        // Each row binds one Evaluation: author name and avatar, comment text, creation time, a
        // complain link and a star rating.
        adapter = new QuickAdapter<Evaluation>(this, R.layout.item_evaluation) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Evaluation item) {

                // Rows without an author skip the name and avatar calls.
                if (item.getAuthor() != null) {
                    helper.setText(R.id.name_txt, item.getAuthor().getNickname());
                    AlraviaUtil.loadAvatar(ViewScoreActivity.this,
                            item.getAuthor().getAvatar(), helper.getView(R.id.avatar));
                }

                helper.setText(R.id.comment_txt, item.getContent())
                        .setText(R.id.time_txt, item.getCreateDate());

                // The complain link appears only for low scores. A score of 3 shows it, and a
                // score of 4 takes the else branch and hides it. The else branch is needed because
                // a reused row may still have the link shown from an earlier item.
                if (item.getScore() <= 3) {
                    helper.setVisible(R.id.complain_txt, true);
                    helper.setOnClickListener(R.id.complain_txt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped Evaluation is packed into CommentAppealActivity's bundle,
                            // so the appeal screen receives that item.
                            openActivityNotClose(CommentAppealActivity.class, CommentAppealActivity.newBundle(item));
                        }
                    });
                } else {
                    helper.setVisible(R.id.complain_txt, false);
                }

                RatingView ratingView = helper.getView(R.id.score);
                // The three star drawables and the size are set on every bind before the rating,
                // then the scale is fixed at 5. For example, a score of 3 fills three of five
                // stars.
                ratingView.setImg(R.drawable.my_icon_bluestars_high, R.drawable.my_icon_bluestars_mid,R.drawable.my_icon_bluestars_low, 48);
                ratingView.setMaxRating(5f);
                ratingView.setRating(item.getScore());

            }
        };
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        // Loads the first page as soon as the list has its adapter.
        accessDoctorCommentList(1);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Later pages use the same request as the first page, so paging behavior lives in one place.
     */
    @Override
    protected void getPagedData(int pageNumber) {
        accessDoctorCommentList(pageNumber);
    }

    private void accessDoctorCommentList(final int pageNumber) {
        // The page number is sent as a string.
        MineAPI.getInstance().accessDoctorCommentList(String.valueOf(pageNumber), new GsonRequest.GsonListener<com.zenlelin.library.http.JsonResponse>() {
            @Override
            public void onSuccessResponse(com.zenlelin.library.http.JsonResponse jsonResponse) {
                LogUtil.i(TAG, "accessDoctorCommentList()---" + jsonResponse.toString());
                // totalPage is stored before getPageDateCompleted runs, so the base class sees the
                // current page count when it handles this page.
                totalPage = jsonResponse.getTotalPage();
                getPageDateCompleted(pageNumber, adapter, jsonResponse.getObjectToClass(new TypeToken<List<Evaluation>>() {
                }));
            }

            @Override
            public void onFailResponse(com.zenlelin.library.http.JsonResponse jsonResponse) {
                // A failure is only logged, and this method does not retry or change the list.
                LogUtil.i(TAG,"accessDoctorCommentList()---"+ jsonResponse.toString());
            }
        });
    }

}
