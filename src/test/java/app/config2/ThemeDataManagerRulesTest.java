/*
 * Writes apply records into Robolectric's Settings.Secure and Settings.System and sets the device
 * form through a system property. A fresh ThemeDataManager is then asked which record each engine
 * resolves to, and the chosen SourceConfig is read. record() builds the JSON, so each test
 * controls the service name, ids and template path while the scene and screen range stay fixed.
 * The last test covers the reverse path: what applyDefaultResource writes for each device form.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.gson.Gson;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;

/**
 * Which apply record an engine takes (the theme app's records in Settings), for the paths the
 * wallpaper tests do not go through: the phone's lock-first order, multi-engine, the flip's outer
 * screen and the fold's screens, previews, defaults, and what a default apply writes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDataManagerRulesTest {
    /**
     * Every service named in a record carries this prefix before the wallpaper type.
     */
    private static final String PREFIX = "com.vivo.livewallpaper.box.wallpaper.";
    private ContentResolver resolver;
    private ThemeDataManager data;

    @Before
    public void setUp() {
        // Forces the fold check to run again, so the manager reads the device form each test sets.
        DeviceUtils.mFoldCheckPending = true;
        DeviceUtils.sIsFold = false;
        BoxResourceManager.instance = null;
        // Both singletons are cleared, so getInstance builds a new manager for every test.
        ThemeDataManager.instance = null;
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        data = ThemeDataManager.getInstance();
    }

    private static void deviceForm(String type) {
        // Sets the device-type system property that tells phone, flip and foldable apart.
        ShadowSystemProperties.override("ro.vivo.device.type", type);
    }

    private static String record(String service, int resId, int innerId) {
        // Every record has applyScene 2 and screenRange 1001, which come back as state and count,
        // and a templatePath of "t/" plus the service, which comes back as name.
        return "{\"service\":\"" + PREFIX + service + "\",\"id\":{\"resId\":" + resId + ",\"innerId\":" + innerId
                + "},\"applyScene\":2,\"screenRange\":1001,\"templatePath\":\"t/" + service + "\"}";
    }

    private SourceConfig phone(String type, int serviceFlag) {
        // The other arguments are fixed: no preview, screen 0, engine tag -1 and a single engine;
        // only the service flag varies.
        return data.getThemeApplyInfo(type, false, 0, serviceFlag, -1, false);
    }

    @Test
    public void phoneTakesLockRecordFirstAndDeskOnlyFromSystem() {
        deviceForm("phone");
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("LightShadow", 4, 4));
        Settings.System.putString(resolver, "wallpaper_apply_info", record("LightShadow", 8, 8));
        // Both records name LightShadow; the Secure lock record wins, so resId is 4 rather than
        // the desk record's 8.
        SourceConfig info = phone("LightShadow", -1);
        assertEquals(4, info.sourceId.resId);
        // state and name come from the record's applyScene and templatePath.
        assertEquals(2, info.state);
        assertEquals("t/LightShadow", info.name);
        // A service flag is part of the name a record must carry.
        assertNull(phone("LightShadow", 1));

        // The lock record names another wallpaper: the desk record is read from System.
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("Waves", 4, 4));
        assertEquals(8, phone("LightShadow", -1).sourceId.resId);
        // Flag 11 is the lock engine: it never takes the desk record.
        assertNull(phone("LightShadow", 11));
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("LightShadow11", 6, 6));
        // Flag 11 is appended to the service name, so a lock record naming LightShadow11 matches.
        assertEquals(6, phone("LightShadow", 11).sourceId.resId);
    }

    @Test
    public void multiEngineLockTagAndThreeDimensionalResIdReset() {
        deviceForm("phone");
        // Here both the desk record and the lock record sit in Secure.
        Settings.Secure.putString(resolver, "wallpaper_apply_info", record("ThreeDimensional", 55, 5));
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("Waves", 9, 9));
        // Desk engine: the desk record matches; its resId is dropped, innerId stays.
        SourceConfig desk = data.getThemeApplyInfo("ThreeDimensional", false, 0, -1, 1, true);
        assertEquals(0, desk.sourceId.resId);
        assertEquals(5, desk.sourceId.innerId);
        // Engine tag 2 reads the lock record alone.
        assertNull(data.getThemeApplyInfo("ThreeDimensional", false, 0, -1, 2, true));
        assertEquals(9, data.getThemeApplyInfo("Waves", false, 0, -1, 2, true).sourceId.resId);
        // Desk record of another wallpaper: the lock record is asked instead.
        assertEquals(9, data.getThemeApplyInfo("Waves", false, 0, -1, 1, true).sourceId.resId);
    }

    @Test
    public void foldBothScreensTriesSecondaryThenMainRecords() {
        deviceForm("foldable");
        // "FoldAngle2" is the FoldAngle class; flag 10 makes the service FoldAngle10.
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("FoldAngle10", 3, 3));
        // Screen -1 serves both screens. Only the main lock record exists, so it is taken, and
        // count carries its screenRange of 1001.
        SourceConfig info = data.getThemeApplyInfo("FoldAngle2", false, -1, 10, -1, false);
        assertEquals(3, info.sourceId.resId);
        assertEquals(1001, info.count);
        // Each record added outranks all the ones before it: the main desk record (2) beats the
        // main lock record (3), the secondary lock record (1) beats both, and the secondary desk
        // record (7) beats all three.
        Settings.System.putString(resolver, "wallpaper_apply_info", record("FoldAngle10", 2, 2));
        assertEquals(2, data.getThemeApplyInfo("FoldAngle2", false, -1, 10, -1, false).sourceId.resId);
        Settings.Secure.putString(resolver, "wallpaper_apply_info_secondary_lock", record("FoldAngle10", 1, 1));
        assertEquals(1, data.getThemeApplyInfo("FoldAngle2", false, -1, 10, -1, false).sourceId.resId);
        Settings.System.putString(resolver, "wallpaper_apply_info_secondary", record("FoldAngle10", 7, 7));
        assertEquals(7, data.getThemeApplyInfo("FoldAngle2", false, -1, 10, -1, false).sourceId.resId);
        // Flag 11 needs a FoldAngle11 service, and no record names one.
        assertNull(data.getThemeApplyInfo("FoldAngle2", false, -1, 11, -1, false));
    }

    @Test
    public void flipOuterScreenAndFoldMainScreenTakeTheirOwnRecords() {
        // Flip, outer screen: the secondary desk record is empty, so the secondary lock record
        // counts, only for the service it names.
        deviceForm("flip");
        Settings.Secure.putString(resolver, "wallpaper_apply_info_secondary_lock", record("GalmeLix", 7, 7));
        assertEquals(7, data.getThemeApplyInfo("GalmeLix", false, 1, -1, -1, false).sourceId.resId);
        assertNull(data.getThemeApplyInfo("KeyguardSlide", false, 1, -1, -1, false));

        // Foldable, main screen: a lock record of another wallpaper gives way to the desk record;
        // flag 101 reads the lock record alone.
        deviceForm("foldable");
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", record("GalmeLix", 7, 7));
        Settings.System.putString(resolver, "wallpaper_apply_info", record("FoldAngle", 9, 9));
        assertEquals(9, data.getThemeApplyInfo("FoldAngle", false, 0, -1, -1, false).sourceId.resId);
        // The lock record alone names GalmeLix, so FoldAngle gets nothing.
        assertNull(data.getThemeApplyInfo("FoldAngle", false, 0, 101, -1, false));
    }

    @Test
    public void previewNeedsServicePrefixAndCarriesPreviewType() {
        deviceForm("phone");
        // Preview records sit in System under their own key, and the service must be the prefix,
        // the type and "Preview" joined together.
        Settings.System.putString(resolver, "wallpaper_preview_info", "{\"service\":\"" + PREFIX
                + "LightShadowPreview\",\"previewType\":5,\"id\":{\"resId\":12,\"innerId\":12}}");
        SourceConfig info = data.getThemeApplyInfo("LightShadow", true, 0, -1, -1, false);
        // level carries the record's previewType.
        assertEquals(5, info.level);
        assertEquals(12, info.sourceId.resId);
        assertNull(data.getThemeApplyInfo("Waves", true, 0, -1, -1, false));
        // Unparseable JSON yields null rather than an exception.
        Settings.System.putString(resolver, "wallpaper_preview_info", "{broken");
        assertNull(data.getThemeApplyInfo("LightShadow", true, 0, -1, -1, false));
    }

    @Test
    public void noRecordFallsBackToDefaults() {
        deviceForm("phone");
        // With no record at all, ThreeDimensional falls back to a built-in default: resId 0, state
        // 0 and level 3.
        SourceConfig info = data.getCurrentWallpaperInfo(0, "ThreeDimensional", false);
        assertEquals(0, info.sourceId.resId);
        assertEquals(0, info.state);
        assertEquals(3, info.level);
        // No resource package, so no configured default id.
        assertNull(data.getCurrentWallpaperInfo(0, "LightShadow", false));
    }

    @Test
    public void defaultApplyWritesTheRecordsOfTheScreenItServes() {
        SourceIdBean id = new SourceIdBean();
        id.resId = 21;
        id.innerId = 21;
        deviceForm("foldable");
        // On screen 1 of a foldable with the second argument true, nothing is written under the
        // secondary desk key.
        data.applyDefaultResource("FoldAngle", true, 1, id);
        assertNull(Settings.Secure.getString(resolver, "wallpaper_apply_info_secondary"));

        data.applyDefaultResource("FoldAngle", false, 1, id);
        ThemeApplyBean written = new Gson().fromJson(
                Settings.Secure.getString(resolver, "wallpaper_apply_info_secondary_lock"), ThemeApplyBean.class);
        // The secondary lock record gets screenRange 1002, applyType 3, the prefixed service and
        // the given innerId.
        assertEquals(1002, written.screenRange);
        assertEquals(PREFIX + "FoldAngle", written.service);
        assertEquals(21, written.id.innerId);
        assertEquals(3, written.applyType);
        // The secondary desk record is written as well and carries resId 21, while the main lock
        // key stays empty, so only the served screen's records change.
        assertTrue(Settings.Secure.getString(resolver, "wallpaper_apply_info_secondary").contains("\"resId\":21"));
        assertNull(Settings.Secure.getString(resolver, "wallpaper_apply_info_lock"));

        // A phone writes the desk record to System and the lock record to Secure.
        deviceForm("phone");
        data.applyDefaultResource("Waves", false, 0, id);
        assertTrue(Settings.System.getString(resolver, "wallpaper_apply_info").contains(PREFIX + "Waves"));
        assertTrue(Settings.Secure.getString(resolver, "wallpaper_apply_info_lock").contains(PREFIX + "Waves"));
    }
}
