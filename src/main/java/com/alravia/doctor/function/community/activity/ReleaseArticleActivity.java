/*
 * Lets the user compose an article with a category, a title, content and up to three images, then
 * submits it through CommunityAPI. The category comes back from ClassificationSelectActivity
 * through onActivityResult. Images come from the photo wall picker, the gallery or the camera, and
 * each decoded bitmap goes through addSelectPhoto, which compresses it, appends it to the images
 * list and adds a thumbnail to mImagesLayout. The images list and the thumbnail row are kept in
 * step, because a long-press delete removes the entry from both. The toolbar button validates the
 * fields and uploads them, and it closes the screen on success.
 */
package com.alravia.doctor.function.community.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.easemob.util.PathUtil;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.photowall.PhotoWallType;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.SdCardUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.opp.im.tool.ChatManager;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.utils.FileUploadRequest;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布文章
 */
public class ReleaseArticleActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Request code for the category picker. onActivityResult does not check it and instead
     * recognizes that result by its result code ClassificationSelectActivity.RESULT_CODE_OK.
     */
    public static final int REQUEST_CODE_CLASS = 0x0100;

    /**
     * These three codes are compared against requestCode only when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_LOCAL = 1;
    public static final int REQUEST_CODE_PHOTO = 2;
    private static final int REQUEST_CODE_CAMERA = 0;
    /**
     * Extra keys shared by newIntent and onActivityResult for the category name and id.
     */
    private static final String KEY_CLASS = "key_class";
    private static final String KEY_CLASS_ID = "key_class_id";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.class_btn)
    TextView mClassBtn;
    @InjectView(R.id.article_image)
    ImageView mArticleImage;
    @InjectView(R.id.article_title)
    EditText mArticleTitle;
    @InjectView(R.id.article_content)
    EditText mArticleContent;
    @InjectView(R.id.images_layout)
    LinearLayout mImagesLayout;

    private File cameraFile;
    private int maxImageNum = 3;
    private List<Bitmap> images;
    /**
     * Stays 0 until a category result arrives, and releaseValidation treats 0 as no category
     * chosen.
     */
    private int categoryId;
    /**
     * Thumbnail side length in pixels, converted from 66dp in initData.
     */
    private int imageSize;

    /**
     * Builds an intent without a component that carries a category id and name under the keys
     * onActivityResult reads back.
     */
    public static Intent newIntent(int categoryId, String selectClass) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CLASS_ID, categoryId);
        intent.putExtra(KEY_CLASS, selectClass);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_post;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        images = new ArrayList<>();
        imageSize = DisplayUtil.dip2px(this, 66);
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar, "发布");
    }

    @Override
    protected void initListener() {
        mClassBtn.setOnClickListener(this);
        mArticleImage.setOnClickListener(this);
        setToolbarBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read when the button is clicked, and the live images list is
                // passed rather than a copy.
                releaseValidation(categoryId, mArticleTitle.getText().toString(), mArticleContent.getText().toString(), images);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("msg", requestCode + ":" + resultCode);
        // Results with RESULT_OK are dispatched by requestCode. Any other result code equal to
        // ClassificationSelectActivity.RESULT_CODE_OK is handled as a category choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOCAL) { // 图库选择
                Uri selectedImage = data.getData();
                Bitmap picture = BitmapFactory.decodeFile(getPicturePath(selectedImage));
                addSelectPhoto(picture);
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 照相
                // The camera writes its photo to the file passed as EXTRA_OUTPUT, so the picture
                // is read from cameraFile rather than from the returned intent.
                if (cameraFile != null && cameraFile.exists()) {
                    Bitmap picture = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
                    addSelectPhoto(picture);
                }
            } else if (requestCode == REQUEST_CODE_PHOTO) { // 调用图片选择器
                // "photo_result" holds URI strings. Each one is resolved to a path and decoded in
                // turn, and addSelectPhoto skips any that fail to decode.
                String[] result = data.getStringArrayExtra("photo_result");
                if (result != null) {
                    for (String str : result) {
                        Bitmap picture = BitmapFactory.decodeFile(getPicturePath(Uri.parse(str)));
                        addSelectPhoto(picture);
                    }
                }
            }
        } else if (resultCode == ClassificationSelectActivity.RESULT_CODE_OK) {
            // 分类选择返回
            mClassBtn.setText(data.getStringExtra(KEY_CLASS));
            // A missing id extra gives 0, which validation later rejects as no category.
            categoryId = data.getIntExtra(KEY_CLASS_ID, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_btn:
                Intent intent = new Intent(this, ClassificationSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CLASS);
                break;
            case R.id.article_image:
                // The picker is asked only for the remaining slots. For example, with one image
                // already added it may return up to 2 more.
                if (images.size() <= maxImageNum) {
                    // 直接调用图片筛选器
                    ZenlelinUtil.openPhotoWallActivity(this, maxImageNum - images.size(),
                            PhotoWallType.PICK.getType(), false, REQUEST_CODE_PHOTO);
                } else {
                    showToast("添加图片不能超过" + maxImageNum + "张");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        if (!SdCardUtil.checkSdState()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }

        // The file name is the chat user name followed by the current time in milliseconds and
        // ".jpg". The parent directories are created before the camera app tries to write there.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), ChatManager.getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * 图库选取图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 the intent is a generic content request filtered to images. From API 19 on
        // it picks directly from the external images store.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 根据图片uri获取图片路径，找不到时返回null
     */
    private String getPicturePath(Uri selectedImage) {
        String path = null;
        // A null projection returns all columns, and the file path is then read from the DATA
        // column.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = hasRow && columnIndex != -1 ? cursor.getString(columnIndex) : null;
            cursor.close();

            // An empty cursor or one without the DATA column gives no path. The DATA column can
            // also hold the literal text "null", which is treated the same as a missing path.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                path = picturePath;
            }
        } else {
            // When no cursor comes back, the URI's path is tried as a plain file path.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    private void addSelectPhoto(Bitmap originalBitmap) {
        // 图片解码失败时不添加
        if (originalBitmap == null) {
            return;
        }
        LogUtil.i(TAG, "originalBitmap-----" + originalBitmap.getByteCount());
        // The bitmap returned by comp is the one stored and shown, and the original is used only
        // for the size log above.
        final Bitmap bitmap = AlraviaUtil.getInstance().comp(originalBitmap);
        LogUtil.i(TAG, "bitmap-----" + bitmap.getByteCount());

        images.add(bitmap);
        final ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // A 24px right margin separates neighbouring thumbnails.
        layoutParams.setMargins(0, 0, 24, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new TipsDialog(ReleaseArticleActivity.this)
                        .setMessage("是否删除该图片?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new TipsDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                mImagesLayout.removeView(imageView);
                                // The listener captured this exact bitmap, so removal targets the
                                // same entry that was added with this thumbnail.
                                images.remove(bitmap);
                                // The add-image view is shown again once the count drops below the
                                // limit.
                                if (images.size() < maxImageNum) {
                                    mArticleImage.setVisibility(View.VISIBLE);
                                }
                                showToast("删除图片成功");
                            }
                        }).show();
                return true;
            }
        });
        mImagesLayout.addView(imageView);

        // The add-image view is hidden once three images are held.
        if (images.size() >= maxImageNum) {
            mArticleImage.setVisibility(View.GONE);
        }
    }

    private void releaseValidation(int categoryId, String title, String content, List<Bitmap> images) {
        // The checks run in the order category, title, content, and the first failure shows a
        // toast and stops. An empty image list is allowed.
        if (categoryId == 0) {
            showToast("请选择所属分类");
        } else if (StringUtil.isEmpty(title)) {
            showToast("文章标题不能为空");
        } else if (StringUtil.isEmpty(content)) {
            showToast("文章内容不能为空");
        } else {
            releaseArticle(String.valueOf(categoryId), title, content, images);
        }
    }

    /**
     * 发布文章
     */
    private void releaseArticle(String categoryId, String title, String content, List<Bitmap> images) {
        // The loading dialog is shown before the upload and hidden in both callbacks.
        showLoadingDialog();
        CommunityAPI.getInstance().releaseArticle(categoryId, title, content, images,
                new FileUploadRequest.ResponseListener() {
                    @Override
                    public void onSuccessResponse(JsonResponse response) {
                        hideLoadingDialog();
                        LogUtil.i(TAG, "releaseArticle()---" + response.toString());
                        showToast("发布成功");
                        // The screen closes only on success. On failure the input stays so the
                        // user can send it again.
                        finish();
                    }

                    @Override
                    public void onFailResponse(JsonResponse response) {
                        hideLoadingDialog();
                        LogUtil.e(TAG, "releaseArticle()---" + response.toString());
                        showToast("发布失败");
                    }
                });
    }
}
