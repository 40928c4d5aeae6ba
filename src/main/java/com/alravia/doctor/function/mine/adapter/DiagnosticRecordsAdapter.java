/*
 * RecyclerView adapter where each row is one woman's list of diagnosis records. The header (name,
 * age, expected date, avatar) comes from the first record. A nested ListView shows her records
 * with FHR1 and FHR2 NST labels colored by state code. If she has more than three records, a
 * toggle button switches the nested list between the first three and all of them and rotates an
 * arrow. Tapping a nested record builds a DocumentInfo and opens DiagnosticRecordActivity, and
 * tapping the avatar opens MessageWomenInfoActivity. State codes are compared with ConfigUtil's
 * normal, untypical and abnormal values.
 */
package com.alravia.doctor.function.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.DiagnosisRecord;
import com.alravia.doctor.bean.DocumentInfo;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.mine.activity.DiagnosticRecordActivity;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * function:诊察记录中诊察记录界面的adapter
 */
public class DiagnosticRecordsAdapter extends QuickAdapter<List<DiagnosisRecord>> {

    /**
     * Supplies the codes that each record's state1 and state2 are compared against.
     */
    private ConfigUtil configUtil;
    /**
     * Loaded once and shared by every row's arrow. fillAfter keeps the arrow at its rotated end
     * position after the animation stops.
     */
    private Animation arrowToUp,arrowToDown;
    /**
     * Label backgrounds for each NST result, resolved once in init rather than on every bind.
     */
    private int normalColor, abnormalColor, untypicalColor;
    private Context context;

    /**
     * Both constructors call init, so every field below is set however the adapter is created.
     */
    public DiagnosticRecordsAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        init(context);
    }

    public DiagnosticRecordsAdapter(Context context, int layoutResId, List<List<DiagnosisRecord>> data) {
        super(context, layoutResId, data);
        init(context);
    }

    /**
     * Stores the context used for avatar loading and for starting activities from click handlers.
     */
    private void init(Context context) {
        this.context = context;
        configUtil = ConfigUtil.getInstance();

        arrowToUp = AnimationUtils.loadAnimation(context, R.anim.rotate_arrow_to_up);
        arrowToUp.setFillAfter(true);
        arrowToDown = AnimationUtils.loadAnimation(context, R.anim.rotate_arrow_to_down);
        arrowToDown.setFillAfter(true);

        normalColor = context.getResources().getColor(R.color.diagnostic_background_normal);
        abnormalColor = context.getResources().getColor(R.color.diagnostic_background_abnormal);
        untypicalColor = context.getResources().getColor(R.color.diagnostic_background_untypical);
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final List<DiagnosisRecord> item) {
        final String userId = item.get(0).getUserid();
        // Only the first row gets a top margin of 42 and only the last a bottom margin of 42, in
        // pixels, and middle rows are reset to 0 because rows are reused. With a single row,
        // position 0 takes the first branch, so that row gets only the top margin.
        if (helper.getAdapterPosition() == 0) {
            setMargin(helper.itemView, 42, 0);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            setMargin(helper.itemView, 0, 42);
        } else {
            setMargin(helper.itemView, 0, 0);
        }

        String expectedTime;
        // Keeps the first 10 characters of a longer expected time. For example, a 19-character
        // value shows only its first 10, and a value of 10 characters or fewer is shown whole.
        if (item.get(0).getExpectedtime().length() > 10) {
            expectedTime = item.get(0).getExpectedtime().substring(0, 10);
        } else {
            expectedTime = item.get(0).getExpectedtime();
        }

        helper.setText(R.id.name_txt, item.get(0).getUsername())
                .setText(R.id.status_txt, "年龄:"+item.get(0).getAge()+ "  预产期:"+ expectedTime);
        AlraviaUtil.loadAvatar(context, item.get(0).getAvatar(),helper.getView(R.id.avatar));

        final ListViewForScrollView detailsList = helper.getView(R.id.list);
        final ArrayList<DiagnosisRecord> list = new ArrayList<>();
        // Fills the collapsed view with at most three records. For example, 5 records give i =
        // 0..2 (three), and 2 records give i = 0..1.
        for (int i = 0; i <= Math.min(2, item.size() - 1); i++) {
            list.add(item.get(i));
        }

        // A ListView adapter from the library's adapter package, not the recyclerview one this
        // class extends. A new one is created on every bind, and both the item click handler and
        // the toggle button use it.
        final com.zenlelin.library.adapter.QuickAdapter<DiagnosisRecord> adapter
                = new com.zenlelin.library.adapter.QuickAdapter<DiagnosisRecord>
                (context, R.layout.item_mine_diagnostic_records_details, list) {
            @Override
            protected void convert(com.zenlelin.library.adapter.BaseAdapterHelper helper, DiagnosisRecord item) {
                // A twins value of "1" hides the FHR2 label. The next block shows it again
                // whenever state2 is non-empty, so it stays hidden only when state2 is empty.
                if ("1".equals(item.getTwins())) {
                    helper.setVisible(R.id.result2_txt, false);
                } else {
                    helper.setVisible(R.id.result2_txt, true);
                }
                if (!StringUtil.isEmpty(item.getState2())) {
                    helper.setVisible(R.id.result2_txt, true);
                    // state2 must be numeric, because Integer.valueOf throws on other text. A code
                    // that matches none of the three config values leaves the label's earlier text
                    // and color unchanged.
                    if (Integer.valueOf(item.getState2()) ==
                            configUtil.getNormalResult()) {
                        helper.setBackgroundColor(R.id.result2_txt, normalColor)
                                .setText(R.id.result2_txt, "FHR2正常NST");
                    } else if (Integer.valueOf(item.getState2()) ==
                            configUtil.getUntypicalResult()) {
                        helper.setBackgroundColor(R.id.result2_txt, untypicalColor)
                                .setText(R.id.result2_txt, "FHR2非典型NST");
                    } else if (Integer.valueOf(item.getState2()) ==
                            configUtil.getAbnormalRestult()) {
                        helper.setBackgroundColor(R.id.result2_txt, abnormalColor)
                                .setText(R.id.result2_txt, "FHR2异常NST");
                    }
                } else {
                    // An empty state2 is shown as normal.
                    helper.setBackgroundColor(R.id.result2_txt, normalColor)
                            .setText(R.id.result2_txt, "FHR2正常NST");
                }
                // FHR1 follows the same rules as FHR2 but never changes visibility.
                if (!StringUtil.isEmpty(item.getState1())) {
                    if (Integer.valueOf(item.getState1()) ==
                            configUtil.getNormalResult()) {
                        helper.setBackgroundColor(R.id.result_txt, normalColor)
                                .setText(R.id.result_txt, "FHR1正常NST");
                    } else if (Integer.valueOf(item.getState1()) ==
                            configUtil.getUntypicalResult()) {
                        helper.setBackgroundColor(R.id.result_txt, untypicalColor)
                                .setText(R.id.result_txt, "FHR1非典型NST");
                    } else if (Integer.valueOf(item.getState1()) ==
                            configUtil.getAbnormalRestult()) {
                        helper.setBackgroundColor(R.id.result_txt, abnormalColor)
                                .setText(R.id.result_txt, "FHR1异常NST");
                    }
                } else {
                    helper.setBackgroundColor(R.id.result_txt, normalColor)
                            .setText(R.id.result_txt, "FHR1正常NST");
                }
                helper.setText(R.id.time_txt,item.getCreatedtime());
            }
        };
        detailsList.setAdapter(adapter);

        detailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the nested adapter's current list, whether it is collapsed to
                // three records or expanded to all.
                DiagnosisRecord item = adapter.getItem(position);
                String resultMsg1 = "";
                String resultMsg2 = "";
                // resultState is taken only from state1 and stays 0 when state1 is empty. FHR2's
                // numeric result is set on the DocumentInfo separately below.
                int resultState = 0;
                if (!StringUtil.isEmpty(item.getState1())) {
                    if (Integer.valueOf(item.getState1()) ==
                            configUtil.getNormalResult()) {
                        resultMsg1 = "正常NST";
                    } else if (Integer.valueOf(item.getState1()) ==
                            configUtil.getUntypicalResult()) {
                        resultMsg1 = "非典型NST";
                    } else if (Integer.valueOf(item.getState1()) ==
                            configUtil.getAbnormalRestult()) {
                        resultMsg1 = "异常NST";
                    }
                    resultState = Integer.valueOf(item.getState1());
                } else {
                    // As in the row labels, an empty state is reported as normal.
                    resultMsg1 =  "正常NST";
                }

                if (!StringUtil.isEmpty(item.getState2())) {
                    if (Integer.valueOf(item.getState2()) ==
                            configUtil.getNormalResult()) {
                        resultMsg2 = "正常NST";
                    } else if (Integer.valueOf(item.getState2()) ==
                            configUtil.getUntypicalResult()) {
                        resultMsg2 = "非典型NST";
                    } else if (Integer.valueOf(item.getState2()) ==
                            configUtil.getAbnormalRestult()) {
                        resultMsg2 = "异常NST";
                    }
                } else {
                    resultMsg2 = "正常NST";
                }

                Intent intent = new Intent(context, DiagnosticRecordActivity.class);
                DocumentInfo documentInfo = new DocumentInfo(userId,
                        item.getDocumentid(), item.getDiagnosisid(), resultState, resultMsg1, resultMsg2,false);
                // state2 as a number, or 0 when it is empty, becomes the second document result.
                if (!TextUtils.isEmpty(item.getState2())) {
                    documentInfo.setDocumentResult2(Integer.valueOf(item.getState2()));
                }else{
                    documentInfo.setDocumentResult2(0);
                }
                intent.putExtras(DiagnosticRecordActivity.newBundle(documentInfo));
                context.startActivity(intent);
            }
        });


        // The toggle button is shown only when a row has more records than the collapsed list
        // holds.
        LinearLayout btn = helper.getView(R.id.operating_btn);
        // Three or fewer records already fit in the collapsed list, so no toggle is needed.
        if (item.size() <= 3) {
            btn.setVisibility(View.GONE);
        } else {
            // The tag holds the toggle state. True means collapsed, so the next click expands the
            // list. A reused row may have been hidden or expanded, so the button, its label and
            // arrow are set back to collapsed too.
            btn.setVisibility(View.VISIBLE);
            ((TextView) btn.findViewById(R.id.operating_txt)).setText("查看全部");
            btn.findViewById(R.id.arrow_img).clearAnimation();
            btn.setTag(true);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the tag is true, the list expands to every record (for example, 5
                    // records show 5), the label and arrow flip, and the tag becomes false.
                    // Otherwise the list goes back to the first three.
                    if ((Boolean) v.getTag()) {
                        ArrayList<DiagnosisRecord> list = new ArrayList<DiagnosisRecord>();
                        for (int i = 0; i <= item.size() - 1; i++) {
                            list.add(item.get(i));
                        }
                        // replaceAll swaps the nested adapter's contents in place, so the ListView
                        // refreshes without a new adapter.
                        adapter.replaceAll(list);
                        ((TextView)v.findViewById(R.id.operating_txt)).setText("收起");
                        ImageView arrowImg = v.findViewById(R.id.arrow_img);
                        arrowImg.startAnimation(arrowToUp);
                        v.setTag(false);
                    } else {
                        ArrayList<DiagnosisRecord> list = new ArrayList<DiagnosisRecord>();
                        // Indices 0..2 are always present here, because this listener is attached
                        // only when the row has more than three records.
                        for (int i = 0; i <= 2; i++) {
                            list.add(item.get(i));
                        }
                        adapter.replaceAll(list);
                        ((TextView)v.findViewById(R.id.operating_txt)).setText("查看全部");
                        ImageView arrowImg = v.findViewById(R.id.arrow_img);
                        arrowImg.startAnimation(arrowToDown);
                        v.setTag(true);
                    }

                }
            });

        }
        // The avatar opens the profile for userId, taken from the row's first record.
        helper.setOnClickListener(R.id.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageWomenInfoActivity.class);
                intent.putExtras(MessageWomenInfoActivity.newBundle(userId));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds new MarginLayoutParams from the current params, which copies only their width and
     * height. Left and right margins are always 0, and only the top and bottom values given are
     * applied.
     */
    private void setMargin(View view, int top, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.setMargins(0, top, 0, bottom);
        view.setLayoutParams(marginLayoutParams);
    }
}
