/*
 * Shows a two-column province and city picker whose data comes from the area.json asset. The
 * constructor parses that file into a province list and a map from province key to its cities.
 * onFinishInflate then inflates the child pickers and fills them from the parsed data. Scroll
 * callbacks reload the city column whenever the province changes. Each finished selection is
 * reported through a Handler message that calls the registered OnSelectingListener.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.AddressCityInfo;
import com.quaranex.android.jiajiao.user.mine.utils.AddressCityCodeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressCityPicker extends LinearLayout {

    /**
     * Turns the area JSON into AddressCityInfo lists, and records every id it sees in the two
     * public id lists as it goes.
     */
    public static class JSONParser {

        /**
         * Filled by parseProvinces in JSON entry order and never cleared, so parsing twice with
         * one parser repeats the ids.
         */
        public ArrayList<String> provinceIds = new ArrayList<String>();
        public ArrayList<String> cityIds = new ArrayList<String>();

        /**
         * Expects the object under name to map each province key to a string name, e.g. {"11":"X"}
         * yields one info with id "11" and name "X"; a missing name or non-string value throws
         * from Gson.
         */
        public List<AddressCityInfo> parseProvinces(String json, String name) {
            List<AddressCityInfo> list = new ArrayList<AddressCityInfo>();
            JsonParser p = new JsonParser();
            JsonObject ja = p.parse(json).getAsJsonObject();
            JsonObject je = ja.getAsJsonObject(name);
            Set<Map.Entry<String, JsonElement>> al = je.entrySet();
            for (Map.Entry<String, JsonElement> jo : al) {
                String value = jo.getValue().getAsString();
                AddressCityInfo info = new AddressCityInfo();
                info.setCity_name(value);
                info.setId(jo.getKey());
                provinceIds.add(jo.getKey());
                list.add(info);
            }
            return list;
        }

        /**
         * Expects each entry under name to hold an array of [name, id] pairs, e.g.
         * "11":[["Y","1101"]] maps key "11" to one info named "Y" with id "1101".
         */
        public HashMap<String, List<AddressCityInfo>> parseCityMap(String json, String name) {
            HashMap<String, List<AddressCityInfo>> map = new HashMap<String, List<AddressCityInfo>>();
            JsonParser p = new JsonParser();
            JsonObject ja = p.parse(json).getAsJsonObject();
            JsonObject je = ja.getAsJsonObject(name);
            Set<Map.Entry<String, JsonElement>> al = je.entrySet();
            for (Map.Entry<String, JsonElement> jo : al) {
                List<AddressCityInfo> list = new ArrayList<AddressCityInfo>();
                JsonArray jo1 = jo.getValue().getAsJsonArray();
                for (int i = 0; i < jo1.size(); i++) {
                    AddressCityInfo items = new AddressCityInfo();
                    items.setCity_name(jo1.get(i).getAsJsonArray().get(0).getAsString());
                    items.setId(jo1.get(i).getAsJsonArray().get(1).getAsString());
                    cityIds.add((jo1.get(i)).getAsJsonArray().get(1).getAsString());
                    list.add(items);
                }
                map.put(jo.getKey(), list);
            }
            return map;
        }
    }

    private Context context;
    /**
     * -1 matches no real index, so the first endSelect on each column always counts as a change.
     */
    private int provinceIndex = -1;// 第一个级联控件
    private int cityIndex = -1;// 第二个级联控件

    // 省份数据
    private List<AddressCityInfo> provinceList = new ArrayList<AddressCityInfo>();
    /**
     * Keyed by the same province keys that parseProvinces stores as ids.
     */
    public HashMap<String, List<AddressCityInfo>> cityMap = new HashMap<String, List<AddressCityInfo>>();
    private OnSelectingListener onSelectingListener;
    private AddressCityCodeUtil cityCodeUtil;
    private AddressScrollerNumberPicker provincePicker;
    private AddressScrollerNumberPicker cityPicker;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (onSelectingListener != null) {
                    onSelectingListener.onSelected(true);
                }
            }
        }
    };

    /**
     * 地址选择接口
     */
    public interface OnSelectingListener {
        void onSelected(boolean selected);
    }

    private String cityString;
    private String cityCodeString;

    /**
     * The asset is parsed here because onFinishInflate, which runs later, needs provinceList and
     * cityMap already filled.
     */
    public AddressCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    private void getaddressinfo() {
        JSONParser p = new JSONParser();
        String json = AddressCityCodeUtil.readAssetText(context, "area.json");
        provinceList = p.parseProvinces(json, "area0");
        cityMap = p.parseCityMap(json, "area1");
    }

    /**
     * 得到选中的城市
     */
    public String getAddressCity() {
        return cityPicker.getSelectedText();

    }

    /**
     * 得到选中的省份
     */
    public String getAddressProvince() {
        return provincePicker.getSelectedText();

    }

    /**
     * 获取城市代码
     */
    public String getCity_code_string() {
        return this.cityCodeString;
    }

    /**
     * 拿到用户选择的省市
     */
    public String getCity_string() {
        // Joins the two texts with no separator, e.g. "A" + "B" gives "AB".
        cityString = provincePicker.getSelectedText() + cityPicker.getSelectedText();
        return cityString;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child pickers exist only after this inflate, so every findViewById and picker call
        // below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_city_picker, this);
        cityCodeUtil = AddressCityCodeUtil.getInstance();
        provincePicker = (AddressScrollerNumberPicker) findViewById(R.id.province);
        cityPicker =  (AddressScrollerNumberPicker)findViewById(R.id.city);

        provincePicker.setData(cityCodeUtil.getProvinceData(provinceList));
        provincePicker.setDefault(0);

        // The city column starts with the cities of the first province id returned by the util, to
        // match the province default of 0.
        cityPicker.setData(cityCodeUtil.getCityData(cityMap, cityCodeUtil.getProvinceIds().get(0)));
        cityPicker.setDefault(0);


        provincePicker.setOnSelectListener(new AddressScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Empty text is ignored entirely, and no listener is notified.
                if (!text.equals("")) {
                    if (provinceIndex != id) {
                        String selectedCity = cityPicker.getSelectedText();
                        // While the city column shows nothing, the change is dropped before
                        // provinceIndex is stored, so the next endSelect on the same id is treated
                        // as a change again.
                        if (selectedCity == null || selectedCity.equals("")) {
                            return;
                        }

                        // Looks up the province id at the scrolled position and loads its cities,
                        // then moves the city column back to its first row.
                        cityPicker.setData(cityCodeUtil.getCityData(cityMap, cityCodeUtil.getProvinceIds().get(id)));
                        cityPicker.setDefault(0);
                        int provinceCount = provincePicker.getListSize();
                        if (id > provinceCount) {
                            provincePicker.setDefault(provinceCount - 1);
                        }
                    }
                    // Stored only after a successful reload, so scrolling back to the same
                    // province does not reload its cities.
                    provinceIndex = id;
                    // The listener is notified through the Handler rather than called directly, so
                    // the call runs as a later message on the Handler's looper.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        cityPicker.setOnSelectListener(new AddressScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (!text.equals("")) {
                    // A city change needs no data reload; it only checks that the province column
                    // has text.
                    if (cityIndex != id) {
                        String selectedProvince = provincePicker.getSelectedText();
                        // As with provinces, returning here leaves cityIndex unchanged and sends
                        // no notification.
                        if (selectedProvince == null || selectedProvince.equals("")) {
                            return;
                        }
                        int cityCount = cityPicker.getListSize();
                        if (id > cityCount) {
                            cityPicker.setDefault(cityCount - 1);
                        }
                    }
                    // Stored before notifying, so a later endSelect at the same index skips the
                    // province-text check.
                    cityIndex = id;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /**
     * May be set after inflation; messages handled while it is null are dropped.
     */
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }
}
