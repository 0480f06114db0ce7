/*
 * A Gson TypeAdapterFactory whose kind selects one type check. It returns an adapter only for its
 * matching type and null otherwise, which lets Gson try its next factory. Kinds 0 to 2 cover
 * java.sql Date, Time and Timestamp through SqlDateTypeAdapter. Kind 3 covers the six primitive
 * numeric types and their boxes, kind 4 arrays, kind 5 java.util.Date, and kind 6 Object. Any
 * other kind covers enums.
 */
package typeadapter;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import app.wallpaper.NumberTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.bind.ArrayTypeAdapter;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

public final class MultiTypeAdapterFactory implements TypeAdapterFactory {
    // Selects which kind of adapter this factory creates
    public final int kind;

    public MultiTypeAdapterFactory(int i) {
        this.kind = i;
    }

    @Override
    public final TypeAdapter create(Gson jsonParser, TypeToken typeToken) {
        TypeAdapter containerTypeAdapter;
        TypeAdapter containerTypeAdapter2;
        TypeAdapter objectTypeAdapter;
        TypeAdapter containerTypeAdapter3;
        SqlDateTypeAdapter sqlDateTypeAdapter;
        SqlDateTypeAdapter sqlDateTypeAdapter3;
        switch (this.kind) {
            case 0:
                // The match is exact, so a subclass of java.sql.Date gets null here.
                if (typeToken.getRawType() == Date.class) {
                    sqlDateTypeAdapter = new SqlDateTypeAdapter(0);
                    return sqlDateTypeAdapter;
                }
                return null;
            case 1:
                if (typeToken.getRawType() == Time.class) {
                    return new SqlDateTypeAdapter(1);
                }
                return null;
            case 2:
                if (typeToken.getRawType() == Timestamp.class) {
                    // Wraps whatever adapter this Gson instance has for java.util.Date, so
                    // Timestamps follow that instance's date handling.
                    sqlDateTypeAdapter3 = new SqlDateTypeAdapter(jsonParser.getAdapter(TypeToken.get(java.util.Date.class)));
                    return sqlDateTypeAdapter3;
                }
                return null;
            case 3:
                Class cls2 = typeToken.getRawType();
                // Primitive and boxed forms map to the same adapter: Double 0, Float 1, Integer 2,
                // Long 3, Short 4, Byte 5. For example int.class gives NumberTypeAdapter(2), and
                // Character or boolean get null.
                if (cls2 != Double.TYPE && cls2 != Double.class) {
                    if (cls2 != Float.TYPE && cls2 != Float.class) {
                        if (cls2 != Integer.TYPE && cls2 != Integer.class) {
                            if (cls2 != Long.TYPE && cls2 != Long.class) {
                                if (cls2 != Short.TYPE && cls2 != Short.class) {
                                    if (cls2 != Byte.TYPE && cls2 != Byte.class) {
                                        return null;
                                    }
                                    return new NumberTypeAdapter(5);
                                }
                                return new NumberTypeAdapter(4);
                            }
                            return new NumberTypeAdapter(3);
                        }
                        return new NumberTypeAdapter(2);
                    }
                    return new NumberTypeAdapter(1);
                }
                return new NumberTypeAdapter(0);
            case 4:
                Type type = typeToken.getType();
                boolean isGenericArray = type instanceof GenericArrayType;
                // Accepts both generic array types such as List<String>[] and plain array classes
                // such as String[].
                if (isGenericArray || ((type instanceof Class) && ((Class) type).isArray())) {
                    Type genericComponentType = isGenericArray ? ((GenericArrayType) type).getGenericComponentType() : ((Class) type).getComponentType();
                    // Elements use Gson's adapter for the full component type. The array is built
                    // with the component's raw class, so List<String>[] uses List.
                    containerTypeAdapter3 = new ArrayTypeAdapter(jsonParser, jsonParser.getAdapter(TypeToken.get(genericComponentType)), $Gson$Types.getRawType($Gson$Types.canonicalize(genericComponentType)));
                    return containerTypeAdapter3;
                }
                return null;
            case 5:
                if (typeToken.getRawType() == java.util.Date.class) {
                    return new DateTypeAdapter();
                }
                return null;
            case 6:
                if (typeToken.getRawType() == Object.class) {
                    // With the DOUBLE policy, every JSON number read into an Object becomes a
                    // Double.
                    objectTypeAdapter = ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE).create(jsonParser, typeToken);
                    return objectTypeAdapter;
                }
                return null;
            default:
                Class<Enum> rawType = Enum.class;
                Class cls3 = typeToken.getRawType();
                // Enum itself is excluded, since it names no concrete constants.
                if (rawType.isAssignableFrom(cls3) && cls3 != Enum.class) {
                    // Enum constants with bodies are subclasses; use the declaring enum type
                    if (!cls3.isEnum()) {
                        cls3 = cls3.getSuperclass();
                    }
                    containerTypeAdapter2 = TypeAdapters.ENUM_FACTORY.create(jsonParser, TypeToken.get(cls3));
                    containerTypeAdapter = containerTypeAdapter2;
                    return containerTypeAdapter;
                }
                return null;
        }
    }
}
