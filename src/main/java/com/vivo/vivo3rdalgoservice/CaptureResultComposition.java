/*
 * Carries a camera CaptureResult together with a string-keyed vendor metadata map across a Parcel.
 * Built from a CaptureResult, it takes the request, sequence id, frame number and the private
 * native metadata object; assembleResultComposition later rebuilds a CaptureResult from these
 * parts by reflection. The parcel layout is the metadata count and key/value pairs, then an int
 * flag, then, only when the flag is 1, sequence id, frame number, native metadata and request.
 * readFromParcel must read these in exactly the order writeToParcel writes them. mLock guards the
 * map in the get, put and writeMetadata paths.
 */
package com.vivo.vivo3rdalgoservice;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vivo3rdalgoservice.debug.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class CaptureResultComposition implements Parcelable {
    /**
     * Set only by the CaptureResult constructor, so getCaptureResult returns null for instances
     * built from a map, by default or from a parcel.
     */
    private CaptureResult mCaptureResult;
    /**
     * Created lazily by the put and add methods. While it is null, writeMetadata writes a count of
     * 0.
     */
    private HashMap<String, Object> mVendorMetadata = null;
    private final ReentrantLock mLock = new ReentrantLock();

    private static final Log.Tag TAG = new Log.Tag("CaptureRetComposition");
    /**
     * Class loader used by readMetadata for Parcel.readValue. When null, the system class loader
     * is used, which may not find app-defined value classes.
     */
    public static ClassLoader mClassLoader = null;

    private CaptureRequest mRequest;
    private int mSequenceId;
    private long mFrameNumber;
    /**
     * Holds the CameraMetadataNative instance, taken from CaptureResult.mResults or read from a
     * parcel. While it is null, assembleResultComposition returns null and writeToParcel sends
     * metadata only.
     */
    private Object mCameraMetadataNativeObj;

    public static final Creator<CaptureResultComposition> CREATOR = new Creator<CaptureResultComposition>() {
        @Override
        public CaptureResultComposition createFromParcel(Parcel in) {
            // Unparceling goes through the empty constructor and then readFromParcel, so the
            // fields are filled in the same order they were written.
            CaptureResultComposition result = new CaptureResultComposition();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public CaptureResultComposition[] newArray(int size) {
            return new CaptureResultComposition[size];
        }
    };

    public CaptureResultComposition() {
    }

    /**
     * On a reflection failure this only logs, leaving mCameraMetadataNativeObj null; the request,
     * sequence id and frame number are still kept.
     */
    private void disassembleResult(CaptureResult captureResult) {
        this.mRequest = captureResult.getRequest();
        this.mSequenceId = captureResult.getSequenceId();
        this.mFrameNumber = captureResult.getFrameNumber();
        try {
            Field results = CaptureResult.class.getDeclaredField("mResults");
            results.setAccessible(true);
            // Field.get returns the object stored in the result itself, not a copy, so later
            // changes to that metadata show through here.
            this.mCameraMetadataNativeObj = results.get(captureResult);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Error in find mResults");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error in access mResults");
        }
    }

    /**
     * Copies the request's value for this key into the map under key.getName(). It does nothing
     * when there is no request, and any exception from the lookup is swallowed, leaving the map
     * without that key.
     */
    public void addMetadataToTransfer(CaptureRequest.Key<?> key) {
        if (this.mRequest != null) {
            if (this.mVendorMetadata == null) {
                this.mVendorMetadata = new HashMap<>();
            }
            try {
                this.mVendorMetadata.put(key.getName(), this.mRequest.get(key));
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Rebuilds a CaptureResult through its public (CameraMetadataNative, int) constructor, then
     * sets mRequest and mFrameNumber reflectively. getConstructor finds only public constructors,
     * so a non-public one ends in NoSuchMethodException and a null return.
     */
    public CaptureResult assembleResultComposition() {
        if (this.mCameraMetadataNativeObj == null) {
            Log.e(TAG, "assembleResultComposition failed, mCameraMetadataNativeObj is null");
            return null;
        }

        CaptureResult ret = null;
        try {
            Class<?> captureResultClass = Class.forName("android.hardware.camera2.CaptureResult");
            Class<?> cameraMetaDataNativeClass = Class.forName("android.hardware.camera2.impl.CameraMetadataNative");
            Constructor<?> captureResultConstructor
                = captureResultClass.getConstructor(cameraMetaDataNativeClass, int.class);
            // ret is assigned before the field writes, so if a field step fails, the returned
            // result lacks the request or frame number.
            ret = (CaptureResult) captureResultConstructor.newInstance(this.mCameraMetadataNativeObj, this.mSequenceId);

            Field requestField = ret.getClass().getDeclaredField("mRequest");
            requestField.setAccessible(true);
            requestField.set(ret, this.mRequest);

            Field frameNumberField = ret.getClass().getDeclaredField("mFrameNumber");
            frameNumberField.setAccessible(true);
            frameNumberField.set(ret, this.mFrameNumber);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error in getting CaptureResult constructor method");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error in illegal access CaptureResult constructor method");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Error in invocation CaptureResult constructor");
        } catch (InstantiationException e) {
            Log.e(TAG, "Error in instantiation CaptureResult constructor");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Error in access mRequest or mFrameNumber field");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Error in no CaptureResult class");
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lookups use only the name, so two keys with the same name but different types address the
     * same map entry.
     */
    public static final class Key<T> {
        public Key(final String name, Class<T> type) {
            this.mName = name;
            this.mType = type;
        }

        public String getName() {
            return this.mName;
        }

        private final String mName;
        private final Class<T> mType;

    }

    public CaptureResult getCaptureResult() {
        return mCaptureResult;
    }

    /**
     * Returns the live map without taking mLock; callers see, and can change, the stored entries
     * directly.
     */
    public HashMap<String, Object> getMap() {
        return this.mVendorMetadata;
    }

    /**
     * Returns null both when no map exists and when the name is absent, so a stored null value
     * looks the same as a missing one.
     */
    public Object getMetadata(final Key key) {
        this.mLock.lock();
        Object ret = null;
        if (this.mVendorMetadata != null) {
            ret = this.mVendorMetadata.get(key.getName());
        }
        this.mLock.unlock();

        return ret;
    }

   public void putMetadata(final String key, final Object value) {
        this.mLock.lock();
        if (this.mVendorMetadata == null) {
            this.mVendorMetadata = new HashMap<>();
        }

        this.mVendorMetadata.put(key, value);
        this.mLock.unlock();
    }

    /**
     * Reads the metadata block first and then the flag. With flag 0 it stops, leaving the sequence
     * id, frame number, native metadata and request untouched.
     */
    public void readFromParcel(Parcel source) {
        readMetadata(source);
        int inverse = source.readInt();
        // 1 if a capture result follows, 0 if metadata only
        if (inverse == 0) {
            return;
        }

        mSequenceId = source.readInt();
        mFrameNumber = source.readLong();

        try {
            Class<?> cameraMetaDataNativeClass = Class.forName("android.hardware.camera2." +
                    "impl.CameraMetadataNative");
            // newInstance needs an accessible no-argument constructor of CameraMetadataNative;
            // otherwise the failure is logged and the native object and request stay unset.
            this.mCameraMetadataNativeObj = cameraMetaDataNativeClass.newInstance();

            Method readMethodFromParcel = cameraMetaDataNativeClass.getMethod("readFromParcel", Parcel.class);
            readMethodFromParcel.invoke(this.mCameraMetadataNativeObj, source);
            // The request is read after the native metadata because writeToParcel writes the
            // request last.
            mRequest = CaptureRequest.CREATOR.createFromParcel(source);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Error in not found CameraMetadataNative class");
        } catch (InstantiationException e) {
            Log.e(TAG, "Error in instantiation CameraMetadataNative class");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error in illegal access CameraMetadataNative class metadata native");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error in no CameraMetadataNative method");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Error in invoke CameraMetadataNative method");
        }
    }

    /**
     * Merges entries into any existing map, so a duplicate key overwrites the earlier value. A
     * count of 0 or less returns before any map is created. For example, a count of 2 reads key,
     * value, key, value.
     */
    public void readMetadata(final Parcel source) {
        int size = source.readInt();
        if (size <= 0) {
            return ;
        }

        if (this.mVendorMetadata == null) {
            this.mVendorMetadata = new HashMap<>();
        }

        ClassLoader clsReference = mClassLoader;
        if (clsReference == null) {
            clsReference = ClassLoader.getSystemClassLoader();
        }

        for (int i = 0; i < size; ++i) {
            String key;
            key = source.readString();
            try {
                // If readValue throws, the key has already been consumed and that entry is
                // skipped, while the loop goes on to the next one.
                Object value = source.readValue(clsReference);
                this.mVendorMetadata.put(key, value);
            } catch (Exception ignored) {
                continue;
            }
        }
    }

    /**
     * Stores the caller's map by reference, so later changes on either side are shared.
     */
    public void setMap(final HashMap<String, Object> map) {
        this.mVendorMetadata = map;
    }

    /**
     * A null map writes only the count 0, which readMetadata treats as empty. Otherwise it writes
     * the count and then one key/value pair per entry.
     */
    public void writeMetadata(Parcel parcel) {
        if (this.mVendorMetadata == null) {
            parcel.writeInt(0);
            return ;
        }

        this.mLock.lock();
        parcel.writeInt(this.mVendorMetadata.size());
        for (Map.Entry<String, Object> entry : this.mVendorMetadata.entrySet()) {
            parcel.writeString(entry.getKey());
            try {
                parcel.writeValue(entry.getValue());
            } catch (Exception ignored) {
                // Writing null when a value cannot be written keeps one value per key, so the
                // count and the pairs still line up for readMetadata.
                parcel.writeValue(null);
            }
        }
        this.mLock.unlock();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMetadata(dest);

        // The flag depends on mCaptureResult and its native metadata, so an instance read from a
        // parcel re-sends metadata only.
        int flagPosition = dest.dataPosition();
        boolean hasResult = this.mCaptureResult != null && this.mCameraMetadataNativeObj != null;
        dest.writeInt(hasResult ? 1 : 0);
        // 1 if a capture result follows, 0 if metadata only
        if (!hasResult) {
            return ;
        }

        dest.writeInt(this.mSequenceId);
        dest.writeLong(this.mFrameNumber);

        boolean nativeWritten = false;
        try {
            Method writeToParcel =
                    this.mCameraMetadataNativeObj.getClass().getMethod("writeToParcel", Parcel.class, int.class);
            writeToParcel.invoke(this.mCameraMetadataNativeObj, dest, flags);
            nativeWritten = true;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error in no writeToParcel method");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Error in invocate writeToParcel method");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error in illegal access writeToParcel method");
        }
        if (!nativeWritten) {
            // Rewinds to the flag, writes 0 and truncates the data, which drops the sequence id,
            // frame number and any partly written native bytes. A reader then stops after the
            // metadata.
            dest.setDataPosition(flagPosition);
            dest.writeInt(0);
            dest.setDataSize(dest.dataPosition());
            return ;
        }

        // Written last to match readFromParcel, which reads the request through
        // CaptureRequest.CREATOR after the native metadata.
        this.mRequest.writeToParcel(dest, flags);
    }


    /**
     * Keeps the given map by reference; the other fields stay at their defaults, so parceling
     * sends metadata only.
     */
    public CaptureResultComposition(HashMap<String, Object> mMap) {
        this.mVendorMetadata = mMap;
    }

    public Object getMetadata(final String key) {
        this.mLock.lock();
        Object ret = null;
        if (this.mVendorMetadata != null) {
            ret = this.mVendorMetadata.get(key);
        }
        this.mLock.unlock();

        return ret;
    }

    /**
     * Copies the value from the held CaptureResult under the key's name. It does nothing when no
     * result was given, and lookup exceptions are swallowed.
     */
    public  void addMetadataToTransfer(CaptureResult.Key<?> key) {
        if (this.mCaptureResult != null) {
            if (this.mVendorMetadata == null) {
                this.mVendorMetadata = new HashMap<>();
            }
            try {
                this.mVendorMetadata.put(key.getName(), this.mCaptureResult.get(key));
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Stores the value under key.getName(); the type parameter only checks the value's type at
     * compile time.
     */
    public<T> void putMetadata(final Key<T> key, final T value) {
        this.mLock.lock();
        if (this.mVendorMetadata == null) {
            this.mVendorMetadata = new HashMap<>();
        }

        this.mVendorMetadata.put(key.getName(), value);
        this.mLock.unlock();
    }


    /**
     * A null result throws a NullPointerException inside disassembleResult, because getRequest is
     * called on it.
     */
    public CaptureResultComposition(CaptureResult result) {
        this.mCaptureResult = result;
        disassembleResult(this.mCaptureResult);
    }
}
