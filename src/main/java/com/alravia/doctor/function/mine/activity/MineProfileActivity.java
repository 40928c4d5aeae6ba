/*
 * Shows and edits the doctor's profile. On start it requests the doctor info from the server,
 * fills the name, age, region, hospital and avatar views, and caches the object in preference.
 * Tapping a row focuses an editable field, opens the province popup or starts the photo picker,
 * and a picked photo is kept in bitmap. The toolbar button validates the name and age and uploads
 * them together with the loaded area and hospital ids, adding the avatar only when one was picked.
 * On success it updates the cache and closes. doctorInfo and bitmap are shared by the callbacks.
 * initListener uses popupWindow, so initData has to run before it.
 */
package com.alravia.doctor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.photowall.PhotoWallType;
import com.zenlelin.library.util.ClippingPicture;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.utils.FileUploadRequest;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.ProvincePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */
public class MineProfileActivity extends FrameActivity {

    /**
     * Request code passed to the photo wall and checked again in onActivityResult to recognise the
     * avatar pick.
     */
    private static final int AVATAR_PHOTO = 0;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.avatar_linelay)
    LinearLayout mAvatarLinelay;
    @InjectView(R.id.name_linelay)
    LinearLayout mNameLinelay;
    @InjectView(R.id.region_linelay)
    LinearLayout mRegionLinelay;
    @InjectView(R.id.age_linelay)
    LinearLayout mAgeLinelay;
    @InjectView(R.id.hospital_linelay)
    LinearLayout mHospitalLinelay;

    @InjectView(R.id.name_txt)
    EditText mNameEdt;
    @InjectView(R.id.region_txt)
    TextView mRegionTxt;
    @InjectView(R.id.age_txt)
    EditText mAgeEdt;
    @InjectView(R.id.hospital_txt)
    TextView mHospitalTxt;

    /**
     * Null until accessDoctorInfo succeeds, and stays null if the server returns no object. The
     * province listener and submitValidation write into it, and refuse while it is null.
     */
    private DoctorInfo doctorInfo;
    /**
     * Created in initData; initListener sets its listener and the region row shows it.
     */
    private ProvincePopupWindow popupWindow;
    /**
     * Photo picked during this visit, null until one is chosen. When it is non-null,
     * modifyDoctorInfo sends the avatar with the change flag set to 1.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_profile;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        popupWindow = new ProvincePopupWindow(this);
    }

    @Override
    protected void initComponent() {
        // The second argument gives the toolbar button its label; initListener makes a click on
        // that button submit the form.
        setToolbar(mToolbar, "完成");
        // The request is asynchronous, so the fields stay empty and doctorInfo stays null until
        // bindDoctorInfo runs on success.
        accessDoctorInfo();
    }

    @Override
    protected void initListener() {
        setToolbarBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitValidation(mNameEdt.getText().toString(), mAgeEdt.getText().toString());
            }
        });

        popupWindow.setListener(new ProvincePopupWindow.OnProvinceSelectedListener() {
            @Override
            public void provinceSelected(String areaId, String name) {
                // Without a loaded profile there is nothing to keep the pick in.
                if (doctorInfo == null) {
                    showToast("获取个人信息失败");
                    return;
                }
                mRegionTxt.setText(name);
                // Integer.valueOf throws NumberFormatException if the popup passes an area id that
                // is not numeric. The new id is only held in doctorInfo and is sent on the next
                // submit.
                doctorInfo.setAreaId(Integer.valueOf(areaId));
            }
        });

        mNameLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEdt.requestFocus();
                // The field is focused before showSoftInput is called so that the keyboard
                // attaches to it; flag 0 means no extra show options.
                InputMethodManager inputManager = (InputMethodManager) mNameEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mNameEdt, 0);
            }
        });

        mRegionLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRegionTxt only provides the window token; the popup sits at the bottom of that
                // window with no offset.
                popupWindow.showAtLocation(mRegionTxt, Gravity.BOTTOM, 0, 0);
            }
        });

        mAgeLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgeEdt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mAgeEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mAgeEdt, 0);
            }
        });

        mAvatarLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns through onActivityResult with AVATAR_PHOTO as the request
                // code.
                ZenlelinUtil.openPhotoWallActivity(MineProfileActivity.this, 1, PhotoWallType.PICK.getType(), true, AVATAR_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a returned intent is handled, so a picker closed without data leaves bitmap
        // unchanged.
        if (data != null) {
            if (requestCode == AVATAR_PHOTO) {
                String[] result = data.getStringArrayExtra("photo_result");
                // The first returned path is decoded with 480 and 800 as the target size. The
                // result replaces the displayed avatar and is the bitmap that submit uploads.
                bitmap = ClippingPicture.decodeResizeBitmapSd(result[0], 480, 800);
                mAvatar.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 验证
     */
    protected void submitValidation(String nickname, String age) {
        // The checks run in order (name, then age, then loaded profile), and only the first one
        // that fails shows a toast.
        if (StringUtil.isEmpty(nickname))
            showToast("姓名不能为空");
        else if (StringUtil.isEmpty(age))
            showToast("年龄不能为空");
        else if (doctorInfo == null)
            // Without the loaded profile the area and hospital are unknown, so nothing is sent.
            showToast("获取个人信息失败");
        else {
            doctorInfo.setNickname(nickname);
            // Integer.valueOf throws NumberFormatException on age text that is not numeric, such
            // as "3a"; "35" parses to 35.
            doctorInfo.setAge(Integer.valueOf(age));
            // Area and hospital come from doctorInfo, so a province pick reaches the server here.
            // The hospital is always sent back unchanged.
            modifyDoctorInfo(bitmap, nickname, doctorInfo.getAreaId(), Integer.valueOf(age), doctorInfo.getHospitalId());
        }
    }

    /**
     * Get the doctor information
     */
    private void accessDoctorInfo() {
        MineAPI.getInstance().accessDoctorInfo(new GsonRequest.GsonListener<JsonResponse>() {

            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "accessDoctorInfo()---" + jsonResponse.toString());
                // getObjectToClass may yield null, and bindDoctorInfo handles that by leaving the
                // views empty.
                bindDoctorInfo(jsonResponse.getObjectToClass(DoctorInfo.class));
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "accessDoctorInfo()---" + jsonResponse.toString());
                showToast("获取个人信息失败");
            }
        });
    }

    /**
     * Bind the doctor information
     */
    private void bindDoctorInfo(DoctorInfo doctorInfo) {
        // The field is assigned before the null check, so an empty response leaves doctorInfo null
        // and submit refuses to send.
        this.doctorInfo = doctorInfo;
        if (doctorInfo != null) {
            mNameEdt.setText(doctorInfo.getNickname());
            // The age is an int shown as text, so a profile without an age shows "0".
            mAgeEdt.setText(String.valueOf(doctorInfo.getAge()));
            mRegionTxt.setText(doctorInfo.getAreaName());
            mHospitalTxt.setText(doctorInfo.getHospitalName());
            AlraviaUtil.loadAvatar(MineProfileActivity.this, doctorInfo.getAvatar(), mAvatar);

            // Put doctor information to preference
            preference.putObject("doctor_info", doctorInfo);
        }
    }

    /**
     * Upload the modified doctor information; the avatar is sent only when a new one was picked
     */
    private void modifyDoctorInfo(Bitmap originalAvatar, String nickname, int areaId, int age,
                                  int hospitalId) {
        // The dialog is hidden in both callbacks, so it stays up until the upload ends either way.
        showLoadingDialog();
        // Final so that the callback can read it. A picked photo gives 1 and tells the server, and
        // the success branch, that the avatar changed.
        final int avatarChange = (originalAvatar == null) ? 0 : 1;
        Bitmap avatar = null;
        if (originalAvatar != null) {
            // The picked bitmap goes through AlraviaUtil comp before upload; without a pick,
            // avatar stays null.
            avatar = AlraviaUtil.getInstance().comp(originalAvatar);
        }
        // Every numeric value is sent as a string, for example area 12 becomes "12" and the change
        // flag becomes "1" or "0".
        MineAPI.getInstance().modifyDoctorInfo(avatar, nickname, String.valueOf(areaId),
                String.valueOf(age), String.valueOf(hospitalId), String.valueOf(avatarChange),
                new FileUploadRequest.ResponseListener() {

                    @Override
                    public void onSuccessResponse(JsonResponse response) {
                        LogUtil.i(TAG, "modifyDoctorInfo()----" + response.toString());
                        // Only a changed avatar carries a new "avatar" value in the response
                        // object. If parsing throws JSONException, the old avatar stays in
                        // preference and in doctorInfo while the rest still saves.
                        if (avatarChange == 1) {
                            try {
                                JSONObject object = new JSONObject(response.getObject());
                                preference.putString("avatar", object.getString("avatar"));
                                doctorInfo.setAvatar(object.getString("avatar"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // doctorInfo already holds the nickname and age set in submitValidation
                        // and any area picked from the popup.
                        preference.putObject("doctor_info", doctorInfo);
                        hideLoadingDialog();
                        showToast("修改资料成功");
                        // The screen closes only on success; on failure it stays open with the
                        // edits in place for a retry.
                        finish();
                    }

                    @Override
                    public void onFailResponse(JsonResponse response) {
                        LogUtil.e(TAG, "modifyDoctorInfo()----" + response.toString());
                        hideLoadingDialog();
                        showToast("修改资料失败，请重试");
                    }
                }
        );
    }
}
