/*
 * Drives the community home tab, the category grid, the article details screen and its comments
 * screen in Robolectric as user "1", logged in before each test. Tests start a screen, wait until
 * list counts or labels show the data has arrived, then tap views and check which screen opens,
 * what toasts appear and, through detail(), what the server now records for the article.
 * assertOpened compares the next started intent with an expected class and extras and is shared
 * with CommunityListsTest; menu drives the home tab's popup menu. Tests that take the network down
 * restore it in a finally block so that later tests still reach the server.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.community.activity.ArticleClassificationListActivity;
import com.alravia.doctor.function.community.activity.ArticleDetailsActivity;
import com.alravia.doctor.function.community.activity.ArticleListActivity;
import com.alravia.doctor.function.community.activity.ClassificationSelectActivity;
import com.alravia.doctor.function.community.activity.MineCommentsActivity;
import com.alravia.doctor.function.community.activity.SearchArticleActivity;
import com.alravia.doctor.function.community.activity.ViewCommentsActivity;
import com.alravia.doctor.function.community.fragment.CommunityFragment;
import com.alravia.doctor.function.messages.activity.MessageDoctorProfileActivity;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.google.gson.JsonObject;
import com.zenlelin.library.activity.DisplayPhotoActivity;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Community: the home tab, categories, an article and its comments, against the stand-in server.
 * CommunityListsTest has my comments, my articles and collection, search and publishing.
 */
public class CommunityTest extends AppTestBase {

    @Before
    public void logIn() {
        loginAs("1");
    }

    @Test
    public void homeShowsTabsArticlesBannerLinkAndMenu() throws Exception {
        // The fragment is committed under the tag "community" so the detach and attach step can
        // find it by that tag later.
        final MainActivity main = start(MainActivity.class, null);
        // the community tab only toasts for now: its fragment is put in the container as the tab would
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CommunityFragment.getInstance(), "community").commit();
        // The list view does not exist until the fragment's view is built, so the condition checks
        // for null before reading its count.
        waitFor(() -> main.findViewById(R.id.list) != null && ((ListView) main.findViewById(R.id.list)).getCount() == 10);
        TabLayout tab = (TabLayout) main.findViewById(R.id.tab);
        // The tabs are built from the server's categories; the first tab's articles load without
        // any selection.
        assertEquals(3, tab.getTabCount());
        assertEquals("孕期知识", tab.getTabAt(0).getText());
        assertEquals("分娩准备", tab.getTabAt(2).getText());
        View list = main.findViewById(R.id.list);
        assertEquals("孕晚期数胎动的方法", rowText(list, 0, R.id.article_title_txt));

        // page 2 of the 15 articles comes with a pull up; another tab's page 1 replaces them
        pullUp((RefreshLayout) main.findViewById(R.id.refresh_layout));
        waitFor(() -> ((ListView) list).getCount() == 15);
        tab.getTabAt(1).select();
        // Selecting another tab replaces the 15 rows with that tab's page one, which holds 3
        // articles.
        waitFor(() -> ((ListView) list).getCount() == 3);
        assertEquals("如何读懂胎心监护报告", rowText(list, 0, R.id.article_title_txt));
        ((ListView) list).performItemClick(row(list, 0), 0, 0);
        assertOpened(main, ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(1));

        // the banner's first advert links "ArticleTo:1"
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.carousel_view)).getChildAt(0);
        assertEquals(3, pager.getChildCount());
        // Only the page whose left edge equals the pager's scroll offset is the one on screen, so
        // only that page is clicked, whatever order the pager keeps its children in.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertOpened(main, ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(1));

        // the fragment's view made anew (a pager paging away and back) gets its tabs and first tab's articles again
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("community");
        // commitNow runs each transaction at once, so the fragment's view is torn down and rebuilt
        // before the wait starts.
        main.getSupportFragmentManager().beginTransaction().detach(community).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(community).commitNow();
        // After the rebuild the first tab's articles show again, although the second tab was
        // selected before the detach.
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tab)).getTabCount() == 3
                && "孕晚期数胎动的方法".equals(rowText(main.findViewById(R.id.list), 0, R.id.article_title_txt)));

        main.findViewById(R.id.class_btn).performClick();
        // The category button opens the grid in its no-result mode.
        assertOpened(main, ClassificationSelectActivity.class, ClassificationSelectActivity.selectNoResult());
        // Menu positions 0, 1 and 2 open the user's comments, the collection and search, in that
        // order.
        menu(main, 0);
        assertOpened(main, MineCommentsActivity.class, null);
        menu(main, 1);
        assertOpened(main, ArticleListActivity.class, ArticleListActivity.toCollectionArticle());
        menu(main, 2);
        assertOpened(main, SearchArticleActivity.class, null);
    }

    @Test
    public void categoryGridOpensTheCategorysArticles() throws Exception {
        final ClassificationSelectActivity select = start(ClassificationSelectActivity.class, ClassificationSelectActivity.selectNoResult());
        final RecyclerView grid = (RecyclerView) select.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 4);
        // In no-result mode the toolbar button has no label, and a tap on a category opens its
        // articles instead of returning a result.
        assertEquals("", text(select, R.id.toolbar_btn));
        row(grid, 1).performClick();
        // The grid closes itself as it opens the list, so the category list replaces it.
        assertTrue(select.isFinishing());
        Activity articles = next(select);
        assertEquals(ArticleClassificationListActivity.class, articles.getClass());
        // Row 1 is the second category, and its name becomes the title of the article list.
        assertEquals("胎心监护", text(articles, R.id.toolbar_title));
        final ListView list = (ListView) articles.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 3);
        assertEquals("双胎妊娠的胎心监护", rowText(list, 2, R.id.article_title_txt));
        list.performItemClick(row(list, 2), 2, 0);
        // Row 2 of this category is article 8.
        assertOpened(articles, ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(8));
    }

    @Test
    public void categoryConfirmBeforeAnyCategoryLoadedStaysOpen() throws Exception {
        // With the network down no category ever loads, so the confirm has nothing chosen and the
        // screen must stay open.
        networkDown();
        try {
            ClassificationSelectActivity select = start(ClassificationSelectActivity.class, null);
            // settle lets the failed load run its course before the confirm is tapped.
            settle();
            select.findViewById(R.id.toolbar_btn).performClick();
            assertFalse(select.isFinishing());
        } finally {
            networkBack();
        }
    }

    @Test
    public void articleNotLoadedIgnoresCollectPraiseShareAndPicture() throws Exception {
        // Id 99 leaves the screen with no article loaded, so all four taps must do nothing.
        ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(99));
        settle();
        details.findViewById(R.id.collection_img).performClick();
        details.findViewById(R.id.praised_count_txt).performClick();
        details.findViewById(R.id.share_img).performClick();
        details.findViewById(R.id.picture).performClick();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No share dialog and no photo screen may result from the taps.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void articleCollectAndPraiseToggle() throws Exception {
        final ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(6));
        final TextView praise = (TextView) details.findViewById(R.id.praised_count_txt);
        // The praise label is waited on as the sign that the details have loaded; article 6 starts
        // praised once by doctor 1.
        waitFor(() -> "1 赞".equals(praise.getText().toString()));
        assertEquals("王建华", text(details, R.id.name_txt));
        assertEquals("医生", text(details, R.id.user_type));
        assertEquals("孕期营养补充要点", text(details, R.id.article_title_txt));
        assertEquals("1评论", text(details, R.id.toolbar_btn));
        // The article body is not text but a web page at the URL CommunityAPI builds for the id.
        assertEquals(CommunityAPI.getInstance().getArticleUrl(6),
                shadowOf((WebView) details.findViewById(R.id.article_content_web)).getLastLoadedUrl());

        // Each tap on the collect icon flips the server's favorited flag for doctor 1, and a toast
        // confirms each direction.
        details.findViewById(R.id.collection_img).performClick();
        waitFor(() -> "收藏成功".equals(latestToast()));
        assertTrue(detail(6).get("favorited").getAsBoolean());
        details.findViewById(R.id.collection_img).performClick();
        waitFor(() -> "取消收藏成功".equals(latestToast()));
        assertFalse(detail(6).get("favorited").getAsBoolean());

        // Since doctor 1 already praised article 6, the first tap takes the count from 1 to 0 and
        // the second restores it to 1.
        praise.performClick();
        waitFor(() -> "0 赞".equals(praise.getText().toString()));
        assertFalse(detail(6).get("praised").getAsBoolean());
        praise.performClick();
        waitFor(() -> "1 赞".equals(praise.getText().toString()));
        assertEquals(1, detail(6).get("praiseCount").getAsInt());
    }

    @Test
    public void articleCommentRefusedEmptyThenCounted() throws Exception {
        final ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(5));
        // The wait is for both the comment count and the author, so the empty-comment check cannot
        // race the loading.
        waitFor(() -> "0评论".equals(text(details, R.id.toolbar_btn)) && !text(details, R.id.name_txt).isEmpty());
        // An empty comment is refused on the device; after settle the server's hits, used here as
        // the comment count, are still 0.
        details.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入评论内容", latestToast());
        settle();
        assertEquals(0, detail(5).get("hits").getAsInt());

        ((EditText) details.findViewById(R.id.evaluation_edit)).setText("何时去医院最合适？");
        // A sent comment raises the count label and the server's hits to 1 and clears the edit
        // field.
        details.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "1评论".equals(text(details, R.id.toolbar_btn)));
        assertEquals("评论成功", latestToast());
        assertEquals("", text(details, R.id.evaluation_edit));
        assertEquals(1, detail(5).get("hits").getAsInt());
    }

    @Test
    public void articleGoneFromTheServerRefusesCollectAndComment() throws Exception {
        final ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(7));
        waitFor(() -> "产后恢复的注意事项".equals(text(details, R.id.article_title_txt)));
        // Article 7 is deleted on the server, with user id "2" and code 20000, while the screen
        // still shows it.
        assertEquals(20000, post(APP + "/doctor/article/delete.json", "id", "2", "articleId", "7").get("code").getAsInt());
        details.findViewById(R.id.collection_img).performClick();
        // Collecting a deleted article fails with a toast, and the icon does not flip.
        waitFor(() -> "收藏失败".equals(latestToast()));
        ((EditText) details.findViewById(R.id.evaluation_edit)).setText("谢谢医生");
        details.findViewById(R.id.ok_btn).performClick();
        // The comment is refused with the server's not-found message; the count stays at 0 and the
        // typed text is kept for another try.
        waitFor(() -> "帖子不存在".equals(latestToast()));
        assertEquals("0评论", text(details, R.id.toolbar_btn));
        assertEquals("谢谢医生", text(details, R.id.evaluation_edit));
    }

    @Test
    public void articlePicturesAndShare() throws Exception {
        final ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(1));
        waitFor(() -> !text(details, R.id.name_txt).isEmpty());
        // The picture tap passes the article's image URLs, in order, to the photo viewer.
        details.findViewById(R.id.picture).performClick();
        Intent photos = shadowOf(details).getNextStartedActivity();
        assertEquals(DisplayPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://app-server.example/files/article/1-1.png", "http://app-server.example/files/article/1-2.png"},
                photos.getStringArrayExtra(DisplayPhotoActivity.KEY_IMAGE_PATHS));

        details.findViewById(R.id.share_img).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the platform dialog leads to the system chooser, whose EXTRA_INTENT holds the
        // ACTION_SEND intent being offered.
        shadowOf(platforms).clickOnItem(1);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("如何读懂胎心监护报告", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the article's URL and may carry other text before it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(CommunityAPI.getInstance().getArticleUrl(1)));
    }

    @Test
    public void commentsPagedReplyAndAvatarsOpenProfiles() throws Exception {
        ArticleDetailsActivity details = start(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(2));
        // Article 2 has 11 comments, so the comments screen shows 10 on page one and 10 + 1 = 11
        // after a pull-up.
        waitFor(() -> "11评论".equals(text(details, R.id.toolbar_btn)));
        details.findViewById(R.id.toolbar_btn).performClick();
        final Activity comments = next(details);
        assertEquals(ViewCommentsActivity.class, comments.getClass());
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("第10条提问", rowText(list, 0, R.id.comment_txt));
        // A pregnant user's avatar opens her info screen with her id, "11"; a doctor's avatar
        // opens the doctor profile instead, as the last step checks.
        row(list, 0).findViewById(R.id.avatar).performClick();
        assertOpened(comments, MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle("11"));

        pullUp((RefreshLayout) comments.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // empty is ignored; a reply reloads page 1 in place of the rows shown
        comments.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals(11, detail(2).get("hits").getAsInt());
        ((EditText) comments.findViewById(R.id.evaluation_edit)).setText("不需要空腹。");
        comments.findViewById(R.id.ok_btn).performClick();
        // A reply reloads page one in place of the 11 rows: 10 rows, the new reply first and
        // written by doctor 1.
        waitFor(() -> "不需要空腹。".equals(rowText(list, 0, R.id.comment_txt)));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("王建华", rowText(list, 0, R.id.name_txt));
        // The details screen behind also shows the new total of 12 without being reopened.
        assertEquals("12评论", text(details, R.id.toolbar_btn));
        row(list, 0).findViewById(R.id.avatar).performClick();
        assertOpened(comments, MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle("1"));
    }

    // ---- helpers ----

    /** Asserts the screen opened next is cls, with the extras given (null: none); CommunityListsTest uses it too. */
    static void assertOpened(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if (extras == null) {
            assertNull(intent.getExtras());
            return;
        }
        for (String key : extras.keySet()) {
            assertEquals(key, extras.get(key), intent.getExtras().get(key));
        }
    }

    /** Picks an item of the community tab's popup menu. */
    private static void menu(Activity main, int position) {
        // The toolbar button opens the menu as a PopupWindow, taken from the application's shadow
        // as the latest one shown.
        main.findViewById(R.id.toolbar_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // The item view is built through the adapter with no recycled view, and its position
        // doubles as the id. The popup must close once an item is picked.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        assertFalse(popup.isShowing());
    }

    /** The article as the server has it for doctor 1. */
    private static JsonObject detail(int articleId) throws Exception {
        // doctorId "1" makes the per-user flags, favorited and praised, those of the logged-in
        // doctor.
        return post(APP + "/doctor/article/detail.json", "id", String.valueOf(articleId), "doctorId", "1")
                .getAsJsonObject("object");
    }
}
