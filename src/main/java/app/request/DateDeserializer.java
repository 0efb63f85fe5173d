package app.request;

import e.e.c.o_2;
import e.e.c.p_2;
import e.e.c.q_2;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Only the pattern with seconds is accepted. Any value that fails to parse becomes null, not an
 * error.
 */
public class DateDeserializer
        implements p_2 {
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DateDeserializer(GsonStreamRequest<?> request) {
    }

    @Override
    public Object a(q_2 json, Type typeOfT, o_2 context) {
        try {
            return dateFormat.parse(json.d());
        } catch (ParseException e) {
        }
        return null;
    }
}
