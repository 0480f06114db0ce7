/*
 * Carries a processing request made of input images, output images and CaptureResultComposition
 * parameters, with each image held as a VImageIPC. It is built either from ready VImageIPC arrays
 * or from VImage arrays that convert wraps. It travels through a Parcel via the VData dispatch,
 * which calls readFromParcel and writeToParcel. checkData validates every image before use.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import app.error.TextException;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

/**
 * 封装了输入图像、输出图像以及参数。
 */
public class VImageData extends VData{

    private VImageIPC[] mInImages;
    private VImageIPC[] mOutImages;
    private CaptureResultComposition[] mParameters;


    private VImageData() {
        super(VImageData.class.getName());
    }

    /**
     * Walks one index across both arrays, inputs first, so index inputs.length + k refers to
     * output k. Null entries stay null at the same position, and both arrays must be non-null.
     */
    private void convert(VImage[] inImages, VImage[] outImages) {
        mInImages = new VImageIPC[inImages.length];
        mOutImages = new VImageIPC[outImages.length];
        for(int i = 0; i < inImages.length + outImages.length; i++) {
            VImage image = null;
            if(i < inImages.length) {
                image = inImages[i];
            } else {
                image = outImages[i - inImages.length];
            }

            if(i < inImages.length) {
                mInImages[i] = image == null ? null : new VImageIPC(image);
            } else {
                mOutImages[i - inImages.length] = image == null ? null : new VImageIPC(image);
            }
        }
    }

    public VImageData(VImageIPC[] inImages, VImageIPC[] outImages, CaptureResultComposition[] parameters) {
        super(VImageData.class.getName());
        mInImages = inImages;
        mOutImages = outImages;
        mParameters = parameters;
    }
    public VImageData(VImage[] inImages, VImage[] outImages, CaptureResultComposition[] parameters) {
        super(VImageData.class.getName());
        convert(inImages, outImages);
        mParameters = parameters;
    }

    /**
     * Reads three parcelable arrays in the same order writeToParcel writes them: inputs, outputs,
     * parameters. A null array leaves the matching field null. Each element is cast, so an element
     * of the wrong type throws ClassCastException.
     */
    public static VImageData readFromParcel(Parcel parcel){
        Parcelable[] inImagesParcelable = parcel.readParcelableArray(VImageIPC.class.getClassLoader());
        Parcelable[] outImagesParcelable = parcel.readParcelableArray(VImageIPC.class.getClassLoader());
        Parcelable[] parametersParcelable = parcel.readParcelableArray(CaptureResultComposition.class.getClassLoader());

        VImageData data = new VImageData();
        if(inImagesParcelable != null) {
            data.mInImages = new VImageIPC[inImagesParcelable.length];
            for (int i = 0; i < inImagesParcelable.length; i++) {
                data.mInImages[i] = (VImageIPC) inImagesParcelable[i];
            }
        }
        if(outImagesParcelable != null) {
            data.mOutImages = new VImageIPC[outImagesParcelable.length];
            for (int i = 0; i < outImagesParcelable.length; i++) {
                data.mOutImages[i] = (VImageIPC) outImagesParcelable[i];
            }
        }
        if(parametersParcelable != null) {
            data.mParameters = new CaptureResultComposition[parametersParcelable.length];
            for (int i = 0; i < parametersParcelable.length; i++) {
                data.mParameters[i] = (CaptureResultComposition) parametersParcelable[i];
            }
        }
        return data;
    }

    public static void writeToParcel(VImageData data, Parcel parcel, int flags) {
        // The given flags are not passed on; each array is written with 0.
        parcel.writeParcelableArray(data.mInImages, 0);
        parcel.writeParcelableArray(data.mOutImages, 0);
        parcel.writeParcelableArray(data.mParameters, 0);
    }

    @Override
    public void checkData() throws TextException {
        // Uses the same combined index as convert. A null image fails at once, and any exception
        // from VImageIPC.checkFrame is rethrown as a TextException carrying only its message.
        for (int i = 0; i < mInImages.length + mOutImages.length; i++) {
            VImageIPC image = null;
            if(i < mInImages.length) {
                image = mInImages[i];
            } else {
                image = mOutImages[i - mInImages.length];
            }

            if(image == null){
                throw new TextException("some elements in images are null");
            }
            try {
                VImageIPC.checkFrame(image);
            } catch (Exception e) {
                throw new TextException(e.getMessage());
            }
        }
    }

    /**
     * Returns the internal array itself, so callers share it and can change it.
     */
    public VImageIPC[] getInImages() {
        return mInImages;
    }
    public VImageIPC[] getOutImages() {
        return mOutImages;
    }

    public CaptureResultComposition[] getParameters() {
        return mParameters;
    }
}
