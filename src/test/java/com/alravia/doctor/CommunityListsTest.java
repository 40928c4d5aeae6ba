/*
 * Drives the community list, search and publishing screens in Robolectric as user "1", who is
 * logged in before each test. Each test starts a screen, waits on adapter counts, acts through
 * view clicks, editor actions or delivered activity results, and checks both what the screen shows
 * and what the server's JSON endpoints return afterwards. Pages arrive in tens, so page-one counts
 * of 10 and the totals after a pull-up show whether rows were appended or replaced. The
 * screen-opening check comes from CommunityTest.assertOpened, which consumes the next started
 * intent, so each action that opens a screen is checked before the next one.
 */
package com.alravia.doctor;

import static com.alravia.doctor.CommunityTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.alravia.doctor.function.community.activity.ArticleDetailsActivity;
import com.alravia.doctor.function.community.activity.ArticleListActivity;
import com.alravia.doctor.function.community.activity.ClassificationSelectActivity;
import com.alravia.doctor.function.community.activity.MineCommentsActivity;
import com.alravia.doctor.function.community.activity.ReleaseArticleActivity;
import com.alravia.doctor.function.community.activity.SearchArticleActivity;
import com.google.gson.JsonObject;
import com.zenlelin.library.activity.PhotoWallActivity;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * Community: my comments, my articles and collection, search and publishing, against the stand-in server.
 */
public class CommunityListsTest extends AppTestBase {

    @Before
    public void logIn() {
        loginAs("1");
    }

    @Test
    public void mineCommentsOpenOnOthersCommentsThenMine() throws Exception {
        // With null extras the screen opens with no bundle and lands on its first tab, which the
        // next assertions check as selected.
        final MineCommentsActivity mine = start(MineCommentsActivity.class, null);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(((TabLayout) mine.findViewById(R.id.tab)).getTabAt(0).isSelected());
        assertEquals("张丽", rowText(list, 0, R.id.name_txt));
        assertEquals("胎心监护前需要做哪些准备", rowText(list, 0, R.id.title_txt));
        // A pull-up appends the next page to the rows already shown: 10 + 6 = 16, so this tab's
        // second page holds 6 comments.
        pullUp((RefreshLayout) mine.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        ((TabLayout) mine.findViewById(R.id.tab)).getTabAt(1).select();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("王建华", rowText(list, 0, R.id.name_txt));
        assertEquals("结果正常，继续保持。", rowText(list, 0, R.id.content_txt));
        // The click goes to the row's title view, not the whole row, and opens the commented
        // article; only the keys that newBundle(4) sets are compared.
        row(list, 0).findViewById(R.id.title_txt).performClick();
        assertOpened(mine, ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(4));
    }

    @Test
    public void myArticlesDeleteTheTickedOnes() throws Exception {
        // toMineArticle and toCollectionArticle pick two modes of the same ArticleListActivity;
        // the toolbar title tells them apart.
        final ArticleListActivity articles = start(ArticleListActivity.class, ArticleListActivity.toMineArticle());
        final RecyclerView list = (RecyclerView) articles.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("我的帖子", text(articles, R.id.toolbar_title));
        pullUp((RefreshLayout) articles.findViewById(R.id.refresh_layout));
        // Only growth past the first page is checked here, not an exact second-page size.
        waitFor(() -> list.getAdapter().getItemCount() > 10);

        // The toolbar button switches on edit mode, which shows the edit toolbar and a tick
        // control on each row.
        articles.findViewById(R.id.toolbar_btn).performClick();
        assertEquals(View.VISIBLE, articles.findViewById(R.id.edit_toolbar).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.select_btn).getVisibility());
        // With nothing ticked the confirm is refused with a toast before any request is sent, and
        // the list keeps its rows.
        articles.findViewById(R.id.ok_btn).performClick();
        assertEquals("请勾选帖子", latestToast());
        assertEquals("临产的信号有哪些", rowText(list, 2, R.id.article_title_txt));
        // In edit mode a row click ticks the row instead of opening it, and the confirm button
        // takes its delete label.
        row(list, 2).performClick();
        assertEquals("删除", text(articles, R.id.ok_btn));
        articles.findViewById(R.id.ok_btn).performClick();
        // After the delete the list goes back to exactly 10 rows and edit mode ends. That shows
        // page one is reloaded, not the one row dropped from the longer list, and row 2 now holds
        // the article that followed.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, articles.findViewById(R.id.edit_toolbar).getVisibility());
        assertEquals("孕期营养补充要点", rowText(list, 2, R.id.article_title_txt));
        // Article 5 was the ticked row, so its detail lookup now returns code 40002 instead of the
        // article.
        assertEquals(40002, post(APP + "/doctor/article/detail.json", "id", "5").get("code").getAsInt());
    }

    @Test
    public void collectionSelectAllAndUncollect() throws Exception {
        final ArticleListActivity articles = start(ArticleListActivity.class, ArticleListActivity.toCollectionArticle());
        final RecyclerView list = (RecyclerView) articles.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("我的收藏", text(articles, R.id.toolbar_title));
        pullUp((RefreshLayout) articles.findViewById(R.id.refresh_layout));
        // 10 + 5 = 15: the collection's second page holds 5 articles.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        articles.findViewById(R.id.toolbar_btn).performClick();
        // Select-all ticks every loaded row, including the 5 appended by the pull-up, and the loop
        // checks all 15.
        articles.findViewById(R.id.check_all_img).performClick();
        for (int i = 0; i < 15; i++) {
            ImageView tick = (ImageView) row(list, i).findViewById(R.id.select_btn);
            // The tick is checked through the resource id its drawable was created from, which the
            // shadow records.
            assertEquals(R.drawable.diagnosis_icon_round_pre, shadowOf(tick.getDrawable()).getCreatedFromResId());
        }
        // In collection mode the confirm button carries a different label from the delete label
        // used for the user's own articles.
        assertEquals("取消", text(articles, R.id.ok_btn));
        articles.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The favourites endpoint for user "1" must come back empty, so all 15 were uncollected on
        // the server and not only hidden.
        assertEquals(0, post(APP + "/doctor/article/favourites.json", "id", "1").getAsJsonArray("object").size());
    }

    @Test
    public void myArticlesReloadPageOneOnResume() throws Exception {
        // The screen is built with an ActivityController instead of start so that the test can
        // drive the pause and resume later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtras(ArticleListActivity.toMineArticle());
        ActivityController<ArticleListActivity> controller = Robolectric.buildActivity(ArticleListActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pullUp((RefreshLayout) controller.get().findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Resuming reloads page one, so the appended rows are dropped and the count falls back to
        // 10.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void searchByKeywordPagedAndANewSearchReplaces() throws Exception {
        final SearchArticleActivity search = start(SearchArticleActivity.class, null);
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.list);
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        // A search action on an empty field is refused with a toast, and no request is made.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", latestToast());

        keyword.setText("问答");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pullUp((RefreshLayout) search.findViewById(R.id.refresh_layout));
        // 10 + 2 = 12: this keyword matches 12 articles across two pages.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        keyword.setText("胎心");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword replaces the previous results with its own first page: 4 rows, not 16.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("如何读懂胎心监护报告", rowText(list, 0, R.id.article_title_txt));
        row(list, 0).performClick();
        assertOpened(search, ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(1));
    }

    /**
     * Runs under Robolectric's native graphics mode, unlike the other tests here. Publishing
     * checks its fields in order, category, then title, then content, and each gap gets its own
     * toast.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void releaseNeedsCategoryTitleContentAndTakesUpToThreePictures() throws Exception {
        final ReleaseArticleActivity release = start(ReleaseArticleActivity.class, null);
        release.findViewById(R.id.toolbar_btn).performClick();
        assertEquals("请选择所属分类", latestToast());

        // the category picker, left without confirming, then confirmed
        release.findViewById(R.id.class_btn).performClick();
        // The first pick is answered with the picker's cancel code; the button is clicked again to
        // start a fresh pick whose intent is kept for the confirmed result.
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        shadowOf(release).receiveResult(pick.intent, ClassificationSelectActivity.RESULT_CODE_CANCEL, null);
        release.findViewById(R.id.class_btn).performClick();
        pick = shadowOf(release).getNextStartedActivityForResult();
        // next(release) gives the picker activity itself, so its grid can be driven; its result is
        // handed back by hand through receiveResult.
        final Activity picker = next(release);
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 4);
        // Opened from this screen, the picker shows a confirm label on its toolbar; opened with
        // selectNoResult, that label is empty, as CommunityTest checks.
        assertEquals("确定", text(picker, R.id.toolbar_btn));
        // Row 3 is the fourth category, which the server later stores as categoryId 4.
        row(grid, 3).performClick();
        picker.findViewById(R.id.toolbar_btn).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(release).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("产后护理", text(release, R.id.class_btn));

        release.findViewById(R.id.toolbar_btn).performClick();
        assertEquals("文章标题不能为空", latestToast());
        ((EditText) release.findViewById(R.id.article_title)).setText("产后第一周");
        release.findViewById(R.id.toolbar_btn).performClick();
        assertEquals("文章内容不能为空", latestToast());
        ((EditText) release.findViewById(R.id.article_content)).setText("注意休息，按时复查。");

        // three pictures from the photo wall; long-press removes one
        release.findViewById(R.id.article_image).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(PhotoWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        // With no pictures yet the photo wall may return up to 3; filling all 3 hides the add
        // button.
        assertEquals(3, wall.intent.getIntExtra(PhotoWallActivity.KEY_MAX, 0));
        shadowOf(release).receiveResult(wall.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PhotoWallActivity.KEY_RESULT, new String[]{picture("a").getPath(), picture("b").getPath(), picture("c").getPath()}));
        ViewGroup images = (ViewGroup) release.findViewById(R.id.images_layout);
        assertEquals(3, images.getChildCount());
        assertEquals(View.GONE, release.findViewById(R.id.article_image).getVisibility());
        // A long press asks for confirmation in a dialog, and only its ok button removes the
        // picture.
        images.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(2, images.getChildCount());
        assertEquals(View.VISIBLE, release.findViewById(R.id.article_image).getVisibility());
        release.findViewById(R.id.article_image).performClick();
        // With 2 pictures kept, the wall is now limited to 3 - 2 = 1 more.
        assertEquals(1, shadowOf(release).getNextStartedActivityForResult().intent.getIntExtra(PhotoWallActivity.KEY_MAX, 0));

        // a gallery picture whose row is gone adds nothing
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{MediaStore.Images.Media.DATA}); }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // selectPicFromLocal is called directly because the test has no view that starts the
        // gallery pick.
        release.selectPicFromLocal();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals("找不到图片", latestToast());
        assertEquals(2, images.getChildCount());

        release.findViewById(R.id.toolbar_btn).performClick();
        // With every field set, publishing succeeds; the test waits on the toast because the
        // request is asynchronous.
        waitFor(() -> "发布成功".equals(latestToast()));
        assertTrue(release.isFinishing());
        // The new article is found by searching for its title, and the first result's id is used
        // for the detail lookup.
        JsonObject found = post(APP + "/doctor/article/search.json", "keyword", "产后第一周")
                .getAsJsonArray("object").get(0).getAsJsonObject();
        assertEquals(4, found.get("categoryId").getAsInt());
        JsonObject stored = post(APP + "/doctor/article/detail.json", "id", found.get("id").getAsString()).getAsJsonObject("object");
        assertEquals("注意休息，按时复查。", stored.get("content").getAsString());
        // The server keeps 2 images, the 3 chosen minus the one removed, and the failed gallery
        // pick added none.
        assertEquals(2, stored.getAsJsonArray("images").size());
    }
}
