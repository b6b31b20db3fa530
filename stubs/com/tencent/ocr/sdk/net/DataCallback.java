// Stand-in for the Tencent OCR SDK (not served by Maven here): unwraps the cloud's {"Response": ...} answer, reporting its Error as a failure.
package com.tencent.ocr.sdk.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.tencent.could.component.common.ai.net.IJsonDataListener;

public class DataCallback implements IJsonDataListener {

    private final IJsonDataListener listener;

    public DataCallback(IJsonDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String json) {
        JsonObject response;
        try {
            response = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("Response");
        } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
            response = null;
        }
        if (response == null) {
            listener.onFailed("ResponseError", "unreadable answer: " + json);
        } else if (response.has("Error")) {
            JsonObject error = response.getAsJsonObject("Error");
            listener.onFailed(error.get("Code").getAsString(), error.get("Message").getAsString());
        } else {
            listener.onSuccess(response.toString());
        }
    }

    @Override
    public void onFailed(String code, String message) {
        listener.onFailed(code, message);
    }
}
