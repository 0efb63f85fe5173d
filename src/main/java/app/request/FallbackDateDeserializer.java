/*
 * Date deserializer registered by GsonRequest. It tries the pattern yyyy-MM-dd HH:mm:ss first and
 * then yyyy-MM-dd HH:mm, and it yields null when neither pattern matches.
 */
package app.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FallbackDateDeserializer
        implements JsonDeserializer<Object> {
    public DateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public DateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public FallbackDateDeserializer(GsonRequest<?> request) {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // The full pattern goes first because parse may stop before the end of the text, so
            // the short pattern would accept text with seconds and drop them.
            return fullFormat.parse(json.getAsString());
        } catch (ParseException ignore) {
            // retry without seconds
            try {
                return shortFormat.parse(json.getAsString());
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
