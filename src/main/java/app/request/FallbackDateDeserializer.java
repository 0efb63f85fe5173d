package app.request;

import e.e.c.o_2;
import e.e.c.p_2;
import e.e.c.q_2;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tries the pattern with seconds first, then without. A value matching neither becomes null rather
 * than an error.
 */
public class FallbackDateDeserializer
        implements p_2 {
    public DateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public DateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public FallbackDateDeserializer(GsonRequest<?> request) {
    }

    /**
     * The request passed to the constructor is ignored.
     */
    @Override
    public Object a(q_2 json, Type typeOfT, o_2 context) {
        try {
            return fullFormat.parse(json.d());
        } catch (ParseException ignore) {
            // retry without seconds
            try {
                return shortFormat.parse(json.d());
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
