/*
 * Turns the extras Bundle of an incoming push message into plain string fields. If the
 * "message-data" extra is non-empty, it is parsed as JSON into a PushMessageData with Gson. All
 * parsing happens once, in the constructor, and later changes through the setters do not re-parse
 * anything.
 */
package data;

import android.os.Bundle;

import com.google.gson.Gson;

public class PushData {

    /**
     * These "" defaults survive only when the bundle is null. With a bundle, each field becomes
     * whatever getString returns, and that is null for a missing key.
     */
    public String aerogear_push_id = "";
    public String message_data = "";
    public String message_text = "";
    public String message_type = "";
    public String alert = "";

    public String pushMessageId = "";
    public String message_title = "";
    /**
     * Stays null when the bundle is null, when message-data is missing or empty, or when the JSON
     * cannot be parsed.
     */
    public PushMessageData pushMessageData;

    public PushData(Bundle bundle) {
        if (bundle != null) {
            aerogear_push_id = bundle.getString("aerogear-push-id");
            message_data = bundle.getString("message-data");
            message_text = bundle.getString("message-text");
            message_type = bundle.getString("message-type");
            alert = bundle.getString("alert");

            // Reads the same key as aerogear_push_id, so both fields start with the same value.
            pushMessageId = bundle.getString("aerogear-push-id");
            message_title = bundle.getString("message-title");

            // The null and length check skips parsing for absent or empty data. For example,
            // {"dispatcher":3,"taskno":1234} yields dispatcher 3 and taskno 1234.
            if(message_data != null && message_data.length() > 0) {
                try {
                    pushMessageData = new Gson().fromJson(message_data, PushMessageData.class);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    ////////////   getter/setter /////////////////////////
    public String getAerogear_push_id() {
        return aerogear_push_id;
    }

    public void setAerogear_push_id(String aerogear_push_id) {
        this.aerogear_push_id = aerogear_push_id;
    }

    public String getMessage_data() {
        return message_data;
    }

    public void setMessage_data(String message_data) {
        this.message_data = message_data;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getPushMessageId() {
        return pushMessageId;
    }

    public void setPushMessageId(String pushMessageId) {
        this.pushMessageId = pushMessageId;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public PushMessageData getPushMessageData() {
        return pushMessageData;
    }

    /**
     * Replacing the parsed object does not touch message_data, so the two can hold different
     * content afterwards.
     */
    public void setPushMessageData(PushMessageData pushMessageData) {
        this.pushMessageData = pushMessageData;
    }
    //////////// ende: getter/setter /////////////////////////

    
}
