/*
 * Runs the community screen: an advert carousel, up to three category tabs, a paged article list,
 * and a toolbar popup menu that leads to comments, favourites and search. initComponent wires
 * views and fetches adverts, and it fetches categories once per view. The category callback builds
 * the tabs and loads page 1 for the first category. After that, tab selection reloads the list
 * with ReplaceALL and the base class pulls later pages through getPagedData. The adapter and the
 * list of categories are shared between the network callbacks and the listeners. An event handler
 * patches a single article's count in place without refetching.
 */
package com.alravia.doctor.function.community.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.BaseFragment;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Advertise;
import com.alravia.doctor.bean.Article;
import com.alravia.doctor.bean.Classify;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.function.community.activity.ArticleDetailsActivity;
import com.alravia.doctor.function.community.activity.ArticleListActivity;
import com.alravia.doctor.function.community.activity.ClassificationSelectActivity;
import com.alravia.doctor.function.community.activity.MineCommentsActivity;
import com.alravia.doctor.function.community.activity.SearchArticleActivity;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.infiniteindicator.BaseSliderView;
import com.alravia.doctor.view.infiniteindicator.DefaultSliderView;
import com.alravia.doctor.view.infiniteindicator.InfiniteIndicatorLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityFragment extends BaseFragment {

    @InjectView(R.id.tab)
    TabLayout mTab;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar_btn)
    ImageView mToolbarBtn;
    @InjectView(R.id.list)
    ListViewForScrollView mList;
    @InjectView(R.id.carousel_view)
    InfiniteIndicatorLayout mCarouselView;
    @InjectView(R.id.class_btn)
    ImageView mClassBtn;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Filled by getAdvertise and read by initBanner by index, so slide i and advert i always pair
     * up.
     */
    private List<Advertise> advertises;
    private ListPopupWindow listPopupWindow;
    private QuickAdapter<Article> adapter;
    /**
     * Categories in server order, and a tab's position is an index into this list, since tabs are
     * added from index 0 upward.
     */
    private List<Classify> list;
    private int categoryId; //选择的分类

    /**
     * Makes the category request go out once per view, as the tabs built from it belong to the
     * view; onDestroyView clears it. Adverts are refetched every time initComponent runs.
     */
    private boolean haveInit = false;

    public static CommunityFragment getInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initComponent() {
        // Runs on every new view, so the popup, adapter binding and adverts are set up again after
        // the view is recreated.
        mToolbarTitle.setText(R.string.community);

        setRefreshLayout(mRefreshLayout);
        initListPopup(mToolbarBtn);
        mList.setAdapter(adapter);
        mToolbarBtn.setImageResource(R.drawable.community_add);
        getAdvertise();

        // Categories load once for each view. The tabs built from them choose the category for the
        // first article request.
        if (!haveInit) {
            getCategoriesList();
            haveInit = true;
        }
    }

    @Override
    protected void initListener() {

        mToolbarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    listPopupWindow.show();
                }
            }
        });

        mClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityNotClose(ClassificationSelectActivity.class, ClassificationSelectActivity.selectNoResult());
            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(adapter.getItem(position).getId()));
            }
        });

        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match list indices, so the second tab selects list.get(1). For
                // example, tabs built from categories with ids 5, 8 and 9 send id 8 for the second
                // tab.
                categoryId = list.get(tab.getPosition()).getId();
                // The load type is set before the request, so the base class treats page 1 of the
                // new category as a fresh list and does not append to the old category's articles.
                loadType = LoadType.ReplaceALL;
                getArticleList(categoryId, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next view, which has an empty TabLayout, fetch categories and
        // build its tabs again.
        haveInit = false;
    }

    @Override
    protected void initData() {
        // This default category id drives getPagedData until the category callback replaces it
        // with the first category's id.
        categoryId = 1;

        // The adapter is created once and kept across view rebuilds, so loaded articles remain and
        // initComponent reattaches the same instance.
        if (adapter == null) {
            adapter = new QuickAdapter<Article>(getActivity(), R.layout.item_community_article) {

                @Override
                protected void convert(BaseAdapterHelper helper, Article item) {
                    helper.setText(R.id.article_title_txt, item.getTitle())
                            .setText(R.id.article_content_txt, item.getIntro());
                    AlraviaUtil.loadArticlePic(getActivity(), item.getImage(), helper.getView(R.id.photo_img));

                }
            };
        }
    }

    public void getAdvertise() {
        AuthAPI.getInstance().getCommonAdvertise(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getAdvertise()---" + jsonResponse.toString());
                // This overwrites the shared advert list before the URLs are built, so initBanner
                // reads the advert links for this response.
                advertises = jsonResponse.getObjectToClass(new TypeToken<List<Advertise>>() {
                });
                ArrayList<String> urls = new ArrayList<String>();
                for (Advertise item : advertises) {
                    urls.add(item.getImage());
                }
                // The carousel field may already be null if the view went away before the
                // response, and initBanner checks for that.
                initBanner(getActivity(), urls, mCarouselView);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "getAdvertise()---" + jsonResponse.toString());
            }
        });
    }

    public void initBanner(Context context, ArrayList<String> urls, InfiniteIndicatorLayout mBanners) {
        if (mBanners != null) {
            // Old slides are removed first, because adverts are refetched on every initComponent
            // and repeated calls would otherwise stack duplicate slides.
            mBanners.removeAllSlider();
            // The image URLs were built from the advertises list in the same order, so index i
            // yields both the picture and the link. Three adverts give i = 0, 1, 2.
            for (int i = 0; i <= urls.size() - 1; i++) {
                final String url = advertises.get(i).getUrl();
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                textSliderView.image(urls.get(i))
                        .showImageResForEmpty(R.drawable.list_community_thumbnail_default)
                        .showImageResForError(R.drawable.list_community_thumbnail_default)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Only links containing the marker open an article. The text after
                                // the first colon is parsed as its id, so a link like
                                // "ArticleTo:42" opens article 42 and other links do nothing on
                                // click.
                                if (url.contains("ArticleTo")) {
                                    openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(Integer.valueOf(url.split(":")[1])));
                                }
                            }
                        });
                mBanners.addSlider(textSliderView);
            }
            mBanners.startAutoScroll();
            mBanners.setIndicatorPosition();
        }
    }

    @Override
    protected void getPagedData(int pageNumber) {
        // Later pages reuse whichever category is currently selected, so scrolling stays within
        // the chosen tab.
        getArticleList(categoryId, pageNumber);
    }

    private void getArticleList(int categoryId, final int pageNumber) {
        CommunityAPI.getInstance().getArticleList(String.valueOf(categoryId), String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getArticleList()---" + jsonResponse.toString());
                // totalPage is stored for the base class's paging before the results go in, so it
                // can tell whether more pages remain.
                totalPage = jsonResponse.getTotalPage();
                // pageNumber is captured as final so the callback reports the page that was asked
                // for, even if another request has gone out since.
                getPageDateCompleted(pageNumber, adapter, jsonResponse.getObjectToClass(new TypeToken<List<Article>>() {
                }));

            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "getArticleList()---" + jsonResponse.toString());

            }
        });
    }

    private void getCategoriesList() {
        CommunityAPI.getInstance().getCategoriesList(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getCategoriesList()---" + jsonResponse.toString());
                list = jsonResponse.getObjectToClass(new TypeToken<List<Classify>>() {
                });
                // Each guard covers a case: mTab is null if the view died before the reply, a
                // nonzero tab count means tabs already exist and must not be duplicated, and a
                // null or empty list leaves the screen without tabs or articles.
                if (mTab != null && mTab.getTabCount() == 0 && list != null && !list.isEmpty()) {
                    // At most three tabs are shown. With five categories only the first three
                    // appear, and with two or one category exactly that many tabs are created. The
                    // first tab is always added selected.
                    if (list.size() >= 3) {
                        mTab.addTab(mTab.newTab().setText(list.get(0).getName()), true);
                        mTab.addTab(mTab.newTab().setText(list.get(1).getName()), false);
                        mTab.addTab(mTab.newTab().setText(list.get(2).getName()), false);
                    } else if (list.size() == 2) {
                        mTab.addTab(mTab.newTab().setText(list.get(0).getName()), true);
                        mTab.addTab(mTab.newTab().setText(list.get(1).getName()), false);
                    } else {
                        mTab.addTab(mTab.newTab().setText(list.get(0).getName()), true);
                    }
                    // The first category becomes current and its page 1 is requested, matching the
                    // tab that was added selected.
                    categoryId = list.get(0).getId();
                    getArticleList(categoryId, 1);
                }

            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "getCategoriesList()---" + jsonResponse.toString());

            }
        });
    }

    public void initListPopup(View view) {
        // These three labels are fixed in this order, and both switches below rely on it: position
        // 0 means comments, 1 means favourites and 2 means search.
        String[] items = {"我的评论", "我的收藏", "查找"};
        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar_right_bomb_box));
        QuickAdapter<String> adapter = new QuickAdapter<String>(getActivity(), R.layout.item_popup_main, Arrays.asList(items)) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.menu_txt, item);
                // Icons are chosen by row position, not by label text, so reordering the items
                // array means changing this switch as well.
                switch (helper.getPosition()) {
                    case 0:
                        helper.setImageResource(R.id.menu_img, R.drawable.tb_icon_tabbar_comment);
                        break;
                    case 1:
                        helper.setImageResource(R.id.menu_img, R.drawable.tb_icon_tabbar_favorites);
                        break;
                    case 2:
                        helper.setImageResource(R.id.menu_img, R.drawable.tb_icon_tabbar_search);
                        break;
                }
            }
        };
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openActivityNotClose(MineCommentsActivity.class, null);
                        break;
                    case 1:
                        openActivityNotClose(ArticleListActivity.class, ArticleListActivity.toCollectionArticle());
                        break;
                    case 2:
                        openActivity(SearchArticleActivity.class, null);
                        break;
                }
                // The popup closes after any choice, including a position that matches no case.
                listPopupWindow.dismiss();
            }
        });

        // The popup is anchored to the toolbar button. The vertical offset of -20 is in pixels and
        // raises it slightly, while the width of 115 dp is converted to pixels for the current
        // screen density.
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setHorizontalOffset(0);
        listPopupWindow.setVerticalOffset(-20);
        listPopupWindow.setWidth(DisplayUtil.dip2px(getActivity(), 115));
        // Being modal, the popup takes focus while shown, so taps outside it close it instead of
        // reaching the screen behind.
        listPopupWindow.setModal(true);
    }

    /**
     * Every article in the adapter with the event's id gets the event's comment count stored as
     * its hits. The list is then redrawn once, even when no article matched.
     */
    public void onEventMainThread(final MessageEvent.CommentArtcleEvent event) {
        for (Article item : adapter.getData()) {
            if (item.getId() == event.getArtcleId()) {
                item.setHits(event.getCommentsCount());
            }
        }
        adapter.notifyDataSetChanged();
    }

}
