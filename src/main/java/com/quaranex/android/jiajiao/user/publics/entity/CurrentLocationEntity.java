/*
 * Mutable holder for a chosen location: coordinates, a display name, province, city and district
 * names each paired with an int index, and an area code. Text fields start as empty strings and
 * indexes at -1, so an unset index differs from 0. childId has no default and stays null until
 * set.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

public class CurrentLocationEntity {
    /**
     * Coordinates default to 0.0, which is a real point, so nothing here marks them as unset.
     */
    private double latitude;
    private double longitude;
    private String childId;
    private String displayName = "";
    private String province = "";
    /**
     * -1 until set; nothing here keeps the index in step with the province name, so callers must
     * update both.
     */
    private int provinceIndex = -1;
    private String city = "";
    private int cityIndex = -1;
    private String district = "";
    private int districtIndex = -1;


    /**
     * Empty string, not null, until setAdCode is called, so callers can test it with isEmpty.
     */
    private String adCode = "";

    public String getAdCode() {
        return adCode;
    }

    public String getChildId() {
        return childId;
    }

    public String getCity() {
        return city;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDistrict() {
        return district;
    }

    public int getDistrictIndex() {
        return districtIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictIndex(int districtIndex) {
        this.districtIndex = districtIndex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }
}
