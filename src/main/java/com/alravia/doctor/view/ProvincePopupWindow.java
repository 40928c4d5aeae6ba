/*
 * Pop-up for picking a province, city and area from three linked lists backed by ProvincesCascade
 * data. The constructor inflates the layout, sizes the window, finds the views and sets this
 * object as their listener, then preloads the lists. That order matters, because initData needs
 * the list views found by initComponent. Each pick reloads the lists below it from the cascade
 * maps and updates the full-name text and the stored area id. Submit passes that area id and text
 * to the registered listener, and both buttons dismiss the window.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlelin.library.activity.base.BaseActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.Address;
import com.alravia.doctor.utils.ProvincesCascade;

import java.util.List;

/**
 * 省市区选择弹窗
 */
public class ProvincePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private Context context;
    private View popView;
    /**
     * 省
     */
    private ListView mProvinceListView;
    /**
     * 市
     */
    private ListView mCityListView;
    /**
     * 区
     */
    private ListView mAreaListView;
    private Button mCancelBtn;
    private Button mSubmitBtn;
    private TextView mFullName;

    private QuickAdapter<Address> mProvinceAdapter;
    private QuickAdapter<Address> mCityAdapter;
    private QuickAdapter<Address> mAreaAdapter;

    //保存选中的相关信息
    private int provinceSelectedPosition;
    private int citySelectedPosition;
    private int areaSelectedPosition;
    /**
     * Keys into getCityMap and getAreaMap respectively, used to fetch the list shown one level
     * below.
     */
    private String provinceId;
    // 区域id
    private String areaId;
    private String cityId;

    private ProvincesCascade cascade;

    private List<Address> mProvinceDatas;
    private List<Address> mCityDatas;
    private List<Address> mAreaDatas;

    private OnProvinceSelectedListener listener;

    /**
     * Receives the chosen area id and whatever full-name text is shown when Submit is pressed.
     */
    public interface OnProvinceSelectedListener {
        void provinceSelected(String areaId, String fullName);
    }

    public ProvincePopupWindow(Context context) {
        this.context = context;
        cascade = ProvincesCascade.newInstance(context);

        popView = LayoutInflater.from(context).inflate(R.layout.view_popup_province, null);
        init();

        initComponent();

        initData();
        setContentView(popView);
    }

    // 初始化PopupWindow
    private void init() {
        // The popup is half the screen height, e.g. a 1920 px tall display gives a 960 px window.
        // The cast requires the context to be a BaseActivity, else it throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        BaseActivity activity = (BaseActivity) context;
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = (int) (metric.heightPixels * 0.5);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    private void initComponent() {
        mCancelBtn = (Button) popView.findViewById(R.id.btnCancel);
        mSubmitBtn = (Button) popView.findViewById(R.id.btnSubmit);
        mFullName = (TextView) popView.findViewById(R.id.full_name);
        mProvinceListView = (ListView) popView.findViewById(R.id.province);
        mCityListView = (ListView) popView.findViewById(R.id.city);
        mAreaListView = (ListView) popView.findViewById(R.id.area);

        mCancelBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mProvinceListView.setOnItemClickListener(this);
        mCityListView.setOnItemClickListener(this);
        mAreaListView.setOnItemClickListener(this);

    }

    private void initData() {
        provinceSelectedPosition = 0;
        citySelectedPosition = 0;
        areaSelectedPosition = 0;
        // Fixed initial keys: the cities under province key "1" and the areas under city key "2"
        // are shown before any pick, with all positions at 0.
        provinceId = "1";
        cityId = "2";
        mProvinceDatas = cascade.getProvinceList();
        // All three adapters use the same row layout and display only each Address's name.
        mProvinceAdapter = new QuickAdapter<Address>(context, R.layout.item_province, mProvinceDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, Address item) {
                helper.setText(R.id.text, item.getName());
            }
        };
        mProvinceListView.setAdapter(mProvinceAdapter);
        mCityDatas = cascade.getCityMap().get(provinceId);
        mCityAdapter = new QuickAdapter<Address>(context, R.layout.item_province, mCityDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, Address item) {
                helper.setText(R.id.text, item.getName());
            }
        };
        mCityListView.setAdapter(mCityAdapter);

        mAreaDatas = cascade.getAreaMap().get(cityId);
        mAreaAdapter = new QuickAdapter<Address>(context, R.layout.item_province, mAreaDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, Address item) {
                helper.setText(R.id.text, item.getName());
            }
        };
        mAreaListView.setAdapter(mAreaAdapter);

    }

    public void setListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three lists, so the clicked list is identified by its view id.
        switch (parent.getId()) {
            case R.id.province:
                provinceSelectedPosition = position;
                citySelectedPosition = 0;
                areaSelectedPosition = 0;
                // Loads the province's cities, then uses the first city's id to load its areas, so
                // both lower lists restart at their first entry. get(0) needs every province key
                // to map to a non-empty city list.
                provinceId = mProvinceDatas.get(position).getId();

                mCityDatas = cascade.getCityMap().get(provinceId);
                mCityAdapter.replaceAll(mCityDatas);

                cityId = mCityDatas.get(0).getId();
                mAreaDatas = cascade.getAreaMap().get(cityId);
                mAreaAdapter.replaceAll(mAreaDatas);
                mFullName.setText(mProvinceDatas.get(position).getFullName());
                break;
            case R.id.city:
                // A city pick reloads only the area list and resets the area position to 0.
                citySelectedPosition = position;
                areaSelectedPosition = 0;
                cityId = mCityDatas.get(position).getId();
                mAreaDatas = cascade.getAreaMap().get(cityId);
                mAreaAdapter.replaceAll(mAreaDatas);
                mFullName.setText(mCityDatas.get(position).getFullName());
                break;
            case R.id.area:
                areaSelectedPosition = position;
                // The full-name text always reflects the most recent pick, whatever its level.
                mFullName.setText(mAreaDatas.get(position).getFullName());
                areaId = mAreaDatas.get(position).getId();
                break;
        }

        // Runs after every branch and takes the area at areaSelectedPosition. For example, after a
        // city pick the position is 0, so areaId becomes that city's first area and always matches
        // a listed area.
        areaId = mAreaDatas.get(areaSelectedPosition).getId();
        // Scrolls the city and area lists to the chosen rows; the province list is not scrolled.
        mCityListView.setSelection(citySelectedPosition);
        mAreaListView.setSelection(areaSelectedPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnSubmit:
                // With no listener set, Submit still dismisses but reports nothing.
                if (listener != null) {
                    listener.provinceSelected(areaId, mFullName.getText().toString());
                }
                dismiss();
                break;
        }
    }
}
