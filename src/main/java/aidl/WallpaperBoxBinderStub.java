/*
 * Exposes a wallpaper-box service over Binder. onTransact checks the interface token, unmarshals
 * each transaction code, and dispatches to registerCallback, call, or callback removal on the
 * owning ComAIDLService. call is a string-keyed router that returns JSON text, and it serves three
 * requests: a 3D-support probe that blocks on a latch until an asynchronous callback answers, a
 * service-metadata lookup, and a listing of preinstalled resources. The listing is built by
 * scanning box resources and reading each item's configure, AOD and preview JSON. That path writes
 * into shared fields of the WallpaperProtocolUtils singleton and holds its lock only while
 * scanning.
 */
package aidl;

import app.mesh.AlgoServiceController;
import app.evtato.BoxResourceManager;
import app.evtato.ResourceValue;
import app.effects.DynamicHolder;
import app.mesh.AlgoSupportCallback;
import app.mesh.MeshManager;
import app.lighteffect.actions.EffectResultCallback;
import wallpaper.protocol.data.WallpaperProtocolUtils;
import util.PathUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.IMyAidlInterface;
import com.vivo.livewallpaper.box.IServiceCallBack;
import com.vivo.livewallpaper.box.ServiceCallBackStub;
import com.vivo.livewallpaper.box.data.bean.Wallpaper3DSupportBean;
import com.vivo.livewallpaper.box.protocol.LiveWallpaperBoxUtils;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.protocol.bean.AodIdBean;
import com.vivo.livewallpaper.box.protocol.bean.PreinstallResBean;
import com.vivo.livewallpaper.box.protocol.bean.PreviewTimeBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.protocolimp.com.ComAIDLService;
import com.vivo.livewallpaper.box.resource.bean.ResourceItemConfigureBean;
import com.vivo.livewallpaper.box.wallpaper.graphics.bean.WallpaperPreviewBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import vivo.util.VLog;

/**
 * Acts as both the interface implementation and the Binder object itself, which is why asBinder
 * returns this.
 */
public final class WallpaperBoxBinderStub extends Binder implements IMyAidlInterface {

    public static final int stubVersion = 0;

    /**
     * Owner whose callbackList receives the callback registrations and removals coming from remote
     * clients.
     */
    public final ComAIDLService service;

    public WallpaperBoxBinderStub(ComAIDLService service) {
        super();
        this.service = service;
        // Attaching under this descriptor makes an in-process queryLocalInterface on this binder
        // return this object directly instead of a proxy. The same descriptor string is what
        // onTransact enforces and reports.
        this.attachInterface(this, "com.vivo.livewallpaper.box.IMyAidlInterface");
    }

    @Override
    public final void registerCallback(IServiceCallBack callback) {
        VLog.d("ComAIDLService", "registeCallback");
        // Null callbacks, such as one built from a null binder in onTransact, are ignored without
        // error, so nothing is registered and the caller sees no failure.
        if (callback != null) {
            service.callbackList.register(callback);
            VLog.d("ComAIDLService", "registeCallback callback!=null");
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final String call(String key, String param, long arg) {
        VLog.d("ComAIDLService", "call");
        // Double-checked lazy creation of the shared protocol singleton under its class lock, so
        // concurrent Binder threads end up using one instance.
        if (WallpaperProtocolUtils.instance == null) {
            synchronized (WallpaperProtocolUtils.class) {
                if (WallpaperProtocolUtils.instance == null) {
                    WallpaperProtocolUtils.instance = new WallpaperProtocolUtils();
                }
            }
        }

        WallpaperProtocolUtils protocol = WallpaperProtocolUtils.instance;
        LogUtils.d("WallpaperDataProtocolImp", "KEY = " + key + ", PARAM = " + param);
        switch (key) {
            case "wallpaper3DSupport": {
                BoxResourceManager boxResourceManager = BoxResourceManager.getInstance();
                Wallpaper3DSupportBean supportBean = new Wallpaper3DSupportBean();
                // The latch has count 1 and is handed to the result callback, so this thread
                // blocks at await until that callback has filled supportBean.
                CountDownLatch latch = new CountDownLatch(1);
                MeshManager controller = MeshManager.getInstance(boxResourceManager.hostContext);
                EffectResultCallback supportCallback = new EffectResultCallback(5, supportBean, latch);
                // A nonzero return from init means the algorithm service did not start. The code
                // then answers false straight away and releases the mesh controller instead of
                // waiting for an asynchronous reply.
                if (AlgoServiceController.getInstance().init(controller.context,
                        new AlgoSupportCallback(controller, supportCallback)) != 0) {
                    supportCallback.accept(Boolean.FALSE);
                    controller.release();
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e_2.logErrorWithThrowable("BoxResourceManager", "getWallpaper3DSupport interrupted", e);
                }
                LogUtils.d("WallpaperDataProtocolImp", "env3DSupport: " + supportBean.toString());
                return GsonUtil.GSON.toJson(supportBean);
            }
            case "getServiceMetaData":
                try {
                    // param must be a JSON object whose wallpaperServiceName selects one service;
                    // for example {"wallpaperServiceName":"x"} returns metadata for x only.
                    JsonElement serviceNameValue = c_2.parseString(param).getAsJsonObject().get("wallpaperServiceName");
                    // A missing or empty name falls back to metadata for all services.
                    if (serviceNameValue == null || TextUtils.isEmpty(serviceNameValue.getAsString()))
                        return WallpaperProtocolUtils.getAllServiceMetaDataJson();
                    return WallpaperProtocolUtils.getServiceMetaDataJson(serviceNameValue.getAsString());
                } catch (Exception exception) {
                    LogUtils.e("WallpaperDataProtocolImp", "getServiceMetaDataForTheme error", exception);
                    return WallpaperProtocolUtils.getAllServiceMetaDataJson();
                }
            case "getPreinstallRes": {
                PreinstallResBean previneInstallResBean = new PreinstallResBean();
                previneInstallResBean.packageName = "com.vivo.livewallpaper.box";
                previneInstallResBean.resourcePackageName = "com.vivo.livewallpaper.evtato";
                // Starts with an empty list, so a configure with no items still serializes an
                // empty data array.
                previneInstallResBean.data = new ArrayList<>();
                DynamicHolder boxResourceConfigure = BoxResourceManager.getInstance().getConfigure();
                // Without a loaded configure there is nothing to list, and the caller receives
                // null rather than an empty bean.
                if (boxResourceConfigure == null) {
                    LogUtils.i("WallpaperDataProtocolImp", "BoxResourceConfigure == NULL");
                    return null;
                }
                ArrayList<ResourceValue> scanBoxItems;
                // Scanning happens under the protocol lock; the loop below works on the returned
                // list outside it.
                synchronized (protocol.lock) {
                    scanBoxItems = (ArrayList<ResourceValue>) boxResourceConfigure.scanBoxItems();
                }
                for (ResourceValue resourceValue : scanBoxItems) {
                    PreinstallResBean.Item localItem = new PreinstallResBean.Item();
                    // Every per-item service name is derived from this base, which is built from
                    // the resource value.
                    String serviceName = "com.vivo.livewallpaper.box.wallpaper." + resourceValue.value;
                    String unfoldServiceName = null;
                    String pocketServiceName = null;
                    String mainLockServiceName = null;
                    String subLockServiceName = null;
                    String foldHybridMainLockServiceName = null;
                    String foldHybridSubLockServiceName = null;
                    // On fold devices, two manifest flags of the base service pick the naming
                    // scheme. With both flags at 1, only main lock (suffix 0) and fold hybrid main
                    // lock (suffix 1) are set. With multiple services but not the launcher-only
                    // flag, a fuller set is used plus fold hybrid sub lock (suffix 11). Otherwise
                    // all names stay null, and non-fold devices keep every variant null.
                    if (DeviceUtils.isFoldDevice()) {
                        if (LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "support_multiple_services") == 1 &&
                                LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_not_launcher_only") == 1) {
                            mainLockServiceName = PathUtils.concat(serviceName, "0");
                            foldHybridMainLockServiceName = PathUtils.concat(serviceName, "1");
                        } else if (LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "support_multiple_services") == 1 &&
                                LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_not_launcher_only") != 1) {
                            // Supported system versions get separate unfold (1) and pocket (0)
                            // services and two-digit suffixes for the lock variants. Older
                            // versions reuse the single-digit main and hybrid names and add only
                            // the 01 sub lock.
                            if (DeviceUtils.isSystemVersionSupported()) {
                                unfoldServiceName = PathUtils.concat(serviceName, "1");
                                pocketServiceName = PathUtils.concat(serviceName, "0");
                                mainLockServiceName = PathUtils.concat(serviceName, "00");
                                subLockServiceName = PathUtils.concat(serviceName, "01");
                                foldHybridMainLockServiceName = PathUtils.concat(serviceName, "10");
                            } else {
                                mainLockServiceName = PathUtils.concat(serviceName, "0");
                                foldHybridMainLockServiceName = PathUtils.concat(serviceName, "1");
                                subLockServiceName = PathUtils.concat(serviceName, "01");
                            }
                            foldHybridSubLockServiceName = PathUtils.concat(serviceName, "11");
                        } else {
                            mainLockServiceName = null;
                            unfoldServiceName = null;
                            pocketServiceName = null;
                        }
                    }
                    SourceIdBean sourceIdBean = new SourceIdBean();
                    int innerId = resourceValue.version;
                    // Both source ids are set from the resource version.
                    sourceIdBean.setSourceId(innerId, innerId);

                    ResourceItemConfigureBean itemConfigureBean;
                    try {
                        String configureJson = BoxResourceManager.getInstance().readResourceText(resourceValue.version, resourceValue.value, "configure.json");
                        itemConfigureBean = new Gson().fromJson(configureJson, ResourceItemConfigureBean.class);
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable("BoxResourceManager", "getResourceItemConfigure: fail to get resource item configure.json", e);
                        itemConfigureBean = null;
                    }
                    // When configure.json is missing or unreadable, the item is reported with
                    // extraUnfoldType 1.
                    int extraUnfoldType = itemConfigureBean != null ? itemConfigureBean.extraUnfoldType : 1;

                    String itemName = BoxResourceManager.getInstance().getResourceString(resourceValue.version, resourceValue.value, "name");
                    // A missing name or description becomes an empty string, so the item always
                    // carries both fields.
                    if (itemName == null) {
                        itemName = "";
                    }
                    String itemDescription = BoxResourceManager.getInstance().getResourceString(resourceValue.version, resourceValue.value, "description");
                    if (itemDescription == null) {
                        itemDescription = "";
                    }

                    String aodBeanStr = null;
                    AodConfigureBean aodConfigureBean = null;
                    // The outer catch covers a failure in hasAodResource itself, and the inner one
                    // covers a failed read or parse. In both cases aodConfigureBean stays null and
                    // the item is treated as having no AOD.
                    try {
                        if (BoxResourceManager.getInstance().hasAodResource(resourceValue.version, resourceValue.value)) {
                            try {
                                aodBeanStr = BoxResourceManager.getInstance().readResourceText(resourceValue.version, resourceValue.value, "aod/aod_configure.json");
                                if (aodBeanStr != null) {
                                    aodConfigureBean = new Gson().fromJson(aodBeanStr, AodConfigureBean.class);
                                }
                            } catch (Exception e) {
                                LogUtils.e("WallpaperDataProtocolImp", "readAodResourceInfo: fail-1 to get resource item aod/aod_configure.json");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("WallpaperDataProtocolImp", "readAodResourceInfo: fail-2 to get resource item aod/aod_configure.json");
                    }
                    LogUtils.d("WallpaperDataProtocolImp", "[readAodResourceInfo] mWallpaperType: , " + resourceValue.value + ", mInnerID: " + resourceValue.version + ", aodBean !=null: " + (aodConfigureBean != null) + ", beanStr: " + aodBeanStr);

                    PreviewTimeBean previewTimeBean;
                    AodIdBean aodIdBean;
                    String aodPathPrefix;
                    // An AOD configure makes the item an interaction item carrying its main and
                    // sub AOD ids. It also gets an empty preview-time bean, and its lock icons are
                    // looked up under aod/.
                    if (aodConfigureBean != null) {
                        protocol.category = "interaction";
                        aodIdBean = new AodIdBean();
                        aodIdBean.mainAodId = aodConfigureBean.mainAodId;
                        aodIdBean.subAodId = aodConfigureBean.subAodId;
                        previewTimeBean = new PreviewTimeBean();
                        aodPathPrefix = "aod/";
                    } else {
                        // Without AOD, the category comes from the previewMode in preview.json,
                        // and the AOD ids, preview time and path prefix are all null.
                        WallpaperPreviewBean wallpaperPreviewBean;
                        try {
                            String previewJson = BoxResourceManager.getInstance().readResourceText(resourceValue.version, resourceValue.value, "preview.json");
                            wallpaperPreviewBean = new Gson().fromJson(previewJson, WallpaperPreviewBean.class);
                        } catch (Exception e) {
                            LogUtils.e("WallpaperDataProtocolImp", "getPreviewConfigBean: fail to get resource item preview.json: " + e.getMessage());
                            wallpaperPreviewBean = null;
                        }
                        if (wallpaperPreviewBean == null) {
                            LogUtils.e("WallpaperDataProtocolImp", "getPreviewConfigBean is null");
                        }
                        if (wallpaperPreviewBean != null) {
                            protocol.category = wallpaperPreviewBean.previewMode;
                        }
                        previewTimeBean = null;
                        aodIdBean = null;
                        aodPathPrefix = null;
                    }
                    LogUtils.d("WallpaperDataProtocolImp", "readAodResourceInfo mPreviewMode: " + protocol.category);
                    // Three theme path beans are built per item: the standard icon, the fold icon
                    // and the flip icon. The flip bean also names a preview frame and a video, and
                    // each bean receives aodPathPrefix for its lock image.
                    localItem.setItemData(serviceName, mainLockServiceName, subLockServiceName, foldHybridMainLockServiceName, foldHybridSubLockServiceName, unfoldServiceName, pocketServiceName, sourceIdBean, extraUnfoldType, WallpaperProtocolUtils.buildThemePathBean(resourceValue.value, resourceValue.version, "icon.jpg", "icon.jpg", null, aodPathPrefix, "icon_lock.jpg"), WallpaperProtocolUtils.buildThemePathBean(resourceValue.value, resourceValue.version, "icon_fold.jpg", "icon_fold.jpg", null, aodPathPrefix, "icon_fold_lock.jpg"), WallpaperProtocolUtils.buildThemePathBean(resourceValue.value, resourceValue.version, "icon_flip.jpg", "preview/frame_0_flip.jpg", "content/video_flip.mp4", aodPathPrefix, "icon_lock.jpg"), itemName, itemDescription, protocol.category, aodIdBean, previewTimeBean);
                    // On phone devices the main lock name is replaced after setItemData with the
                    // suffix 11 variant, whatever the fold logic chose.
                    if (DeviceUtils.isPhoneDevice())
                        localItem.mainLockServiceName = PathUtils.concat(serviceName, "11");
                    previneInstallResBean.getData().add(localItem);
                }
                Gson jsonMapper = new Gson();
                try {
                    // The JSON is cached in protocol.label and returned from there. If
                    // serialization throws, label keeps its earlier value and that value is
                    // returned.
                    protocol.label = jsonMapper.toJson(previneInstallResBean);
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("WallpaperDataProtocolImp", "toJsonString: get behavior state bean fail", e);
                }
                LogUtils.i("WallpaperDataProtocolImp", "mPreinstallResStringJson == " + protocol.label);
                return protocol.label;
            }
            default:
                return null;
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through 16777215 form the Binder user-call range and must carry the interface
        // token; enforceInterface throws a SecurityException on a mismatch.
        if (code >= 1 && code <= 16777215)
            data.enforceInterface("com.vivo.livewallpaper.box.IMyAidlInterface");
        // 1598968902 is IBinder.INTERFACE_TRANSACTION; it answers a descriptor query without a
        // no-exception header.
        if (code == 1598968902) {
            reply.writeString("com.vivo.livewallpaper.box.IMyAidlInterface");
            return true;
        }
        switch (code) {
            case 2:
                reply.writeNoException();
                reply.writeString("xhy");
                return true;
            case 1:
                // The values are read in the exact order the caller writes them (int, long, int,
                // float, double, string) and then discarded; only a log line results.
                data.readInt();
                data.readLong();
                data.readInt();
                data.readFloat();
                data.readDouble();
                data.readString();
                LogUtils.d("ComAIDLService", "BASICTYPES");
                reply.writeNoException();
                return true;
            case 4:
                // The strong binder is wrapped as a callback interface. A null binder yields a
                // null callback, which registerCallback ignores.
                registerCallback(ServiceCallBackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                // Arguments are read in the order key, param, arg. The reply carries the
                // no-exception header followed by the result string, which may be null.
                String key = data.readString();
                String param = data.readString();
                long arg = data.readLong();
                String result = this.call(key, param, arg);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case 5:
                IServiceCallBack callback = ServiceCallBackStub.asInterface(data.readStrongBinder());
                // Removal mirrors code 4: a null callback is skipped, and the reply still reports
                // success.
                if (callback != null) {
                    service.callbackList.unregister(callback);
                    VLog.d("ComAIDLService", "registeCallback callback!=null");
                }

                reply.writeNoException();
                return true;

        }
        // Any other code goes to the Binder base class, which handles its own system transactions.
        return super.onTransact(code, data, reply, flags);
    }
}
