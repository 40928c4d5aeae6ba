package com.alravia.doctor.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.bean.DoctorPersonalInfo;
import com.bumptech.glide.Glide;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.opp.im.tool.ChatManager;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * App helpers: picture loading, money texts, the time picker, bitmap work, and the doctor's
 * login and logout (app server, then IM).
 */
public class AlraviaUtil {

    private static AlraviaUtil instance;

    public static AlraviaUtil getInstance() {
        if (instance == null) {
            instance = new AlraviaUtil();
        }
        return instance;
    }

    public interface LoginListener {
        void onLoginSuccess();

        /**
         * @param isEmChatLogin true when the app server accepted the login and only the IM login failed
         */
        void onLoginFail(String msg, boolean isEmChatLogin);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(imageView);
    }

    public static void loadArticlePic(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.list_community_thumbnail_default)
                .error(R.drawable.list_community_thumbnail_default).into(imageView);
    }

    /**
     * An income amount: "+amount" in the main colour.
     */
    public static CharSequence setIncome(Context context, String amount) {
        SpannableString text = new SpannableString("+" + amount);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * A withdrawal amount: "-amount" in the dialog text colour.
     */
    public static CharSequence setWithdrawals(Context context, String amount) {
        SpannableString text = new SpannableString("-" + amount);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_dialog_text_main)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The amount with its whole part at textSize dp and the decimals from the point at half that size.
     */
    public static CharSequence setMoneySmall(String money, int textSize) {
        SpannableString text = new SpannableString(money);
        int point = money.indexOf('.');
        int end = point < 0 ? money.length() : point;
        text.setSpan(new AbsoluteSizeSpan(textSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < money.length()) {
            text.setSpan(new AbsoluteSizeSpan(textSize / 2, true), end, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Lets the user pick a time and writes it into the TextView as "HH:mm".
     */
    public static void openSingleTimePickerDialog(Context context, final TextView textView) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                textView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * A mobile number: at most 11 digits.
     */
    public InputFilter[] getPhoneFilter() {
        return new InputFilter[]{DigitsKeyListener.getInstance("0123456789"), new InputFilter.LengthFilter(11)};
    }

    /**
     * Scales the bitmap to at most 800 px on its long side and JPEG-compresses it to about 100 KB.
     */
    public Bitmap comp(Bitmap image) {
        int longSide = Math.max(image.getWidth(), image.getHeight());
        if (longSide > 800) {
            image = Bitmap.createScaledBitmap(image, image.getWidth() * 800 / longSide, image.getHeight() * 800 / longSide, true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * A blurred copy of the bitmap: a box blur of the given radius, run horizontally then vertically.
     */
    public Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = blurPass(pix, w, h, radius, 1, w);
        pix = blurPass(pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: len pixels per
     * line with step apart, lines lines lineStep apart.
     */
    private int[] blurPass(int[] pix, int len, int lines, int radius, int step, int lineStep) {
        int[] out = new int[pix.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = pix[base + k * step];
                    a += (c >>> 24) & 0xff;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }

    /**
     * Logs the doctor in on the app server, stores the doctor, then logs in to the IM with the
     * doctor's IM account.
     */
    public void login(final String mobile, String code, final LoginListener listener) {
        AuthAPI.getInstance().login(mobile, code, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i("AlraviaUtil", "login()---" + response.toString());
                final DoctorPersonalInfo doctor = response.getObjectToClass(DoctorPersonalInfo.class);
                final Preference preference = Preference.getInstance();
                preference.putString(AlraviaContants.DOCTOR_ID, doctor.getId());
                preference.putObject(AlraviaContants.DOCTOR_INFO, doctor);
                preference.putString(AlraviaContants.PHONE_NUMBER, mobile);
                preference.putString(AlraviaContants.DOCTOR_NICK_NAME, doctor.getNickname());
                preference.putString(AlraviaContants.AVATAR, doctor.getAvatar());
                ChatManager.getInstance().login(doctor.getEmchat(), AlraviaContants.EASEMOB_PASSWORD, new ChatManager.CallBack() {
                    @Override
                    public void callBack(final boolean success) {
                        // The IM answers on its own thread; the listener runs on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    ChatManager.getInstance().setUser(doctor.getEmchat(), doctor.getAvatar(), doctor.getNickname());
                                    preference.putBoolean(AlraviaContants.LOGOUT_STATE, false);
                                    listener.onLoginSuccess();
                                } else {
                                    listener.onLoginFail("聊天服务器登录失败", true);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e("AlraviaUtil", "login()---" + response.toString());
                listener.onLoginFail(response.getMessage(), false);
            }
        });
    }

    /**
     * Unbinds push, logs out of the IM and sets logout_state; with relogin true, then logs in
     * again with mobile and code.
     */
    public void logout(boolean relogin, String mobile, String code, LoginListener listener) {
        AuthAPI.getInstance().getuiUnBind(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i("AlraviaUtil", "getuiUnBind()---" + response.toString());
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e("AlraviaUtil", "getuiUnBind()---" + response.toString());
            }
        });
        ChatManager.getInstance().logout();
        Preference.getInstance().putBoolean(AlraviaContants.LOGOUT_STATE, true);
        if (relogin) {
            login(mobile, code, listener);
        }
    }
}
