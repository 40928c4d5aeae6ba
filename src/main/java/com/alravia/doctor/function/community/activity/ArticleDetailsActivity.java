/*
 * Shows one community article and lets the user act on it. The article id comes from the intent
 * extras built by newBundle, and a details request fills the author, title, text, web view,
 * favourite, praise and comment-count views. The tap handlers favourite or unfavourite, praise or
 * unpraise, comment, share, open the comments list or show the picture full screen. The details
 * object loads asynchronously, and most handlers do nothing while it is null. Each success
 * callback updates that object in place. A successful comment posts an EventBus event, and
 * onEventMainThread uses it to refresh the toolbar count.
 */
package com.alravia.doctor.function.community.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.ArticleDetails;
import com.alravia.doctor.bean.Author;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.utils.AlraviaUtil;

import de.greenrobot.event.EventBus;

/**
 * 文章详情
 */
public class ArticleDetailsActivity extends FrameActivity {

	/**
	 * newBundle writes the article id under this key, and receiveDataFromPreActivity reads it
	 * back.
	 */
	private static final String KEY_ARTICLE_ID = "key_article_id";
	
	/**
	 * These fields are package-private so the generated injector can assign them.
	 */
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.avatar)
	ImageView mAvatar;
	@InjectView(R.id.name_txt)
	TextView mNameTxt;
	@InjectView(R.id.time_txt)
	TextView mTimeTxt;
	@InjectView(R.id.article_title_txt)
	TextView mArticleTitleTxt;
	@InjectView(R.id.article_content_txt)
	TextView mArticleContentTxt;
	@InjectView(R.id.article_content_web)
	WebView mArticleContentWeb;
	@InjectView(R.id.picture_rel)
	RelativeLayout mPictureRel;
	@InjectView(R.id.picture)
	ImageView mPicture;
	@InjectView(R.id.toolbar_btn)
	TextView mToolbarBtn;
	@InjectView(R.id.photo_number_txt)
	TextView mPhotoNumberTxt;
	@InjectView(R.id.user_type)
    TextView mUserType;
	@InjectView(R.id.evaluation_edit)
    EditText mEvaluationEdit;
	@InjectView(R.id.collection_img)
    ImageView mCollectionImg;
	@InjectView(R.id.share_img)
    ImageView mShareImg;
	@InjectView(R.id.praised_count_txt)
    TextView mPraisedCountTxt;
	@InjectView(R.id.ok_btn)
    Button mOkBtn;
	
	/**
	 * Stays -1 only when the intent has no extras, and every request then sends "-1" as the id.
	 */
	private int articleId = -1;
	/**
	 * Null until getArticleDetails succeeds, and taps on collect, praise, share and the picture do
	 * nothing until then. The click handlers, showShare and the success callbacks below read it,
	 * and it is the only local copy of the favourite, praise and comment state.
	 */
	private ArticleDetails articleDetails;
	
	/**
	 * Callers pass this bundle as the extras when opening this activity, so the id lands under
	 * KEY_ARTICLE_ID.
	 */
	public static Bundle newBundle(int articleId) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ARTICLE_ID, articleId);
		return bundle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_article_details;// 设置Activity布局文件
	}

	@Override
	protected void receiveDataFromPreActivity() {
		Bundle bundle = getIntent().getExtras();
    	if (bundle != null) {
    		// Bundle.getInt returns 0 when the key is absent, so extras that lack the key give an
    		// id of 0, not -1.
    		articleId = bundle.getInt(KEY_ARTICLE_ID);
    	}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initComponent() {
		// "0评论" is a placeholder; bindArticleDetails replaces it with the real count once the
		// details arrive.
		setToolbar(mToolbar, "0评论");// toolbar;
		mToolbarBtn.setBackgroundResource(R.drawable.list_comment_bubbles);
		
		// 请求网络数据
		getArticleDetails(articleId);
	}

	@Override
	protected void initListener() {
		// 收藏
		mCollectionImg.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Taps made before the details load are ignored, because the favourite flag is not
				// known yet.
				if (articleDetails == null) {
					return;
				}
				// The local flag flips only in the success callback, so until a response comes
				// back every tap sends the same request again.
				if (articleDetails.isFavorited()) {
					uncollectionArticle(articleId);
				} else {
					collectionArticle(articleId);
				}
			}
		});
		// 分享
		mShareImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (articleDetails == null) {
					return;
				}
				showShare();
			}
		});
		// 点赞
		mPraisedCountTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (articleDetails == null) {
					return;
				}
				if (articleDetails.isPraised()) {
					unpraiseArticle(articleId);
				} else {
					praiseArticle(articleId);
				}
			}
		});
		// 评论
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commenting does not wait for the details to load; it needs only the article id
				// and the typed text.
				String text = mEvaluationEdit.getText().toString();
				// Empty text shows a prompt and sends no request.
				if (StringUtil.isEmpty(text)) {
					showToast("请输入评论内容");
					return;
				}
				commentArticle(articleId, text);
			}
		});
		
		// The toolbar button opens the comments list for the same id, whether or not the details
		// have loaded.
		setToolbarBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 文章评论列表
				openActivityNotClose(ViewCommentsActivity.class, 
    					ViewCommentsActivity.newBundle(articleId));
			}
		});
		
		mPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 查看文章大图
				if (articleDetails == null) {
					return;
				}
				// The viewer opens at index 0 of the article's image list.
				ZenlelinUtil.openDisplayPhotoActivity(ArticleDetailsActivity.this, articleDetails.getImages(), 0, R.drawable.ic_launcher);
			}
		});
	}
	
	/**
	 * Called only from the getArticleDetails success callback. When the author is null, the name,
	 * avatar and type label keep their layout defaults. Only the types "DOCTOR" and "GRAVIDA"
	 * change the label, and any other type leaves it as it was. The GRAVIDA branch sets the text
	 * but makes the label INVISIBLE, so it still takes up space.
	 */
	private void bindArticleDetails(ArticleDetails article) {
		Author author = article.getAuthor();
		if (author != null) {
			
			mNameTxt.setText(author.getNickname());
			
			AlraviaUtil.loadAvatar(this, author.getAvatar(), mAvatar);// 加载头像
			
			if ("DOCTOR".equals(author.getType())) {
                // 医生
                mUserType.setText("医生");
                mUserType.setVisibility(View.VISIBLE);
			} else if ("GRAVIDA".equals(author.getType())) {
                // 孕妇
                mUserType.setText("孕妇");
                mUserType.setVisibility(View.INVISIBLE);
			}
			
		}
		
		mTimeTxt.setText(article.getCreateDate());
		mArticleTitleTxt.setText(article.getTitle());
		mArticleContentTxt.setText(article.getContent());
		// The web view URL is built from the activity's articleId rather than from the response,
		// and showShare uses the same URL. The next line shows getHits as the comment count, so 12
		// hits gives "12评论".
		mArticleContentWeb.loadUrl(CommunityAPI.getInstance().getArticleUrl(articleId));
		// 动态评论
		mToolbarBtn.setText(article.getHits() + "评论");

		// 收藏
		if (article.isFavorited()) {
			mCollectionImg.setImageResource(R.drawable.text_collection_pressed);
		} else {
			mCollectionImg.setImageResource(R.drawable.text_collection_normal);
		}
		
		// 点赞
		if (article.isPraised()) {
			setDrawableTop(mPraisedCountTxt, R.drawable.text_praise_pressed);
		} else {
			setDrawableTop(mPraisedCountTxt, R.drawable.text_praise_normal);
		}
		
		// A praise count of 5 shows as "5 赞".
		mPraisedCountTxt.setText(article.getPraiseCount() + " 赞");
	}

	/**
	 * 设置点赞图片
	 * @param id
	 */
	private void setDrawableTop(TextView txt, int id) {
		// setCompoundDrawables draws a drawable only if its bounds are set, so they are set to its
		// minimum size first.
		Drawable dra = getResources().getDrawable(id);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		txt.setCompoundDrawables(null, dra, null, null);
	}
	
	/**
	 * 收藏文章
	 * @param articleId
	 */
	private void collectionArticle(int articleId) {
		// On success this updates both the local flag and the icon, so the next tap unfavourites.
		// On failure it only shows a toast, and the state stays the same.
		CommunityAPI.getInstance().collectionArticle(String.valueOf(articleId), new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "collectionArticle()---" + jsonResponse.toString());
				showToast("收藏成功");
				
				articleDetails.setFavorited(true);
				mCollectionImg.setImageResource(R.drawable.text_collection_pressed);
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "collectionArticle()---" + jsonResponse.toString());
				showToast("收藏失败");
			}
		});
	}
	
	/**
	 * 取消收藏文章
	 * @param articleId
	 */
	private void uncollectionArticle(int articleId) {
		// Unlike collectionArticle, a failure here is only logged, with no toast.
		CommunityAPI.getInstance().uncollectionArticle(String.valueOf(articleId), new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "uncollectionArticle()---" + jsonResponse.toString());
				showToast("取消收藏成功");
				
				articleDetails.setFavorited(false);
				mCollectionImg.setImageResource(R.drawable.text_collection_normal);
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "uncollectionArticle()---" + jsonResponse.toString());
			}
		});
	}
	
	/**
	 * 获取文章详情
	 * @param articleId
	 */
	private void getArticleDetails(int articleId) {
		
		// On success, the parsed object becomes the shared articleDetails and is bound to the
		// views. On failure the error is only logged, so articleDetails stays null, the guarded
		// taps do nothing and the toolbar keeps "0评论".
		CommunityAPI.getInstance().getArticleDetails(String.valueOf(articleId), new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "getArticleDetails()---" + jsonResponse.toString());
				articleDetails = jsonResponse.getObjectToClass(ArticleDetails.class);
				
				// 更新UI
				bindArticleDetails(articleDetails);
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "getArticleDetails()---" + jsonResponse.toString());
			}
		});
	}
	
	/**
	 * 点赞文章
	 * @param articleId
	 */
	private void praiseArticle(int articleId) {
		CommunityAPI.getInstance().praiseArticle(String.valueOf(articleId), new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "praiseArticle()---" + jsonResponse.toString());
				
				articleDetails.setPraised(true);
				// The count is adjusted locally instead of being fetched again, so 5 becomes 6 and
				// shows as "6 赞".
				articleDetails.setPraiseCount(articleDetails.getPraiseCount() + 1);
				mPraisedCountTxt.setText(articleDetails.getPraiseCount() + " 赞");
				setDrawableTop(mPraisedCountTxt, R.drawable.text_praise_pressed);
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "praiseArticle()---" + jsonResponse.toString());
			}
		});
	}
	
	/**
	 * 取消点赞文章
	 * @param articleId
	 */
	private void unpraiseArticle(int articleId) {
		CommunityAPI.getInstance().unpraiseArticle(String.valueOf(articleId), new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "unpraiseArticle()---" + jsonResponse.toString());
				
				articleDetails.setPraised(false);
				// The count drops by one, so 6 becomes 5 and shows as "5 赞". The praised flag is
				// cleared so the next tap praises again.
				articleDetails.setPraiseCount(articleDetails.getPraiseCount() - 1);
				mPraisedCountTxt.setText(articleDetails.getPraiseCount() + " 赞");
				setDrawableTop(mPraisedCountTxt, R.drawable.text_praise_normal);
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "unpraiseArticle()---" + jsonResponse.toString());
			}
		});
	}
	
	/**
	 * 对文章的评论
	 * @param articleId
	 */
	private void commentArticle(int articleId, String content) {
		// On success the input box is cleared. The server's message is shown only on failure.
		CommunityAPI.getInstance().commentArticle(String.valueOf(articleId), content, new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "commentArticle()---" + jsonResponse.toString());
				showToast("评论成功");
				
				mEvaluationEdit.setText("");
				// getHits is used as the comment count. The toolbar text is not set here but in
				// onEventMainThread, when the posted event reaches it. Before the details have
				// loaded there is no count here to raise.
				if (articleDetails != null) {
					articleDetails.setHits(articleDetails.getHits() + 1);
					
					// 发送评论数更新事件
					EventBus.getDefault().post(new MessageEvent.CommentArtcleEvent(ArticleDetailsActivity.this.articleId, articleDetails.getHits()));
				}
			}
			
			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "commentArticle()---" + jsonResponse.toString());
				// The failure toast shows the server's own message, not fixed text.
				showToast(jsonResponse.getMessage());
			}
		});
	}
	
	/**
	 * 收到自定义消息
	 * @param event
	 */
	public void onEventMainThread(MessageEvent.CommentArtcleEvent event) {
		// Events for other articles are ignored. This activity also handles the event it posts
		// itself, which is how its toolbar count goes up after a comment.
		if (articleId == event.getArtcleId()) {
			mToolbarBtn.setText(event.getCommentsCount() + "评论");
		}
	}
	
	/**
     * 显示分享
     */
    private void showShare() {
    	// The values are copied into finals so the share callback can read them after the user
    	// picks a platform.
    	final String url = CommunityAPI.getInstance().getArticleUrl(articleId);
    	final String title = articleDetails.getTitle();
    	final String content = articleDetails.getContent();
    	
    	// The SDK is initialised before the OnekeyShare instance is built and shown.
    	ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 

    	oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

    		@Override
    		public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
    			// Only these two platform names get a title, text, URL and image. oks itself is
    			// given none of these, so the other platforms receive no article data from this
    			// code.
    			if (platform.getName().equals("WechatMoments")) {
    				// 置标题
    				paramsToShare.setTitle(title);
    				paramsToShare.setText(content);
    				paramsToShare.setUrl(url);
    				paramsToShare.setShareType(4);// 分享网页类型
    				
    				// Decodes the launcher icon as the thumbnail each time a share goes to one of
    				// these platforms.
    				paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    			} else if (platform.getName().equals("Wechat")) {
    				paramsToShare.setTitle(title);
    				paramsToShare.setText(content);
    				paramsToShare.setShareType(4);// 分享网页类型
    				paramsToShare.setUrl(url);
    				
    				paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    			}

    		}

    	});
         
        // Shows the platform picker, and onShare runs only after the user chooses a platform.
        oks.show(this);
    }

}
