/*
 * Parses JSON strings of the form yyyy-MM-dd HH:mm:ss into Date objects for the Gson instance that
 * GsonStreamRequest builds.
 */
package app.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateDeserializer
        implements JsonDeserializer<Object> {
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DateDeserializer(GsonStreamRequest<?> request) {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Text lacking the seconds field makes parse throw, so the Date field is set to null
            // instead.
            return dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
        }
        return null;
    }
}
