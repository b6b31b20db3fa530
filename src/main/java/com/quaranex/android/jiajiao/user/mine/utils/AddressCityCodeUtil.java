package com.quaranex.android.jiajiao.user.mine.utils;

import android.content.Context;

import com.quaranex.android.jiajiao.user.mine.entity.AddressCityInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the parsed province/city data of area.json into the name lists the address pickers show.
 * Province ids are kept in picker order, so getProvinceIds().get(i) is the province at row i.
 */
public class AddressCityCodeUtil {
    private static AddressCityCodeUtil instance;
    private final ArrayList<String> provinceIds = new ArrayList<>();

    private AddressCityCodeUtil() {
    }

    public static synchronized AddressCityCodeUtil getInstance() {
        if (instance == null) {
            instance = new AddressCityCodeUtil();
        }
        return instance;
    }

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAssetText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public ArrayList<String> getProvinceData(List<AddressCityInfo> provinceList) {
        ArrayList<String> names = new ArrayList<>();
        provinceIds.clear();
        for (AddressCityInfo info : provinceList) {
            names.add(info.getCity_name());
            provinceIds.add(info.getId());
        }
        return names;
    }

    /**
     * The city names of one province; empty for an unknown province.
     */
    public ArrayList<String> getCityData(HashMap<String, List<AddressCityInfo>> cityMap, String provinceId) {
        ArrayList<String> names = new ArrayList<>();
        List<AddressCityInfo> cities = cityMap.get(provinceId);
        if (cities != null) {
            for (AddressCityInfo info : cities) {
                names.add(info.getCity_name());
            }
        }
        return names;
    }

    public ArrayList<String> getProvinceIds() {
        return provinceIds;
    }
}
