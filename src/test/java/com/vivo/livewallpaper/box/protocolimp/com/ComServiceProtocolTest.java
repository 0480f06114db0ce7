/*
 * Exercises the box's protocol services from outside. startBindable creates a service and
 * registers its binder with the shadow application, so clients that bind the component reach that
 * instance. Client calls block, so offMainThread runs them on a worker while the test thread pumps
 * the main looper that delivers connections and replies. Other tests bypass the clients with
 * MyAidlProxy over the raw binder, with hand-written Parcels, or with a Messenger, and check the
 * metadata, the preinstall listing, callback registration, token checks and message replies.
 */
package com.vivo.livewallpaper.box.protocolimp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.livewallpaper.box.MyAidlProxy;
import com.vivo.livewallpaper.box.ServiceCallBackStub;
import com.vivo.livewallpaper.box.protocol.bean.PreinstallResBean;
import com.vivo.livewallpaper.box.protocol.com.ComAIDLServiceClient;
import com.vivo.livewallpaper.box.protocol.com.ComMessageServiceClient;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The box's protocol services as another app reaches them: bound by component, asked for
 * protocol keys through the project's own clients, or through raw transactions and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ComServiceProtocolTest {
    private static final String PKG = "com.vivo.livewallpaper.box";
    private static final String RASTER = "com.vivo.livewallpaper.box.wallpaper.Raster";
    /**
     * The caller's package and the one wallpaper service whose metadata is asked for.
     */
    private static final String RASTER_PARAM =
            "{\"callPkgName\":\"com.example\",\"wallpaperServiceName\":\"" + RASTER + "\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
    }

    /** Creates the service and hands its binder to whoever binds its component, as the system does. */
    private <S extends Service> S startBindable(Class<S> serviceClass) {
        // Only create() is run, so onBind is called by hand below and here.
        S service = Robolectric.buildService(serviceClass).create().get();
        ComponentName component = new ComponentName(PKG, serviceClass.getName());
        Intent intent = new Intent().setComponent(component);
        // Maps this component intent to the binder, so a bindService from either client connects
        // to this exact service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        return service;
    }

    /**
     * Runs a blocking client call on a worker thread, as the clients require, while this (main)
     * thread delivers the connection and replies that arrive on the main looper.
     */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // Polls for up to 10 seconds: each round drains the main looper, then waits 5 ms for the
        // result. An exception thrown by the work surfaces through task.get.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return task.get(5, TimeUnit.MILLISECONDS);
            } catch (TimeoutException stillWaiting) {
                // the worker is still waiting for the main looper or the service's thread
            }
        }
        // Reached only when the 10 seconds run out; the worker thread is left running.
        throw new AssertionError("call did not return");
    }

    private static void assertRasterMetaData(String json) {
        assertNotNull(json);
        JsonObject meta = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(RASTER, meta.get("serviceName").getAsString());
        // the values the manifest declares for every wallpaper service of the box
        assertEquals(1, meta.get("support_multiple_services").getAsInt());
        assertEquals(0, meta.get("wallpaper_can_not_launcher_only").getAsInt());
        assertEquals(1, meta.get("wallpaper_can_be_replaced").getAsInt());
        assertEquals(1, meta.get("live_implement_in_keyguard").getAsInt());
        // Also the same for every box wallpaper service, so Raster stands for all of them.
        assertEquals(12, meta.get("supportApplyType").getAsInt());
    }

    @Test
    public void clientAppReadsServiceMetaDataThroughTheBinder() throws Exception {
        ComAIDLService service = startBindable(ComAIDLService.class);
        ComAIDLServiceClient client = new ComAIDLServiceClient(app);

        // 2000L is the limit the client is given for the call.
        String json = offMainThread(() -> client.call("getServiceMetaData", RASTER_PARAM, 2000L));

        assertRasterMetaData(json);
        // the client registers its callback as it connects
        assertEquals(1, service.callbackList.getRegisteredCallbackCount());
    }

    @Test
    public void clientAppReadsServiceMetaDataThroughTheMessenger() throws Exception {
        startBindable(ComMessageService.class);
        ComMessageServiceClient client = new ComMessageServiceClient(app);

        String json = offMainThread(() -> client.call("getServiceMetaData", RASTER_PARAM, 2000L));

        assertRasterMetaData(json);
    }

    @Test
    public void clientsRefuseTheMainThread() {
        ComAIDLService service = startBindable(ComAIDLService.class);
        startBindable(ComMessageService.class);

        // waiting here would block the very looper that delivers the connection and the reply
        assertNull(new ComAIDLServiceClient(app).call("getServiceMetaData", RASTER_PARAM, 2000L));
        assertNull(new ComMessageServiceClient(app).call("getServiceMetaData", RASTER_PARAM, 2000L));
        // Drains pending work so that any connection still open would show in the checks below.
        WallpaperHost.idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(0, service.callbackList.getRegisteredCallbackCount());
    }

    @Test
    public void keySwitchAnswersThroughTheRawTransaction() throws Exception {
        ComAIDLService service = startBindable(ComAIDLService.class);
        MyAidlProxy proxy = new MyAidlProxy();
        // The proxy talks to the binder directly, with no bind and no client in between.
        proxy.remote = service.onBind(new Intent());

        // no service name, an empty one or an unreadable param: every wallpaper service of the box
        Set<String> wallpaperServices = new HashSet<>();
        // A box wallpaper service is one whose manifest entry requires BIND_WALLPAPER.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_SERVICES).services) {
            if ("android.permission.BIND_WALLPAPER".equals(info.permission)) {
                wallpaperServices.add(info.name);
            }
        }
        assertTrue(wallpaperServices.contains(RASTER));
        for (String param : new String[]{"{\"callPkgName\":\"com.example\"}",
                "{\"wallpaperServiceName\":\"\"}", "not json"}) {
            // Each param lacks a usable service name, so the answer is an array with one metadata
            // object per service, and the set of names must equal the manifest set exactly.
            JsonArray all = JsonParser.parseString(proxy.call("getServiceMetaData", param, 0)).getAsJsonArray();
            Set<String> names = new HashSet<>();
            for (JsonElement item : all) {
                names.add(item.getAsJsonObject().get("serviceName").getAsString());
            }
            assertEquals(param, wallpaperServices, names);
        }

        // a key the protocol does not know has no answer
        assertNull(proxy.call("getResourceData", "{}", 0));
    }

    @Test
    public void preinstalledWallpapersAreListedFromTheResourcePackage() throws Exception {
        // the resource package's configure and one preinstalled raster wallpaper, id 5
        AssetPackages.install("com.vivo.livewallpaper.evtato", tmp.newFile(),
                "configure.json", "{\"box\":\"Raster\"}",
                "box/Raster_5/", "");
        ComAIDLService service = startBindable(ComAIDLService.class);
        MyAidlProxy proxy = new MyAidlProxy();
        proxy.remote = service.onBind(new Intent());

        PreinstallResBean answer = new Gson().fromJson(proxy.call("getPreinstallRes", "{}", 0), PreinstallResBean.class);

        assertEquals("com.vivo.livewallpaper.evtato", answer.resourcePackageName);
        assertEquals(1, answer.data.size());
        PreinstallResBean.Item raster = answer.data.get(0);
        assertEquals(RASTER, raster.serviceName);
        assertEquals(5, raster.id.resId);
        assertEquals("res_assets", raster.defaultPath.sourcePathType);
        // The thumbnail path is the folder entry followed by a fixed path inside it.
        assertEquals("box/Raster_5/livewallpaper/video_livewallpaper/icon.jpg", raster.defaultPath.thumbPath);
    }

    @Test
    public void callbacksComeAndGoByTransactionAndNeedTheToken() throws Exception {
        ComAIDLService service = startBindable(ComAIDLService.class);
        IBinder binder = service.onBind(new Intent());
        MyAidlProxy proxy = new MyAidlProxy();
        proxy.remote = binder;
        ServiceCallBackStub callback = new ServiceCallBackStub() {
            {
                // Makes the binder report itself as a local object under the callback interface
                // descriptor.
                attachInterface(this, "com.vivo.livewallpaper.box.IServiceCallBack");
            }

            @Override
            public void onDataReturn() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onTimeOut() {
            }
        };

        // A null callback is ignored, not counted.
        proxy.registerCallback(null);
        assertEquals(0, service.callbackList.getRegisteredCallbackCount());
        proxy.registerCallback(callback);
        assertEquals(1, service.callbackList.getRegisteredCallbackCount());

        // code 5 takes the callback off again
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Transaction 5 expects the interface token followed by the callback's binder.
        data.writeInterfaceToken("com.vivo.livewallpaper.box.IMyAidlInterface");
        data.writeStrongBinder(callback);
        // transact returns true when the code is handled; readException then throws if the service
        // wrote an exception into the reply.
        assertTrue(binder.transact(5, data, reply, 0));
        reply.readException();
        assertEquals(0, service.callbackList.getRegisteredCallbackCount());

        // a call carrying another interface's token is refused
        Parcel bare = Parcel.obtain();
        // Shaped like a call (key, param, timeout) on transaction 3, but it carries a different
        // token.
        bare.writeInterfaceToken("com.example.IOther");
        bare.writeString("getServiceMetaData");
        bare.writeString(RASTER_PARAM);
        bare.writeLong(0);
        Parcel refusal = Parcel.obtain();
        binder.transact(3, bare, refusal, 0);
        try {
            // The refusal comes back through the reply as a SecurityException, not through
            // transact itself.
            refusal.readException();
            fail("a transaction with another token was served");
        } catch (SecurityException expected) {
            // refused
        }
    }

    @Test
    public void messageWithoutKeyStillGetsItsReply() throws Exception {
        ComMessageService service = startBindable(ComMessageService.class);
        Messenger serviceMessenger = new Messenger(service.onBind(new Intent()));
        Message[] reply = new Message[1];
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the original is recycled once handleMessage
                // returns.
                reply[0] = Message.obtain(msg);
            }
        });

        // arg1 7 is an arbitrary request number, and the empty bundle carries no key.
        Message request = Message.obtain(null, ComMessageServiceClient.MESSAGE_CALL, 7, 0);
        request.setData(new Bundle());
        request.replyTo = replyTo;
        serviceMessenger.send(request);
        // The service handles requests on its own looper thread, named ComMessageService; that
        // looper is drained first, then the main one, where the reply handler runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("ComMessageService".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ComMessageServiceClient.MESSAGE_CALL, reply[0].what);
        assertEquals(7, reply[0].arg1);
        // The reply still comes back with the same what and arg1, but with no return value.
        assertNull(reply[0].getData().getString(ComMessageServiceClient.CALL_RETURN_NAME));
    }
}
