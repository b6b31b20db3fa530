// Stand-in for the Tencent OCR SDK (not served by Maven here): the cloud's ID card answer.
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class IdCardOcrResult extends OcrResult {

    @SerializedName("Name")
    public String name;
    @SerializedName("Sex")
    public String sex;
    @SerializedName("Birth")
    public String birth;
    @SerializedName("Address")
    public String address;
    @SerializedName("IdNum")
    public String idNum;
    @SerializedName("ValidDate")
    public String validDate;
}
