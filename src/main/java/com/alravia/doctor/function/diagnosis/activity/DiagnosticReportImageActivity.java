/*
 * Shows a diagnostic report as a vertical list of page images and opens a picture viewer when a
 * row is tapped. A caller builds the launch extras with newBundle, which stores the DocumentInfo
 * as JSON. receiveDataFromPreActivity parses it back, and initComponent reads its user and
 * document ids to request the document. The response becomes a PDFToPic whose picture paths fill
 * the QuickAdapter, and each row loads its path with Glide. The same PDFToPic, kept in a field,
 * goes with the tapped position to ShowPictrueActivity.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.SdCardUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.adapter.ShowPictrueActivity;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.DocumentInfo;
import com.alravia.doctor.bean.PDFToPic;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.utils.AlraviaRequest;

public class DiagnosticReportImageActivity extends FrameActivity {

    /**
     * Set when the document request succeeds, and sent whole to the viewer on each tap.
     */
    private PDFToPic pdfToPic;

    /**
     * Shared key: newBundle writes the JSON under it and receiveDataFromPreActivity reads it back.
     */
    private static final String KEY_DOCUMENT_INFO = "key_document_info";

    private DocumentInfo documentInfo;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String fileBasePath;
    private String fileTotalPath;
    private boolean isError;
    private QuickAdapter<String> adapter;


    public static Bundle newBundle(DocumentInfo documentInfo) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_DOCUMENT_INFO, JsonUtil.toJson(documentInfo));

        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_image_report;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            documentInfo = JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_INFO), DocumentInfo.class);
        }
    }

    @Override
    protected void initData() {
        isError = false;
        fileBasePath = SdCardUtil.getExternalFilesDir(this, "") + "Report/";
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar, "");
        // The dialog stays up until one of the two getDocument callbacks below hides it.
        showLoadingDialog();
        adapter = new QuickAdapter<String>(this, R.layout.item_pic_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // Uses the application context, so Glide does not tie these loads to this
                // activity's lifecycle; the placeholder shows until each path has loaded.
                Glide.with(getApplicationContext())
                        .load(item)
                        .placeholder(R.drawable.service_banner_thumbnail_default)
                        .into(helper.getImageView(R.id.imageView));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Rows come from pdfToPic's picture list in order, so the position given here
                // indexes that same list in the viewer.
                bundle.putSerializable("pdf_to_pic", pdfToPic);
                bundle.putInt("pic_position", position);
                openActivityNotClose(ShowPictrueActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.smoothScrollToPosition(0);
        // The request is asynchronous: initComponent returns with an empty list, and rows appear
        // only when the success callback runs.
        DiagnosisAPI.getInstance().getDocument(documentInfo.getUserId(), documentInfo.getDocumentId(), new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                pdfToPic = response.getObjectToClass(PDFToPic.class);
                hideLoadingDialog();
                // One row per path, for example three paths give rows at positions 0 to 2.
                adapter.replaceAll(pdfToPic.getPicpath());
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                // On failure the list stays empty, and the toast and the logged response text are
                // the only result.
                hideLoadingDialog();
                showToast("获取报告失败");
                LogUtil.e(TAG, "getDocument()---" + response.toString());
            }
        });
    }

    @Override
    protected void initListener() {

    }

}
