/*
 * Lets the user search for contacts to add, either pregnant women or doctors, and opens a profile
 * screen when a result is tapped. initData creates the category popup and one list adapter per
 * category. initComponent attaches those adapters to their lists, and initListener hooks up the
 * search key, the popup and the item clicks, so the popup and adapters must exist before
 * initListener runs. A search sends the keyword, page and type fields to MessagesAPI, and the
 * response fills the adapter for the current type. Only that category's container is made visible.
 */
package com.alravia.doctor.function.messages.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MessagesAPI;
import com.alravia.doctor.bean.SearchDoctor;
import com.alravia.doctor.bean.SearchGravida;
import com.zenlelin.library.recyclerview.MyLinearLayoutManager;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.RatingView;

import java.util.Arrays;
import java.util.List;

public class AddContactActivity extends FrameActivity {

    @InjectView(R.id.doctor_list)
    RecyclerView mDoctorList;
    @InjectView(R.id.women_list)
    RecyclerView mWomenList;
    @InjectView(R.id.women_linelay)
    LinearLayout mWomenLinelay;
    @InjectView(R.id.doctor_linelay)
    LinearLayout mDoctorLinelay;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.category)
    TextView mCategory;
    @InjectView(R.id.search_et)
    EditText mSearchEt;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Rows for the doctor results; filled only when type is "DOCTOR".
     */
    private QuickAdapter<SearchDoctor> doctorAdapter;
    /**
     * Rows for the women results; filled only when type is "GRAVIDA".
     */
    private QuickAdapter<SearchGravida> womenAdapter;

    private ListPopupWindow listPopupWindow;
    /**
     * Either "GRAVIDA" or "DOCTOR". It is sent with each request and also decides which adapter
     * receives the response. It changes only through the popup.
     */
    private String type;
    /**
     * The text from the last search action. getPagedData reuses it so that later pages continue
     * the same query.
     */
    private String keyword;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // The default matches popup entry 0, so the first search targets women until another
        // category is picked.
        type = "GRAVIDA";
        // Built here because the category click listener in initListener calls show and dismiss on
        // this popup.
        initListPopup(mCategory);

        doctorAdapter = new QuickAdapter<SearchDoctor>(this, R.layout.item_contact_doctor) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchDoctor item) {
                helper.setText(R.id.name_txt, item.getNickname())
                        .setText(R.id.introduction_txt, item.getIntroduce())
                        .setText(R.id.work_time_txt, "null")
                        .setText(R.id.money_txt, item.getPrice());
                // Every row gets the same star image and a rating of 3; no field of the item feeds
                // the rating.
                RatingView ratingView = helper.getView(R.id.rating_view);
                ratingView.setImg(R.drawable.message_icon_star);
                ratingView.setOnlyRating(3);
                AlraviaUtil.loadAvatar(AddContactActivity.this, item.getAvatar(), helper.getView(R.id.avatar));
            }
        };

        womenAdapter = new QuickAdapter<SearchGravida>(this, R.layout.item_contact_women) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchGravida item) {
                // The status line joins weeks and days into one label; for example, weeks 12 and
                // days 3 place 12 and 3 in that order between the fixed words.
                helper.setText(R.id.name_txt, item.getNickname())
                        .setText(R.id.status_txt, "孕期" + item.getWeeks() + "周" + item.getDays() + "天");
                AlraviaUtil.loadAvatar(AddContactActivity.this, item.getAvatar(), helper.getView(R.id.avatar));
            }
        };
    }

    /**
     * Puts the hint on the search field inside the toolbar, installs the toolbar as the action
     * bar, blanks its title and shows the up button.
     */
    protected void setToolbarWithSearch(Toolbar toolbar, String str_hint) {
        final EditText searchEdit = toolbar.findViewById(R.id.search_et);
        searchEdit.setHint(str_hint);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);
        setToolbarWithSearch(mToolbar, "请输入关键字");

        mDoctorList.setAdapter(doctorAdapter);
        // Each list gets its own layout manager instance, because RecyclerView does not allow one
        // layout manager to be attached to two lists.
        mDoctorList.setLayoutManager(new MyLinearLayoutManager(this));
        mDoctorList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));

        mWomenList.setAdapter(womenAdapter);
        mWomenList.setLayoutManager(new MyLinearLayoutManager(this));
        mWomenList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
    }

    @Override
    protected void initListener() {
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is acted on, but true is returned for every action, so
                // the editor never handles the others itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keyword is stored before the empty check, so an empty submission still
                    // replaces the text that later paging will use.
                    keyword = mSearchEt.getText().toString();
                    if (!StringUtil.isEmpty(keyword)) {
                        // A new query always starts from page 1.
                        search(keyword, 1);
                    } else {
                        showToast("请输入搜索内容");
                    }

                }
                return true;
            }

        });
        mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the category label toggles the popup open or closed.
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    listPopupWindow.show();
                }
            }
        });
        doctorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is mapped back to its doctor, and only that doctor's id is
                // put into the bundle for the profile screen.
                openActivityNotClose(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle(doctorAdapter.getItem(position).getId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        womenAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The same happens here for women, with the woman's id passed to the info screen.
                openActivityNotClose(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle(womenAdapter.getItem(position).getId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    /**
     * Paging requests reuse the stored keyword together with whatever type is current when they
     * are made.
     */
    @Override
    protected void getPagedData(int pageNumber) {
        search(keyword, pageNumber);
    }

    protected void search(final String keyword, final int pageNumber) {
        // The page number goes out as a string. type is read again when the response arrives, so
        // the category selected at that moment decides which adapter gets the results.
        MessagesAPI.getInstance().searchFriend(keyword, String.valueOf(pageNumber), type, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "search()---" + jsonResponse.toString());
                // Stored in the inherited totalPage field before the rows are added.
                totalPage = jsonResponse.getTotalPage();
                if (type == "GRAVIDA") {
                    // The anonymous TypeToken subclass keeps the generic list type, so the JSON is
                    // parsed into SearchGravida objects rather than plain maps.
                    getPageDateCompleted(pageNumber,womenAdapter,jsonResponse.getObjectToClass(new TypeToken<List<SearchGravida>>() {
                    }));
                    // Shows only the container that matches the data just loaded.
                    mWomenLinelay.setVisibility(View.VISIBLE);
                    mDoctorLinelay.setVisibility(View.GONE);
                } else if (type == "DOCTOR") {
                    getPageDateCompleted(pageNumber,doctorAdapter,jsonResponse.getObjectToClass(new TypeToken<List<SearchDoctor>>() {
                    }));
                    mWomenLinelay.setVisibility(View.GONE);
                    mDoctorLinelay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // A failure is only logged; both lists and their visibility stay as they were.
                LogUtil.e(TAG, "search()---" + jsonResponse.toString());
            }
        });
    }

    /**
     * Builds the category popup anchored to view. The order of items (0 for women, 1 for doctor)
     * must match the position switches in both convert and the click listener.
     */
    public void initListPopup(View view) {
        final String[] items = {"孕妇", "医生"};
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_category_bg));
        com.zenlelin.library.adapter.QuickAdapter<String> adapter = new com.zenlelin.library.adapter.QuickAdapter<String>(this, R.layout.item_popup_main, Arrays.asList(items)) {
            @Override
            protected void convert(com.zenlelin.library.adapter.BaseAdapterHelper helper, String item) {
                helper.setText(R.id.menu_txt, item);
                // The icon is chosen by row position, not by the label text.
                switch (helper.getPosition()) {
                    case 0:
                        helper.setImageResource(R.id.menu_img, R.drawable.search_women);
                        break;
                    case 1:
                        helper.setImageResource(R.id.menu_img, R.drawable.search_doctor);
                        break;
                }
            }
        };
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A selection changes type and the label only. No new search starts, so the new
                // category applies from the next search or page request.
                switch (position) {
                    case 0:
                        type = "GRAVIDA";
                        break;
                    case 1:
                        type = "DOCTOR";
                        break;
                }
                mCategory.setText(items[position]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAnchorView(view);
        // Both offsets are in pixels; they move the popup 30 px left and 10 px up from the anchor.
        listPopupWindow.setHorizontalOffset(-30);
        listPopupWindow.setVerticalOffset(-10);
        // 115 dp becomes 230 px at density 2.0.
        listPopupWindow.setWidth(DisplayUtil.dip2px(this, 115));
        // Modal mode gives the popup focus while it is shown.
        listPopupWindow.setModal(true);
    }


}
