/*
 * Gson adapter that reads one numeric type, chosen by a code, from number, string or null tokens.
 * It substitutes that type's zero when a value is missing or unusable. Writing emits the number as
 * is, or JSON null.
 */
package app.wallpaper;

import com.bumptech.glide.e_2;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NumberTypeAdapter extends TypeAdapter {
    /**
     * Codes: 0 is double, 1 float, 2 int, 3 long, 4 short, and any other value byte.
     */
    public final int type;

    public NumberTypeAdapter(int type) {
        this.type = type;
    }

    // Nulls, blank strings and unparsable strings fall back to the type's zero value.
    @Override
    public final Object read(JsonReader input) throws IOException {
        // Tokens are numbered from 1 in JsonToken order: 6 string, 7 number, 9 null.
        int token = input.peek().ordinal() + 1;
        if (token == 9) {
            input.nextNull();
            return defaultValue();
        }
        // Number tokens are parsed outside any try, so a number that does not fit the type, such
        // as 3.5 read with code 2, throws NumberFormatException out of read.
        if (token == 7) {
            return parse(input.nextString());
        }
        // Strings are trimmed first, so " 42 " with code 2 gives 42, while "abc" gives 0.
        if (token == 6) {
            String value = input.nextString();
            if (value != null && !value.trim().isEmpty()) {
                try {
                    return parse(value.trim());
                } catch (NumberFormatException e) {
                    e_2.logWarn("GsonUtil", "NumberFormatException for value '" + value + "', using default");
                    return defaultValue();
                }
            }
            return defaultValue();
        }
        // Booleans, arrays and objects are skipped whole and replaced by the zero value.
        input.skipValue();
        return defaultValue();
    }

    @Override
    public final void write(JsonWriter output, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            output.nullValue();
        } else {
            output.value(number);
        }
    }

    public final Number defaultValue() {
        switch (this.type) {
            case 0:
                return Double.valueOf(0.0d);
            case 1:
                return Float.valueOf(0.0f);
            case 2:
                return 0;
            case 3:
                return 0L;
            case 4:
                return (short) 0;
            default:
                return (byte) 0;
        }
    }

    public final Number parse(String text) {
        switch (this.type) {
            case 0:
                return Double.valueOf(Double.parseDouble(text));
            case 1:
                return Float.valueOf(Float.parseFloat(text));
            case 2:
                return Integer.valueOf(Integer.parseInt(text));
            case 3:
                return Long.valueOf(Long.parseLong(text));
            case 4:
                return Short.valueOf(Short.parseShort(text));
            default:
                return Byte.valueOf(Byte.parseByte(text));
        }
    }
}
