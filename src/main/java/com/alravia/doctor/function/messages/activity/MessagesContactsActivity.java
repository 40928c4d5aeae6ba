/*
 * Shows a contact list split into two groups, gravida and doctor, chosen by two text tabs. Each
 * group is sorted by label, with a letter header on the first row of each label and a side
 * alphabet bar for jumping. Every onResume fetches the contacts through MessagesAPI; on success
 * both groups are labelled, sorted and indexed, and bindData puts the selected group into the
 * adapter. Typing in the search field filters the selected group by nickname and hides the bar;
 * emptying the field restores the full group. The fields authorType and type decide both which
 * list is shown and how each row is drawn.
 */
package com.alravia.doctor.function.messages.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MessagesAPI;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.bean.MyContacts;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 孕妈、医生联系人列表
 */
public class MessagesContactsActivity extends FrameActivity {
    /**
     * convert compares type with ==, so type must only ever be assigned these two constants, never
     * an equal string built elsewhere.
     */
    private static final String TYPE_SEARCH = "type_search"; //查询联系人
    private static final String TYPE_NORMAL = "type_normal"; //普通列表

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.gravida_txt)
    TextView mGravidaTxt;
    @InjectView(R.id.doctor_txt)
    TextView mDoctorTxt;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.choice_linear)
    LinearLayout mChoiceLinear;
    @InjectView(R.id.fast_scroller)
    QuickAlphabeticBar mAlphabeticBar;
    @InjectView(R.id.fast_position)
    TextView mFastPosition;
    @InjectView(R.id.search_edit)
    EditText mSearchEdit;

    /**
     * The selected tab. It picks the group used by bindData and searchContact, the second text
     * line of each row, and the AuthorType passed to the chat screen.
     */
    private AuthorType authorType;
    private int clickColor;
    private int unClickColor;
    /**
     * Rows show letter headers only in TYPE_NORMAL. In search results the showLabel flags, which
     * were computed on the full sorted group, no longer match the neighbouring rows.
     */
    private String type;

    private QuickAdapter<MyContacts.ContactEntity> adapter;
    /**
     * Last successful response; null until the first fetch succeeds, and both bindData and
     * searchContact return without change while it is null.
     */
    private MyContacts myContacts;
    /**
     * Created on the first search and cleared at the start of every later search.
     */
    private List<MyContacts.ContactEntity> searchList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages_contacts;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        type = TYPE_NORMAL;
        authorType = AuthorType.GRAVIDA;

        // Text colors for the selected tab and the unselected tab, swapped by the two tab click
        // listeners.
        clickColor = getResources().getColor(R.color.color_main);
        unClickColor = getResources().getColor(R.color.white);
        adapter = new QuickAdapter<MyContacts.ContactEntity>(this, R.layout.item_message_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MyContacts.ContactEntity item) {
                helper.setText(R.id.name_txt, item.getNickname());
                // authorType is read each time a row is bound, so after a tab switch and rebind
                // every row shows the expected time (gravida) or the introduction (doctor).
                if (authorType == AuthorType.GRAVIDA) {
                    helper.setText(R.id.content_txt, item.getExpectedTime());
                } else if (authorType == AuthorType.DOCTOR) {
                    helper.setText(R.id.content_txt, item.getIntroduce());
                }
                // A label is shown only on the first item of its label group, and only outside
                // search mode.
                if (item.isShowLabel() && type == TYPE_NORMAL) {
                    helper.setText(R.id.label_txt, item.getLabel());
                    helper.setVisible(R.id.label_txt, true);
                } else {
                    helper.setVisible(R.id.label_txt, false);
                }
                AlraviaUtil.loadAvatar(MessagesContactsActivity.this, item.getAvatar(),
                        helper.getView(R.id.avatar));
            }
        };
    }

    @Override
    protected void initComponent() {
        // The icon set here gets its click handler in initListener through setToolbarImgListener.
        setToolbar(mToolbar, R.drawable.message_top_add);
        mList.setAdapter(adapter);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including a return from the add-contact or chat screen, which
        // are opened on top of this one.
        getFriendList();
    }

    /**
     * Runs after every successful rebind in bindData. It gives the bar the overlay text view, the
     * list to scroll, its current measured height and the label-to-first-position map of the group
     * now shown.
     */
    private void initAlphabeticBar(HashMap<String, Integer> alphaIndexer) {
        mAlphabeticBar.init(this, mFastPosition);
        mAlphabeticBar.setListView(mList);
        mAlphabeticBar.setHight(mAlphabeticBar.getHeight());
        mAlphabeticBar.setAlphaIndexer(alphaIndexer);

    }

    @Override
    protected void initListener() {
        // Opens the add-contact screen while keeping this activity on the back stack.
        setToolbarImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityNotClose(AddContactActivity.class, null);
            }
        });
        mDoctorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDoctorTxt.setTextColor(clickColor);
                mGravidaTxt.setTextColor(unClickColor);
                mChoiceLinear.setBackgroundResource(R.drawable.type_doctor);

                // authorType must be set before bindData, because bindData chooses the group and
                // alphabet index from it.
                authorType = AuthorType.DOCTOR;
                bindData();

                type = TYPE_NORMAL;
                mAlphabeticBar.setVisibility(View.VISIBLE);
            }
        });
        mGravidaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDoctorTxt.setTextColor(unClickColor);
                mGravidaTxt.setTextColor(clickColor);
                mChoiceLinear.setBackgroundResource(R.drawable.type_women);

                // The gravida tab mirrors the doctor tab: it swaps the colors and background,
                // selects the group, rebinds, and leaves search mode.
                authorType = AuthorType.GRAVIDA;
                bindData();

                type = TYPE_NORMAL;
                mAlphabeticBar.setVisibility(View.VISIBLE);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor action is consumed even when it is
                // not a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContact(mSearchEdit.getText().toString());
                }
                return true;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke triggers a search. Empty text goes straight back to the full
                // group instead of calling searchContact, which would show the empty-input toast.
                if (StringUtil.isEmpty(s.toString())) {
                    type = TYPE_NORMAL;
                    mAlphabeticBar.setVisibility(View.VISIBLE);
                    bindData();
                } else {
                    searchContact(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes whatever the adapter currently holds, either the full group or
                // the search results.
                MyContacts.ContactEntity contactEntity = adapter.getItem(position);
                // Only contacts with a non-empty emchat value open a chat; tapping any other row
                // does nothing.
                if (!StringUtil.isEmpty(contactEntity.getEmchat())) {
                    ChatUser chatUser = new ChatUser(contactEntity.getId(), contactEntity.getEmchat(),
                            contactEntity.getNickname(), contactEntity.getAvatar(), authorType);

                    openActivityNotClose(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(chatUser));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 查询联系人
     */
    private void searchContact(String keyword) {
        if (searchList == null) {
            searchList = new ArrayList<>();
        } else {
            searchList.clear();
        }
        // Reached with an empty keyword only from the keyboard search action, because the text
        // watcher handles empty text itself. The list on screen is left unchanged.
        if (StringUtil.isEmpty(keyword)) {
            showToast("请输入搜索内容");
        } else {
            // contacts not loaded yet
            if (myContacts == null) {
                return;
            }
            List<MyContacts.ContactEntity> group;
            if (authorType == AuthorType.GRAVIDA) {
                group = myContacts.getGravidas();
            } else if (authorType == AuthorType.DOCTOR) {
                group = myContacts.getDoctors();
            } else {
                // Logs and returns for any AuthorType other than the two tabs.
                LogUtil.e(TAG, "searchContact()---authorType 超出范围");
                return;
            }
            // the selected group is absent from the contacts
            if (group == null) {
                return;
            }
            for (MyContacts.ContactEntity item : group) {
                // A case-sensitive substring match: keyword "an" matches "Joan" but not "Anna".
                if (item.getNickname().contains(keyword)) {
                    searchList.add(item);
                }
            }
            // Search mode shows the matches in group order, without headers and with the alphabet
            // bar hidden.
            adapter.replaceAll(searchList);
            mAlphabeticBar.setVisibility(View.GONE);
            type = TYPE_SEARCH;
        }
    }

    /**
     * 根据联系人昵称排序
     */
    private void sortByNickName(List<MyContacts.ContactEntity> data) {
        // Orders by label only. "#" goes last, and all other labels follow String.compareTo. For
        // example, labels B, #, A sort to A, B, #. Collections.sort is stable, so items with the
        // same label keep their response order.
        Collections.sort(data, new Comparator<MyContacts.ContactEntity>() {
            @Override
            public int compare(MyContacts.ContactEntity lhs, MyContacts.ContactEntity rhs) {
                int val = 0;
                String label1 = lhs.getLabel();
                String label2 = rhs.getLabel();
                // Relies on bindList having called setLabel on every item first, so the labels are
                // set when compared.
                if (label1.equals(label2)) {
                    return val;
                } else if (label1.equals("#")) {
                    val = 1;
                } else if (label2.equals("#")) {
                    val = -1;
                } else {
                    int comparison = label1.compareTo(label2);
                    if (comparison > 0) {
                        val = 1;
                    } else if (comparison != 0) {
                        val = -1;
                    }
                }
                return val;
            }
        });
    }

    /**
     * 对列表排序
     */
    private void bindList(List<MyContacts.ContactEntity> list, HashMap<String, Integer> alphaIndexer) {
        // a group absent from the response has nothing to sort
        if (list == null) {
            return;
        }
        // Labels are set before sorting because both the comparator and the header pass below read
        // them.
        for (MyContacts.ContactEntity item : list) {
            item.setLabel();
        }
        sortByNickName(list);
        String lastLabel = "";
        // Marks the first item of each run of equal labels and records its position. For example,
        // sorted labels A, A, B, # give headers at 0, 2 and 3 and the index {A:0, B:2, #:3}.
        for (int i = 0; i <= list.size() - 1; i++) {
            if (lastLabel.equals(list.get(i).getLabel())) {
                list.get(i).setShowLabel(false);
            } else {
                lastLabel = list.get(i).getLabel();
                // The alphabet bar uses this map to scroll to the first row of a tapped letter, so
                // positions must be taken after sorting.
                alphaIndexer.put(lastLabel, i);
                list.get(i).setShowLabel(true);
            }
        }
    }

    private void getFriendList() {
        MessagesAPI.getInstance().getFriendList(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getFriendList()---" + jsonResponse.toString());
                // Both groups are labelled, sorted and indexed here, so a later tab switch only
                // rebinds the data already prepared.
                myContacts = jsonResponse.getObjectToClass(MyContacts.class);
                bindList(myContacts.getGravidas(), myContacts.getGravidasAlphaIndexer());
                bindList(myContacts.getDoctors(), myContacts.getDoctorsAlphaIndexer());
                // A successful fetch always shows the selected tab's full group, replacing any
                // search results on screen, although the search text stays in the field.
                type = TYPE_NORMAL;
                mAlphabeticBar.setVisibility(View.VISIBLE);
                bindData();
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // On failure nothing is updated, and any earlier myContacts stays in use for tabs
                // and search.
                LogUtil.e(TAG, "getFriendList()---" + jsonResponse.toString());
            }
        });
    }

    /**
     * Shows the current tab's list with its alphabet index. It does nothing until contacts have
     * loaded; when the selected group's list is null, the list is emptied.
     */
    private void bindData() {

        if (myContacts != null) {
            if (authorType == AuthorType.GRAVIDA) {
                if (myContacts.getGravidas() != null) {
                    adapter.replaceAll(myContacts.getGravidas());//刷新
                    // The bar is rebuilt with the index of the same group that was just put in the
                    // adapter, so letter jumps point to rows of that list.
                    initAlphabeticBar(myContacts.getGravidasAlphaIndexer());
                } else {
                    adapter.clear();
                }
            } else if (authorType == AuthorType.DOCTOR) {
                if (myContacts.getDoctors() != null) {
                    adapter.replaceAll(myContacts.getDoctors());//刷新
                    initAlphabeticBar(myContacts.getDoctorsAlphaIndexer());
                } else {
                    adapter.clear();
                }
            }
        }
    }
}
