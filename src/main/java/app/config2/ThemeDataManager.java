/*
 * Resolves which wallpaper resource to show by reading JSON apply and preview records from the
 * Android Settings System and Secure tables, and writes default records when none fit. The read
 * path runs from getCurrentWallpaperInfo or getCurrentWallpaperInfo2 into getThemeApplyInfo.
 * getThemeApplyInfo picks settings keys by preview flag, device type, screen type and service
 * flags, and accepts a record only when its service name fits the expected one. When no record
 * fits, the callers fall back to getDefaultResourceId. checkApplySettings drives the write path:
 * when getThemeApplyInfo finds nothing, it calls applyDefaultResource, which calls writeThemeApply
 * once per key. The singleton shares screenRange, set by applyDefaultResource and copied by
 * writeThemeApply, and defaultPending, which lets getDefaultResourceId send its fallback exposure
 * report only once.
 */
package app.config2;

import android.content.Context;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.data.bean.ThemePreviewBean;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.evtato.BoxResourceManager;
import app.log.WallpaperUtils;
import app.task.DispatchRunnable;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class ThemeDataManager {
    /**
     * Screen-range code copied into every record that writeThemeApply builds. It starts at 0, and
     * only applyDefaultResource on a foldable device changes it, to 1001, 1002 or 1003. The value
     * then stays for all later writes, including the default_wallpaper_info record that
     * checkApplySettings writes before applyDefaultResource runs.
     */
    public int screenRange;
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built manager once another thread has published it.
     */
    public static volatile ThemeDataManager instance = null;
    public static final Object lock = new Object();
    public Context context;
    /**
     * True until getDefaultResourceId sends its first fallback exposure report. Nothing here sets
     * it back, so later failed lookups on this instance send no report.
     */
    public boolean defaultPending;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a manager.
     */
    public static ThemeDataManager getInstance() {
        ThemeDataManager manager;
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    manager = new ThemeDataManager();
                    // All fields are set on the local variable before the volatile write to
                    // instance, so no thread can see a manager without its context or initial
                    // flags.
                    manager.defaultPending = true;
                    manager.screenRange = 0;
                    manager.context = WallpaperApplication.appContext;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the configured default boot id for wallpaperType as a SourceIdBean with resId and
     * innerId both set to it; for example, a configured id of 7 gives resId=7 and innerId=7. A
     * value of zero or below, or any exception from the configure lookup, leads to null. Before
     * returning null, a non-preview call with fallback=true can send the one-time exposure report.
     */
    public final SourceIdBean getDefaultResourceId(String wallpaperType, boolean isPreview, boolean fallback) {
        try {
            int defaultId = BoxResourceManager.getInstance().getConfigure().getDefaultBootId(wallpaperType);
            e_2.logInfo("BoxDataManager", "getDefaultResourceId: innerId=" + defaultId);
            // Only positive ids are accepted; 0 or a negative id is handled like a missing default
            // and falls through to the null return.
            if (defaultId > 0) {
                SourceIdBean sourceIdBean = new SourceIdBean();
                sourceIdBean.resId = defaultId;
                sourceIdBean.innerId = defaultId;
                return sourceIdBean;
            }
        } catch (Exception e) {
            // Exceptions from the lookup are logged, not rethrown, and take the same path as a
            // non-positive id.
            e_2.logErrorWithThrowable("BoxDataManager", "getDefaultResourceId: Failed to get resource id !!!", e);
        }
        // Reported only once per instance
        if (!isPreview && this.defaultPending && fallback) {
            this.defaultPending = false;
            WallpaperUtils.reportExposeWithSource(3, WallpaperUtils.getWallpaperClassName(wallpaperType), "com.evmerel.theme", null);
        }
        return null;
    }

    /**
     * Writes sourceId as the apply record for each screen the device has, through writeThemeApply;
     * preview calls write nothing. On a non-foldable device, a flip with screenType other than 0
     * gets only the secondary desk key, and every other case gets main desk and main lock. On a
     * foldable device, screenType -1 writes all four keys, 0 writes the two main keys and 1 writes
     * the two secondary keys. Any other value writes nothing and leaves screenRange unchanged.
     */
    public final void applyDefaultResource(String wallpaperType, boolean isPreview, int screenType, SourceIdBean sourceId) {
        if (!isPreview) {
            String deviceType = DeviceUtils.getDeviceType();
            if (!"foldable".equals(deviceType)) {
                if ("flip".equals(deviceType) && screenType != 0) {
                    writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_secondary");
                    return;
                }
                // screenRange is not touched on this path, so these records carry whatever value
                // the field already holds: 0 unless an earlier foldable call changed it.
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info");
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_lock");
                return;
            } else if (screenType == -1) {
                // screenRange must be set before the writes, because writeThemeApply copies the
                // field into each record; all four records here carry 1003.
                this.screenRange = 1003;
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info");
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_lock");
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_secondary");
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_secondary_lock");
            } else if (screenType == 0) {
                this.screenRange = 1001;
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info");
                writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_lock");
                return;
            } else {
                if (screenType == 1) {
                    this.screenRange = 1002;
                    writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_secondary");
                    writeThemeApply(sourceId, wallpaperType, "wallpaper_apply_info_secondary_lock");
                }
                return;
            }
        }
        return;
    }

    /**
     * Parses applyInfo into a ThemeApplyBean and compares its service with serviceName using
     * Objects.equals, so a null serviceName only fits a record whose service is null. When parsing
     * yields no bean, the service is taken as the empty string, which fits only an empty
     * serviceName.
     */
    public static boolean isServiceMatch(String applyInfo, String serviceName) {
        ThemeApplyBean applyBean = GsonUtil.fromJson(applyInfo, ThemeApplyBean.class);
        String useServiceName = applyBean == null ? "" : applyBean.service;
        boolean isMatch = Objects.equals(useServiceName, serviceName);
        e_2.logWarn("BoxDataManager", "useServiceName = " + useServiceName + " ,targetServiceName = " + serviceName);
        return isMatch;
    }

    /**
     * Forces every resId value in a JSON apply record to 0; it is used for ThreeDimensional
     * wallpapers before parsing or matching. Null or empty input returns the empty string rather
     * than null.
     */
    public static String replaceResIdWithZero(String applyInfo) {
        if (TextUtils.isEmpty(applyInfo)) {
            e_2.logInfo("BoxDataManager", "replaceResIdWithZero : json is empty");
            return "";
        }
        // The pattern allows spaces around the colon and an optional quoted number, so {"resId" :
        // "42"} and {"resId":42} both become {"resId":0}. replaceAll also rewrites resId keys
        // inside nested objects, and a value that is not made of digits is left as it is.
        String newApplyInfo = applyInfo.replaceAll("\"resId\"\\s*:\\s*\"?\\d+\"?", "\"resId\":0");
        return newApplyInfo;
    }

    /**
     * Resolves the current record for screenType with no service flag or multi-engine choice, then
     * falls back to a default. A settings record wins whenever it has a sourceId. Otherwise
     * ThreeDimensional gets a zero id without asking the configure, and any other type asks
     * getDefaultResourceId with fallback=true, which can send the one-time exposure report; null
     * from there is passed on as null.
     */
    public final SourceConfig getCurrentWallpaperInfo(int screenType, String wallpaperType, boolean isPreview) {
        // Passing -1 for serviceFlag and engineTag matches none of 10, 11, 100, 101 or 2 in
        // getThemeApplyInfo, so the general key-selection paths are taken.
        SourceConfig infoBean = getThemeApplyInfo(wallpaperType, isPreview, screenType, -1, -1, false);
        if (infoBean != null && infoBean.sourceId != null) {
            e_2.logInfo("BoxDataManager", "getCurrentWallpaperInfo: read settings db OK, resId=" + infoBean.sourceId.resId + ", innerId=" + infoBean.sourceId.innerId);
            return infoBean;
        }
        e_2.logWarn("BoxDataManager", "getCurrentWallpaperInfo: Failed to get resource id from theme apply db");
        SourceIdBean sourceId = null;
        // ThreeDimensional never uses the configured default; it gets a zero id, the same resId
        // its settings records are zeroed to before parsing.
        if ("ThreeDimensional".equals(wallpaperType)) {
            sourceId = new SourceIdBean();
            sourceId.innerId = 0;
            sourceId.resId = 0;
        } else {
            sourceId = getDefaultResourceId(wallpaperType, isPreview, true);
        }
        if (sourceId == null) {
            e_2.logError("BoxDataManager", "getCurrentWallpaperInfo: Failed to get default resource id !!!");
            return null;
        }
        SourceConfig boxInfoBean = new SourceConfig();
        boxInfoBean.sourceId = sourceId;
        // A fallback result always has state 0 and level 3; within getThemeApplyInfo, only the
        // preview path sets level, and it takes it from the record.
        boxInfoBean.state = 0;
        boxInfoBean.level = 3;
        // For CustomOneShot, NorteVio and Graphics, name holds a resource path: the system path
        // keyed by innerId when resId is a system resource id, otherwise the download path keyed
        // by resId. quality and density are fixed at 1 here, while records read from settings take
        // them from isDeepOpened and isBlurOpen.
        if ("CustomOneShot".equals(wallpaperType) || "NorteVio".equals(wallpaperType) || "Graphics".equals(wallpaperType)) {
            if (BoxResourceManager.getInstance().isSystemResourceId(sourceId.resId)) {
                boxInfoBean.name = BoxResourceManager.getInstance().getSystemPath(sourceId.innerId, wallpaperType, "");
            } else {
                boxInfoBean.name = BoxResourceManager.getInstance().getDownloadPath(sourceId.resId, "");
            }
            boxInfoBean.density = 1;
            boxInfoBean.quality = 1;
        }
        return boxInfoBean;
    }

    /**
     * Same lookup and fallback as getCurrentWallpaperInfo. It also forwards serviceFlag, displayId
     * (received by getThemeApplyInfo as engineTag) and isMultiService, so the foldable flag
     * selection and the multi-engine branch can apply.
     */
    public final SourceConfig getCurrentWallpaperInfo2(String wallpaperType, boolean isPreview, int screenType, int serviceFlag, int displayId, boolean isMultiService) {
        SourceIdBean sourceId;
        // In this log line, the displayId label prints screenType and the engineTag label prints
        // displayId.
        e_2.logDebug("getCurrentWallpaperInfo2", "wallpaperType:" + wallpaperType + ", isPreview:" + isPreview + ", displayId:" + screenType + ", serviceFlag:" + serviceFlag + ", engineTag:" + displayId + ", enableMultiEngine:" + isMultiService);
        SourceConfig infoBean = getThemeApplyInfo(wallpaperType, isPreview, screenType, serviceFlag, displayId, isMultiService);
        e_2.logInfo("BoxDataManager", "getCurrentWallpaperInfo2: infoBean=" + infoBean);
        if (infoBean != null && infoBean.sourceId != null) {
            e_2.logInfo("BoxDataManager", "getCurrentWallpaperInfo2: read settings db OK, resId=" + infoBean.sourceId.resId + ", innerId=" + infoBean.sourceId.innerId);
            return infoBean;
        }
        e_2.logWarn("BoxDataManager", "getCurrentWallpaperInfo2: Failed to get resource id from theme apply db");
        if ("ThreeDimensional".equals(wallpaperType)) {
            sourceId = new SourceIdBean();
            sourceId.innerId = 0;
            sourceId.resId = 0;
        } else {
            sourceId = getDefaultResourceId(wallpaperType, isPreview, true);
        }
        if (sourceId == null) {
            e_2.logError("BoxDataManager", "getCurrentWallpaperInfo2: Failed to get default resource id !!!");
            return null;
        }
        SourceConfig boxInfoBean = new SourceConfig();
        boxInfoBean.sourceId = sourceId;
        boxInfoBean.state = 0;
        boxInfoBean.level = 3;
        if ("CustomOneShot".equals(wallpaperType) || "NorteVio".equals(wallpaperType) || "Graphics".equals(wallpaperType)) {
            if (BoxResourceManager.getInstance().isSystemResourceId(sourceId.resId)) {
                boxInfoBean.name = BoxResourceManager.getInstance().getSystemPath(sourceId.innerId, wallpaperType, "");
            } else {
                boxInfoBean.name = BoxResourceManager.getInstance().getDownloadPath(sourceId.resId, "");
            }
            boxInfoBean.density = 1;
            boxInfoBean.quality = 1;
        }
        return boxInfoBean;
    }

    /**
     * Reads and checks the apply or preview record for one wallpaper service and maps it to a
     * SourceConfig, or returns null. Preview reads only the System preview key. Otherwise keys are
     * chosen by device type: a foldable splits by screenType 1, 0 or other, and a flip with
     * nonzero screenType reads the secondary keys. Other devices use the multi-engine branch or
     * the general phone branch. Each branch rejects a record for another service, by prefix for
     * preview and by equality elsewhere.
     */
    public final SourceConfig getThemeApplyInfo(String wallpaperType, boolean isPreview, int screenType, int serviceFlag, int engineTag, boolean isMultiService) {
        ThemePreviewBean previewInfoBean;
        Context context = this.context;
        if (isPreview) {
            String preview = Settings.System.getString(context.getContentResolver(), "wallpaper_preview_info");
            String serviceName = WallpaperUtils.getWallpaperClassName(wallpaperType);
            // An empty preview record is reported with "null" as the source package and yields no
            // result; the same report is sent when parsing throws.
            if (TextUtils.isEmpty(preview)) {
                e_2.logInfo("BoxDataManager", "getThemePreview: fail to get theme preview");
                WallpaperUtils.reportExposeWithSource(4, serviceName, "null", null);
                previewInfoBean = null;
            } else {
                e_2.logInfo("BoxDataManager", "getThemePreview:" + preview);
                try {
                    Gson gson = new Gson();
                    previewInfoBean = gson.fromJson(preview, ThemePreviewBean.class);
                    // Preview matching is a prefix test, so a service name that extends
                    // serviceName with extra characters is accepted. A mismatch is reported with
                    // the record's fromPackageName and both names. A record with no service field
                    // makes startsWith throw, and the catch below reports that like a parse
                    // failure.
                    if (previewInfoBean != null && !previewInfoBean.service.startsWith(serviceName)) {
                        e_2.logWarn("BoxDataManager", "getThemePreview: bean.service=" + previewInfoBean.service + ", serviceName=" + serviceName);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(serviceName);
                        arrayList.add(previewInfoBean.service);
                        WallpaperUtils.reportExposeWithSource(4, serviceName, previewInfoBean.fromPackageName, arrayList);
                        previewInfoBean = null;
                    }
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("BoxDataManager", "getThemePreview: Failed", e);
                    WallpaperUtils.reportExposeWithSource(4, serviceName, "null", null);
                    previewInfoBean = null;
                }
            }
            // Preview results take level from previewType and keep state 0; if no bean survived,
            // control falls through to the final return null.
            if (previewInfoBean != null) {
                SourceConfig boxInfoBean = new SourceConfig();
                boxInfoBean.state = 0;
                boxInfoBean.level = previewInfoBean.previewType;
                boxInfoBean.sourceId = previewInfoBean.id;
                return boxInfoBean;
            }
        } else {
            // Non-preview reads check the Secure table first. For the desk keys, an empty Secure
            // value usually falls back to the System table, which fits writeThemeApply storing the
            // main desk record in System and only on some builds in Secure.
            String deviceType = DeviceUtils.getDeviceType();
            if ("foldable".equals(deviceType)) {
                if (screenType == 1) {
                    // Foldable service names are the foldable class name for wallpaperType plus
                    // the string c_2.serviceTagSuffix returns for serviceFlag, and a record's
                    // service must equal this exactly.
                    String serviceName2 = WallpaperUtils.getFoldableWallpaperClassName(wallpaperType) + c_2.serviceTagSuffix(serviceFlag);
                    e_2.logInfo("BoxDataManager", "fold serviceFlag = " + serviceFlag + ", wallpaperType = " + wallpaperType + ", serviceName = " + serviceName2);
                    String apply = null;
                    // Secondary screen: flag 11 reads only the secondary lock key and flag 10 only
                    // the secondary desk key. Any other flag prefers the desk record and switches
                    // to the lock record when the desk record names another service.
                    if (serviceFlag == 11) {
                        String apply2 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
                        e_2.logInfo("BoxDataManager", "fold getThemeApplySecondaryLock:" + apply2);
                        apply = apply2;
                    } else if (serviceFlag == 10) {
                        String apply3 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                        if (TextUtils.isEmpty(apply3)) {
                            apply3 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                        }
                        e_2.logInfo("BoxDataManager", "fold getThemeApplySecondaryDesk:" + apply3);
                        apply = apply3;
                    } else {
                        String apply4 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                        if (TextUtils.isEmpty(apply4)) {
                            apply4 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                        }
                        if (!isServiceMatch(apply4, serviceName2)) {
                            apply4 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
                        }
                        apply = apply4;
                    }
                    String applyInfo = apply;
                    // For ThreeDimensional, resId is zeroed before parsing, so a record returned
                    // from this branch carries resId 0.
                    if ("ThreeDimensional".equals(wallpaperType)) {
                        applyInfo = replaceResIdWithZero(applyInfo);
                    }
                    ThemeApplyBean themeApplyInfoBean = null;
                    try {
                        Gson gson2 = new Gson();
                        themeApplyInfoBean = gson2.fromJson(applyInfo, ThemeApplyBean.class);
                        // When the chosen setting is absent, fromJson returns null, so reading
                        // service throws and the catch handles it like malformed JSON.
                        if (!themeApplyInfoBean.service.equals(serviceName2)) {
                            e_2.logWarn("BoxDataManager", "fold getThemeApplySecondary: bean.service=" + themeApplyInfoBean.service + ", serviceName=" + serviceName2);
                            themeApplyInfoBean = null;
                        }
                    } catch (Exception e2) {
                        e_2.logErrorWithThrowable("BoxDataManager", "fold getThemeApplySecondary: failed", e2);
                        themeApplyInfoBean = null;
                    }
                    if (themeApplyInfoBean != null) {
                        // Records map onto SourceConfig field by field: applyScene to state, id to
                        // sourceId, screenRange to count, templatePath to name, isDeepOpened to
                        // quality and isBlurOpen to density; level is not set.
                        SourceConfig boxInfoBean2 = new SourceConfig();
                        boxInfoBean2.state = themeApplyInfoBean.applyScene;
                        boxInfoBean2.sourceId = themeApplyInfoBean.id;
                        boxInfoBean2.count = themeApplyInfoBean.screenRange;
                        boxInfoBean2.name = themeApplyInfoBean.templatePath;
                        boxInfoBean2.quality = themeApplyInfoBean.isDeepOpened;
                        boxInfoBean2.density = themeApplyInfoBean.isBlurOpen;
                        return boxInfoBean2;
                    }
                } else if (screenType == 0) {
                    String serviceName3 = WallpaperUtils.getFoldableWallpaperClassName(wallpaperType) + c_2.serviceTagSuffix(serviceFlag);
                    e_2.logInfo("BoxDataManager", "serviceFlag = " + serviceFlag + ", wallpaperType = " + wallpaperType + ", serviceName = " + serviceName3);
                    String applyInfo2 = null;
                    // Main screen: flag 100 reads only the main desk key and flag 101 only the
                    // main lock key. Any other flag checks the lock record first and moves to the
                    // desk record when the lock record names another service.
                    if (serviceFlag != 100) {
                        if (serviceFlag != 101) {
                            String apply5 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                            if (!isServiceMatch(apply5, serviceName3)) {
                                apply5 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
                                if (TextUtils.isEmpty(apply5)) {
                                    apply5 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                                }
                            }
                            applyInfo2 = apply5;
                        } else {
                            String apply6 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                            e_2.logInfo("BoxDataManager", "getThemeApply main lock = " + apply6);
                            applyInfo2 = apply6;
                        }
                    } else {
                        String apply7 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
                        if (TextUtils.isEmpty(apply7)) {
                            apply7 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                        }
                        e_2.logInfo("BoxDataManager", "getThemeApply main desk = " + apply7);
                        applyInfo2 = apply7;
                    }
                    e_2.logInfo("BoxDataManager", "getThemeApply final :" + applyInfo2);
                    String applyInfo3 = applyInfo2;
                    if ("ThreeDimensional".equals(wallpaperType)) {
                        applyInfo3 = replaceResIdWithZero(applyInfo3);
                    }
                    ThemeApplyBean themeApplyInfoBean2 = null;
                    try {
                        Gson gson3 = new Gson();
                        themeApplyInfoBean2 = gson3.fromJson(applyInfo3, ThemeApplyBean.class);
                        if (!themeApplyInfoBean2.service.equals(serviceName3)) {
                            e_2.logWarn("BoxDataManager", "getThemeApply: bean.service=" + themeApplyInfoBean2.service + ", serviceName=" + serviceName3);
                            themeApplyInfoBean2 = null;
                        }
                    } catch (Exception e3) {
                        e_2.logErrorWithThrowable("BoxDataManager", "getThemeApply: fail to parse json string", e3);
                        themeApplyInfoBean2 = null;
                    }
                    if (themeApplyInfoBean2 != null) {
                        SourceConfig boxInfoBean3 = new SourceConfig();
                        boxInfoBean3.state = themeApplyInfoBean2.applyScene;
                        boxInfoBean3.sourceId = themeApplyInfoBean2.id;
                        boxInfoBean3.count = themeApplyInfoBean2.screenRange;
                        boxInfoBean3.name = themeApplyInfoBean2.templatePath;
                        boxInfoBean3.quality = themeApplyInfoBean2.isDeepOpened;
                        boxInfoBean3.density = themeApplyInfoBean2.isBlurOpen;
                        return boxInfoBean3;
                    }
                } else {
                    // Any other screenType on a foldable searches all four keys in the order noted
                    // below and takes the first record whose service fits; for ThreeDimensional,
                    // each candidate is zeroed before matching. Only the secondary desk and main
                    // desk keys fall back to the System table here.
                    String serviceName4 = WallpaperUtils.getFoldableWallpaperClassName(wallpaperType) + c_2.serviceTagSuffix(serviceFlag);
                    e_2.logInfo("BoxDataManager", "serviceFlag = " + serviceFlag + ", wallpaperType = " + wallpaperType + ", serviceName = " + serviceName4);
                    String applyInfo4 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                    if (TextUtils.isEmpty(applyInfo4)) {
                        applyInfo4 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                    }
                    if ("ThreeDimensional".equals(wallpaperType)) {
                        applyInfo4 = replaceResIdWithZero(applyInfo4);
                    }
                    ThemeApplyBean themeApplyInfoBean3 = null;
                    // Try secondary desk, secondary lock, main desk, then main lock
                    if (isServiceMatch(applyInfo4, serviceName4)) {
                        e_2.logInfo("BoxDataManager", "return secondary main");
                        // Parsing goes through GsonUtil here, and only a candidate that already
                        // passed isServiceMatch is parsed.
                        themeApplyInfoBean3 = GsonUtil.fromJson(applyInfo4, ThemeApplyBean.class);
                    } else {
                        String apply8 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
                        if ("ThreeDimensional".equals(wallpaperType)) {
                            apply8 = replaceResIdWithZero(apply8);
                        }
                        if (isServiceMatch(apply8, serviceName4)) {
                            e_2.logInfo("BoxDataManager", "return secondary lock");
                            themeApplyInfoBean3 = GsonUtil.fromJson(apply8, ThemeApplyBean.class);
                        } else {
                            String apply9 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
                            if (TextUtils.isEmpty(apply9)) {
                                apply9 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                            }
                            if ("ThreeDimensional".equals(wallpaperType)) {
                                apply9 = replaceResIdWithZero(apply9);
                            }
                            if (isServiceMatch(apply9, serviceName4)) {
                                e_2.logInfo("BoxDataManager", "return main desk");
                                themeApplyInfoBean3 = GsonUtil.fromJson(apply9, ThemeApplyBean.class);
                            } else {
                                String apply10 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                                if ("ThreeDimensional".equals(wallpaperType)) {
                                    apply10 = replaceResIdWithZero(apply10);
                                }
                                if (isServiceMatch(apply10, serviceName4)) {
                                    e_2.logInfo("BoxDataManager", "return main lock");
                                    themeApplyInfoBean3 = GsonUtil.fromJson(apply10, ThemeApplyBean.class);
                                } else {
                                    e_2.logInfo("BoxDataManager", "not find return null");
                                }
                            }
                        }
                    }
                    if (themeApplyInfoBean3 != null) {
                        SourceConfig boxInfoBean4 = new SourceConfig();
                        boxInfoBean4.state = themeApplyInfoBean3.applyScene;
                        boxInfoBean4.sourceId = themeApplyInfoBean3.id;
                        boxInfoBean4.count = themeApplyInfoBean3.screenRange;
                        boxInfoBean4.name = themeApplyInfoBean3.templatePath;
                        boxInfoBean4.quality = themeApplyInfoBean3.isDeepOpened;
                        boxInfoBean4.density = themeApplyInfoBean3.isBlurOpen;
                        return boxInfoBean4;
                    }
                }
            } else if ("flip".equals(deviceType) && screenType != 0) {
                // Flip secondary screen: the service name is the plain class name with no flag
                // suffix, and only Secure keys are read. The desk key is read first, and the lock
                // key only when the desk value is empty, not when its service differs.
                // ThreeDimensional ids are not zeroed on this path.
                String serviceName5 = WallpaperUtils.getWallpaperClassName(wallpaperType);
                String applyInfo5 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
                if (TextUtils.isEmpty(applyInfo5)) {
                    e_2.logWarn("BoxDataManager", "getThemeApplySecondary: fail to get theme apply from desk, try lock.");
                    applyInfo5 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
                }
                ThemeApplyBean themeApplyInfoBean4 = null;
                if (TextUtils.isEmpty(applyInfo5)) {
                    e_2.logInfo("BoxDataManager", "getThemeApplySecondary: fail to get theme apply unfold");
                } else {
                    e_2.logInfo("BoxDataManager", "getThemeApplySecondary:" + applyInfo5);
                    try {
                        Gson gson4 = new Gson();
                        themeApplyInfoBean4 = gson4.fromJson(applyInfo5, ThemeApplyBean.class);
                        // equals is called on serviceName5, so a record with no service field is
                        // rejected here rather than throwing.
                        if (!serviceName5.equals(themeApplyInfoBean4.service)) {
                            e_2.logWarn("BoxDataManager", "getThemeApplySecondary: bean.service=" + themeApplyInfoBean4.service + ", serviceName=" + serviceName5);
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            arrayList2.add(serviceName5);
                            arrayList2.add(themeApplyInfoBean4.service);
                            themeApplyInfoBean4 = null;
                        }
                    } catch (Exception e4) {
                        e_2.logErrorWithThrowable("BoxDataManager", "getThemeApplySecondary: failed", e4);
                        themeApplyInfoBean4 = null;
                    }
                }
                if (themeApplyInfoBean4 != null) {
                    // count is not filled on this path, so the record's screenRange is not passed
                    // on.
                    SourceConfig boxInfoBean5 = new SourceConfig();
                    boxInfoBean5.state = themeApplyInfoBean4.applyScene;
                    boxInfoBean5.sourceId = themeApplyInfoBean4.id;
                    boxInfoBean5.name = themeApplyInfoBean4.templatePath;
                    boxInfoBean5.quality = themeApplyInfoBean4.isDeepOpened;
                    boxInfoBean5.density = themeApplyInfoBean4.isBlurOpen;
                    return boxInfoBean5;
                }
            } else if (isMultiService) {
                // Multi-engine phone: engineTag 2 reads only the main lock key. Other tags read
                // the main desk key (Secure, then System), zero it for ThreeDimensional, and
                // switch to the Secure lock key when the desk record names another service.
                String serviceName6 = WallpaperUtils.getFoldableWallpaperClassName(wallpaperType) + c_2.serviceTagSuffix(serviceFlag);
                e_2.logInfo("BoxDataManager", "MultiEngine serviceFlag = " + serviceFlag + ", wallpaperType = " + wallpaperType + ", serviceName = " + serviceName6);
                String apply11 = null;
                if (engineTag == 2) {
                    String apply12 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                    e_2.logInfo("BoxDataManager", "MultiEngine getThemeApply phone lock = " + apply12);
                    apply11 = apply12;
                } else {
                    String apply13 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
                    if (TextUtils.isEmpty(apply13)) {
                        apply13 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                    }
                    e_2.logInfo("BoxDataManager", "MultiEngine getThemeApply phone desk = " + apply13);
                    if ("ThreeDimensional".equals(wallpaperType)) {
                        apply13 = replaceResIdWithZero(apply13);
                    }
                    if (!isServiceMatch(apply13, serviceName6)) {
                        apply13 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                        e_2.logInfo("BoxDataManager", "reQuery" + apply13);
                    }
                    apply11 = apply13;
                }
                ThemeApplyBean themeApplyInfoBean5 = null;
                if (TextUtils.isEmpty(apply11)) {
                    e_2.logWarn("BoxDataManager", "MultiEngine getThemeApply: fail to get theme apply");
                } else {
                    // This second zeroing covers the lock record fetched on the engineTag 2 or
                    // mismatch paths; zeroing a string that is already zeroed changes nothing.
                    if ("ThreeDimensional".equals(wallpaperType)) {
                        apply11 = replaceResIdWithZero(apply11);
                    }
                    e_2.logInfo("BoxDataManager", "MultiEngine getThemeApply:" + apply11);
                    try {
                        Gson gson5 = new Gson();
                        themeApplyInfoBean5 = gson5.fromJson(apply11, ThemeApplyBean.class);
                        if (!themeApplyInfoBean5.service.equals(serviceName6)) {
                            e_2.logWarn("BoxDataManager", "MultiEngine getThemeApply: bean.service=" + themeApplyInfoBean5.service + ", serviceName=" + serviceName6);
                            themeApplyInfoBean5 = null;
                        }
                    } catch (Exception e5) {
                        e_2.logErrorWithThrowable("BoxDataManager", "MultiEngine getThemeApply: fail to parse json string", e5);
                        themeApplyInfoBean5 = null;
                    }
                }
                if (themeApplyInfoBean5 != null) {
                    SourceConfig boxInfoBean6 = new SourceConfig();
                    boxInfoBean6.state = themeApplyInfoBean5.applyScene;
                    boxInfoBean6.sourceId = themeApplyInfoBean5.id;
                    boxInfoBean6.name = themeApplyInfoBean5.templatePath;
                    boxInfoBean6.quality = themeApplyInfoBean5.isDeepOpened;
                    boxInfoBean6.density = themeApplyInfoBean5.isBlurOpen;
                    return boxInfoBean6;
                }
            } else {
                // General phone branch: flag 11 reads only the Secure lock key. Any other flag
                // reads the lock key (Secure, then System when empty) and switches to the System
                // main desk key when that record names another service. ThreeDimensional ids are
                // not zeroed here.
                String serviceName7 = WallpaperUtils.getFoldableWallpaperClassName(wallpaperType) + c_2.serviceTagSuffix(serviceFlag);
                e_2.logInfo("BoxDataManager", "serviceFlag = " + serviceFlag + ", wallpaperType = " + wallpaperType + ", serviceName = " + serviceName7);
                String apply14 = null;
                if (serviceFlag == 11) {
                    String apply15 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                    e_2.logInfo("BoxDataManager", "getThemeApplyPhoneMultiService lock = " + apply15);
                    apply14 = apply15;
                } else {
                    String apply16 = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                    if (TextUtils.isEmpty(apply16)) {
                        apply16 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                    }
                    e_2.logInfo("BoxDataManager", "getThemeApplyPhoneMultiService LOCK = " + apply16);
                    if (!isServiceMatch(apply16, serviceName7)) {
                        apply16 = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                        e_2.logInfo("BoxDataManager", "reQuery" + apply16);
                    }
                    apply14 = apply16;
                }
                ThemeApplyBean themeApplyInfoBean6 = null;
                if (TextUtils.isEmpty(apply14)) {
                    e_2.logWarn("BoxDataManager", "getThemeApplyPhoneMultiService: fail to get theme apply");
                } else {
                    try {
                        Gson gson6 = new Gson();
                        themeApplyInfoBean6 = gson6.fromJson(apply14, ThemeApplyBean.class);
                        if (!themeApplyInfoBean6.service.equals(serviceName7)) {
                            e_2.logWarn("BoxDataManager", "getThemeApplyPhoneMultiService: bean.service=" + themeApplyInfoBean6.service + ", serviceName=" + serviceName7);
                            themeApplyInfoBean6 = null;
                        }
                    } catch (Exception e6) {
                        e_2.logErrorWithThrowable("BoxDataManager", "getThemeApplyPhoneMultiService: fail to parse json string", e6);
                        themeApplyInfoBean6 = null;
                    }
                }
                if (themeApplyInfoBean6 != null) {
                    SourceConfig boxInfoBean7 = new SourceConfig();
                    boxInfoBean7.state = themeApplyInfoBean6.applyScene;
                    boxInfoBean7.sourceId = themeApplyInfoBean6.id;
                    boxInfoBean7.name = themeApplyInfoBean6.templatePath;
                    boxInfoBean7.quality = themeApplyInfoBean6.isDeepOpened;
                    boxInfoBean7.density = themeApplyInfoBean6.isBlurOpen;
                    return boxInfoBean7;
                }
            }
        }
        // Reached whenever the selected branch produced no valid bean, including preview failures.
        return null;
    }

    /**
     * Returns true for preview calls and when a usable record already exists; otherwise it returns
     * false, after writing default records through applyDefaultResource when a default id exists.
     * On the way it recreates default_wallpaper_info when that record is missing. For
     * LargerOneShot or StyleOneShot, it also publishes the AOD name, description and style
     * settings.
     */
    public final boolean checkApplySettings(String wallpaperType, boolean isPreview, int screenType, int serviceFlag, int displayId, boolean isMultiService) {
        Context context = this.context;
        if (isPreview) {
            return true;
        }
        e_2.logDebug("BoxDataManager", "checkApplySettings");
        String defaultApplyInfo = Settings.Secure.getString(context.getContentResolver(), "default_wallpaper_info");
        e_2.logInfo("BoxDataManager", "getThemeDefaultApply:" + defaultApplyInfo);
        ThemeApplyBean themeApplyInfoBean = null;
        try {
            Gson gson = new Gson();
            themeApplyInfoBean = gson.fromJson(defaultApplyInfo, ThemeApplyBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("BoxDataManager", "getThemeDefaultApply: fail to parse json string", e);
            themeApplyInfoBean = null;
        }
        SourceIdBean sourceId = null;
        // A missing or unparsable default_wallpaper_info record is recreated from the configured
        // default id, looked up with fallback=false so that a failure here sends no report. When
        // that succeeds, sourceId stays set and the later fallback reuses it; when it returns
        // null, the later call runs again with fallback=true and can report. The record gets the
        // current screenRange, because applyDefaultResource has not run yet.
        if (themeApplyInfoBean == null && (sourceId = getDefaultResourceId(wallpaperType, isPreview, false)) != null) {
            writeThemeApply(sourceId, wallpaperType, "default_wallpaper_info");
        }
        // On non-fold devices, any non-empty main desk record in either table counts as
        // configured, whatever service it names, and the detailed lookup is skipped.
        if (!DeviceUtils.isFoldDevice()) {
            String applyInfoNew = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
            String applyInfoOld = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
            if (!TextUtils.isEmpty(applyInfoNew) || !TextUtils.isEmpty(applyInfoOld)) {
                e_2.logError("BoxDataManager", "checkApplySettings: THEME_WALLPAPER_APPLY_INFO != null");
                return true;
            }
            e_2.logError("BoxDataManager", "checkApplySettings: THEME_WALLPAPER_APPLY_INFO is null continue");
        }
        // Detailed lookup with the same selectors the caller passed; any record that fits means
        // nothing needs writing.
        SourceConfig currentWallpaperInfo = getThemeApplyInfo(wallpaperType, isPreview, screenType, serviceFlag, displayId, isMultiService);
        if (currentWallpaperInfo != null) {
            return true;
        }
        if (sourceId == null) {
            sourceId = getDefaultResourceId(wallpaperType, isPreview, true);
        }
        if (sourceId == null) {
            e_2.logError("BoxDataManager", "checkApplySettings: fail to get default resource id");
            return false;
        }
        e_2.logInfo("BoxDataManager", "checkApplySettings: get default resource, resId=" + sourceId.resId + ", innerId=" + sourceId.innerId + ", wallpaperType=" + wallpaperType + ", isPreview=" + isPreview + ", displayId=" + screenType);
        // Default records go to every key applyDefaultResource picks for the device and
        // screenType; isPreview is false here, because preview calls returned earlier.
        applyDefaultResource(wallpaperType, isPreview, screenType, sourceId);
        // Only LargerOneShot and StyleOneShot publish AOD settings; every other type returns false
        // right after the defaults are written.
        if (wallpaperType.equals("LargerOneShot") || wallpaperType.equals("StyleOneShot")) {
            String aodName = BoxResourceManager.getInstance().getString(sourceId.resId, wallpaperType, "name");
            String aodDescription = BoxResourceManager.getInstance().getString(sourceId.resId, wallpaperType, "description");
            if (aodName == null || aodDescription == null) {
                e_2.logError("BoxDataManager", "setAodNameDes: ERROR1, name=" + aodName + ", description=" + aodDescription);
            } else {
                // name and description come from the resource's strings and are stored together as
                // one JSON object. Nothing is stored when either is null. A failed put is only
                // logged, and the object is still written with whatever it holds.
                JSONObject aodObject = new JSONObject();
                try {
                    aodObject.put("name", aodName);
                    aodObject.put("description", aodDescription);
                } catch (Exception e2) {
                    e_2.logInfo("BoxDataManager", "setAodNameDes exception :" + e2);
                }
                String jsonString = aodObject.toString();
                e_2.logDebug("BoxDataManager", "setAodNameDes, json is " + jsonString);
                try {
                    Settings.Secure.putString(context.getContentResolver(), "wallpaper_aod_style_description", jsonString);
                } catch (Exception e3) {
                    e_2.logErrorWithThrowable("BoxDataManager", "setAodNameDes: get AOD SETTINGS fail", e3);
                }
            }
            // -1 marks a missing flag, because Secure.getInt throws SettingNotFoundException when
            // the key does not exist.
            int wallpaperApplyFactoryFlag = -1;
            try {
                wallpaperApplyFactoryFlag = Settings.Secure.getInt(context.getContentResolver(), "wallpaper_factorydata_flag");
            } catch (Settings.SettingNotFoundException e4) {
                e_2.logError("BoxDataManager", "getThemeApplyFactoryFlag error: " + e4);
            }
            // A missing flag or a value of 1 triggers this one-time setup. Afterwards the flag is
            // written as 0 in both tables, so later calls skip this block.
            if (wallpaperApplyFactoryFlag == -1 || wallpaperApplyFactoryFlag == 1) {
                if (wallpaperType.equals("LargerOneShot") || wallpaperType.equals("StyleOneShot")) {
                    AodConfigureBean aodInfoBean = readAodConfigure(sourceId, wallpaperType);
                    // The sub id comes from the resource's aod_configure.json when it can be read,
                    // otherwise "1001"; the main style is fixed at "351", the same value
                    // writeThemeApply stores as mainAodId.
                    String subAodId = aodInfoBean != null ? Integer.toString(aodInfoBean.subAodId) : "1001";
                    try {
                        Settings.System.putString(context.getContentResolver(), "screen_off_remind_style", "351");
                        Settings.Secure.putString(context.getContentResolver(), "screen_off_remind_style_sub_id", subAodId);
                    } catch (Exception e6) {
                        e_2.logDebug("BoxDataManager", "setAodTypeForTheme ERROR!");
                    }
                }
                try {
                    Settings.System.putInt(context.getContentResolver(), "wallpaper_factorydata_flag", 0);
                    Settings.Secure.putInt(context.getContentResolver(), "wallpaper_factorydata_flag", 0);
                } catch (Exception e5) {
                    e_2.logErrorWithThrowable("BoxDataManager", "setThemeApplyFactoryFlag: get behavior state bean fail", e5);
                }
                // A DispatchRunnable with argument 22 runs on a new thread, so this method does
                // not wait for it.
                new Thread(new DispatchRunnable(22, context)).start();
            }
            // Returns false even after the defaults and AOD settings are written, as on the other
            // paths where no record was found.
            return false;
        }
        return false;
    }

    /**
     * Serializes sourceId into a ThemeApplyBean JSON record under the settings key
     * wallpaperApplyInfo. The record has applyType 3, applyScene 0, the current screenRange field,
     * isInnerRes from the system-id check on resId, and a service built from a fixed package
     * prefix plus wallpaperType. sourceId must not be null, since it is read before the try block.
     * Exceptions from serializing or storing are logged and not rethrown.
     */
    public final void writeThemeApply(SourceIdBean sourceId, String wallpaperType, String wallpaperApplyInfo) {
        Context context = this.context;
        e_2.logDebug("BoxDataManager", "setThemeApply:wallpaperType" + wallpaperType + "sourceIdBean.resId" + sourceId.resId + ",wallpaperApplyInfo" + wallpaperApplyInfo);
        ThemeApplyBean themeApplyBean = new ThemeApplyBean();
        themeApplyBean.applyType = 3;
        themeApplyBean.isInnerRes = BoxResourceManager.getInstance().isSystemResourceId(sourceId.resId);
        themeApplyBean.service = "com.vivo.livewallpaper.box.wallpaper." + wallpaperType;
        // A new SourceIdBean is filled, so the record holds its own copy of the two ids instead of
        // the caller's object.
        themeApplyBean.id = new SourceIdBean();
        themeApplyBean.id.innerId = sourceId.innerId;
        themeApplyBean.id.resId = sourceId.resId;
        themeApplyBean.applyScene = 0;
        themeApplyBean.screenRange = this.screenRange;
        // Only CustomOneShot and NorteVio get a templatePath, blur flag and depth flag here. The
        // path is the system path for built-in resources and the download path otherwise, both
        // keyed by innerId.
        if ("CustomOneShot".equals(wallpaperType) || "NorteVio".equals(wallpaperType)) {
            if (themeApplyBean.isInnerRes) {
                themeApplyBean.templatePath = BoxResourceManager.getInstance().getSystemPath(sourceId.innerId, wallpaperType, "");
            } else {
                themeApplyBean.templatePath = BoxResourceManager.getInstance().getDownloadPath(sourceId.innerId, "");
            }
            themeApplyBean.isBlurOpen = 1;
            themeApplyBean.isDeepOpened = 1;
        }
        // AOD types record a fixed mainAodId, a subAodId from aod_configure.json when it can be
        // read (left unset otherwise), and the aod/ video path of the built-in resource keyed by
        // innerId.
        if (wallpaperType.equals("LargerOneShot") || wallpaperType.equals("StyleOneShot")) {
            AodConfigureBean aodInfoBean = readAodConfigure(sourceId, wallpaperType);
            themeApplyBean.mainAodId = "351";
            if (aodInfoBean != null) {
                themeApplyBean.subAodId = Integer.toString(aodInfoBean.subAodId);
            }
            themeApplyBean.aodPath = BoxResourceManager.getInstance().getSystemVideoPath(sourceId.innerId, wallpaperType, "aod/");
        }
        try {
            Gson gson = new Gson();
            String currentJson = gson.toJson(themeApplyBean);
            e_2.logInfo("BoxDataManager", "setThemeApply:" + currentJson);
            // The main desk key always goes to the System table, and to Secure as well on some
            // builds; for example, romVersion 13.0 on a non-overseas build writes System only,
            // while 14.0 writes both. Readers check Secure first and fall back to System for this
            // key.
            if ("wallpaper_apply_info".equals(wallpaperApplyInfo)) {
                Settings.System.putString(context.getContentResolver(), wallpaperApplyInfo, currentJson);
                float romVersion = FtBuild.getRomVersion();
                boolean isOverSeas = FtBuild.isOverSeas();
                e_2.logDebug("BoxDataManager", "romVersion:" + romVersion + ",isOverSeas:" + isOverSeas);
                // Secure copy is written on ROM 14+ or overseas builds
                if (14.0d <= romVersion || isOverSeas) {
                    Settings.Secure.putString(context.getContentResolver(), wallpaperApplyInfo, currentJson);
                    return;
                }
                return;
            }
            // Every other key, including default_wallpaper_info and the lock and secondary keys,
            // goes only to the Secure table.
            Settings.Secure.putString(context.getContentResolver(), wallpaperApplyInfo, currentJson);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("BoxDataManager", "setThemeApply: get behavior state bean fail", e);
        }
    }

    /**
     * Reads aod/aod_configure.json from the built-in resource found by innerId and wallpaperType
     * and parses it into an AodConfigureBean. Returns null when the resource is absent, when the
     * text is null, or when any step throws. The two failure points are only logged, and their
     * messages differ by fail-1 and fail-2.
     */
    public static AodConfigureBean readAodConfigure(SourceIdBean sourceId, String wallpaperType) {
        AodConfigureBean aodInfoBean = null;
        try {
            if (BoxResourceManager.getInstance().containsResource(sourceId.innerId, wallpaperType)) {
                try {
                    String jsonString = BoxResourceManager.getInstance().readText(sourceId.innerId, wallpaperType, "aod/aod_configure.json");
                    if (jsonString != null) {
                        Gson gson = new Gson();
                        aodInfoBean = gson.fromJson(jsonString, AodConfigureBean.class);
                    }
                } catch (Exception e) {
                    LogUtils.e("BoxDataManager", "readAodResourceInfo: fail-1 to get resource item aod/aod_configure.json");
                }
            }
        } catch (Exception e2) {
            LogUtils.e("BoxDataManager", "readAodResourceInfo: fail-2 to get resource item aod/aod_configure.json");
        }
        return aodInfoBean;
    }
}
