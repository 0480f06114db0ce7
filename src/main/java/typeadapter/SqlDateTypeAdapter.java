/*
 * Converts java.sql Date, Time and Timestamp to and from JSON. Kinds 0 and 1 read and write
 * strings with a SimpleDateFormat. Kind 2 delegates to a wrapped java.util.Date adapter and
 * converts its result to a Timestamp. The three static factories create kinds 0, 1 and 2 for
 * matching types. SimpleDateFormat is not thread-safe, which is why each parse and format runs
 * under this adapter's lock.
 */
package typeadapter;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class SqlDateTypeAdapter extends TypeAdapter {
    /**
     * Matches java.sql.Date exactly and creates kind 0.
     */
    public static final MultiTypeAdapterFactory DATE_ADAPTER = new MultiTypeAdapterFactory(0);
    public final int kind;
    // A SimpleDateFormat for kinds 0 and 1, the wrapped date adapter for kind 2
    public final Object format;
    /**
     * Matches java.sql.Time exactly and creates kind 1.
     */
    public static final MultiTypeAdapterFactory FACTORY = new MultiTypeAdapterFactory(1);
    /**
     * Matches Timestamp and creates kind 2 around Gson's java.util.Date adapter.
     */
    public static final MultiTypeAdapterFactory TIMESTAMP_ADAPTER = new MultiTypeAdapterFactory(2);

    public SqlDateTypeAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                // A 12-hour clock with an AM/PM marker, formatted in the default locale.
                this.format = new SimpleDateFormat("hh:mm:ss a");
                return;
            default:
                // Abbreviated month name, day and four-digit year in the default locale. This
                // default also catches kind 0 and any other int.
                this.format = new SimpleDateFormat("MMM d, yyyy");
                return;
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 0:
                java.util.Date parse;
                // A JSON null is consumed and read as a Java null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    return null;
                }
                String nextString = jsonReader.nextString();
                synchronized (this) {
                    try {
                        parse = ((SimpleDateFormat) this.format).parse(nextString);
                    } catch (ParseException e) {
                        // A string that does not match the pattern surfaces as JsonSyntaxException
                        // wrapping the ParseException.
                        throw new JsonSyntaxException(e);
                    }
                }
                return new Date(parse.getTime());
            case 1:
                java.util.Date parse2;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    return null;
                }
                String nextString2 = jsonReader.nextString();
                synchronized (this) {
                    try {
                        parse2 = ((SimpleDateFormat) this.format).parse(nextString2);
                    } catch (ParseException e2) {
                        throw new JsonSyntaxException(e2);
                    }
                }
                return new Time(parse2.getTime());
            default:
                // A null from the wrapped adapter stays null instead of becoming a Timestamp.
                java.util.Date date = (java.util.Date) ((TypeAdapter) this.format).read(jsonReader);
                if (date != null) {
                    return new Timestamp(date.getTime());
                }
                return null;
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        String format;
        switch (this.kind) {
            case 0:
                Date date = (Date) obj;
                synchronized (this) {
                    // A null value writes JSON null.
                    format = date == null ? null : ((SimpleDateFormat) this.format).format(date);
                }
                jsonWriter.value(format);
                return;
            case 1:
                Time time = (Time) obj;
                synchronized (this) {
                    format = time == null ? null : ((SimpleDateFormat) this.format).format(time);
                }
                jsonWriter.value(format);
                return;
            default:
                ((TypeAdapter) this.format).write(jsonWriter, (Timestamp) obj);
                return;
        }
    }

    /**
     * Only this constructor sets kind 2. The int constructor with 2 would build a
     * SimpleDateFormat, and read and write would then fail its cast to TypeAdapter.
     */
    public SqlDateTypeAdapter(TypeAdapter typeAdapter) {
        this.kind = 2;
        this.format = typeAdapter;
    }
}
