/*
 * Checks the lenient number reading that GsonUtil.fromJson applies to a bean of primitive and
 * boxed fields, and that a String field is read as Gson reads it.
 */
package typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.wallpaper.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterFactoryTest {
    static class Bean {
        int i;
        Long l;
        float f;
        double d;
        Short s;
        byte b;
        String name;
    }

    /** The shared parser registers the number kind: every primitive and boxed number reads leniently, other types stay Gson's. */
    @Test
    public void numberKindCoversPrimitiveAndBoxedFormsOnly() {
        // Worked cases: "7" becomes 7, an empty string and "x" become 0, " 2.5 " is trimmed to
        // 2.5, null in a boxed Short gives 0 instead of null, and "12" stays a String.
        Bean bean = GsonUtil.fromJson(
                "{\"i\":\"7\",\"l\":\"\",\"f\":\"x\",\"d\":\" 2.5 \",\"s\":null,\"b\":3,\"name\":\"12\"}", Bean.class);
        assertNotNull(bean);
        assertEquals(7, bean.i);
        assertEquals(Long.valueOf(0L), bean.l);
        assertEquals(0f, bean.f, 0f);
        assertEquals(2.5d, bean.d, 0d);
        assertEquals(Short.valueOf((short) 0), bean.s);
        assertEquals(3, bean.b);
        assertEquals("12", bean.name);
        // A broken document is reported as absent.
        assertNull(GsonUtil.fromJson("{\"i\":", Bean.class));
    }
}
