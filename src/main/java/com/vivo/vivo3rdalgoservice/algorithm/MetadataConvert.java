/*
 * Copies a fixed set of camera characteristics, both standard and vendor-defined, into a result
 * composition keyed by each characteristic's name string. Null characteristics leave the
 * composition untouched. Values are read and stored one at a time, so an exception partway through
 * keeps the entries already written.
 */
package com.vivo.vivo3rdalgoservice.algorithm;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.debug.Log;

public class MetadataConvert {
    private static final Log.Tag TAG = new Log.Tag("MetadataConvert");

    /**
     * This vendor key is read as an int array and stored under the same name string.
     */
    private static final CameraCharacteristics.Key<int[]> VIVO_CONTROL_IMAGE_SIZE =
            new CameraCharacteristics.Key<>("com.vivo.image_sizes", int[].class);

    public static void transferCameraCharacteristic(
            CameraCharacteristics characteristics,
            CaptureResultComposition resultComposition) {
        if (characteristics == null) {
            return;
        }

        resultComposition.putMetadata(
                CameraCharacteristics.LENS_FACING.getName(),
                characteristics.get(CameraCharacteristics.LENS_FACING));

        resultComposition.putMetadata(
                CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT.getName(),
                characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT));

        resultComposition.putMetadata(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE.getName(),
                characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE));

        // Vendor keys are built by name with their value type; CameraCharacteristics.get returns
        // null when the device does not set a key, and that null is passed on to putMetadata.
        resultComposition.putMetadata(
                "com.vivo.RemosaicType",
                characteristics.get(new CameraCharacteristics.Key<>("com.vivo.RemosaicType", int.class)));

        resultComposition.putMetadata(
                "com.vivo.image_sizes", characteristics.get(VIVO_CONTROL_IMAGE_SIZE));

        resultComposition.putMetadata(
                "com.vivo.zoomRatioFocallen50mmBokeh",
                characteristics.get(new CameraCharacteristics.Key<>("com.vivo.zoomRatioFocallen50mmBokeh", float.class)));
        // Only this read is guarded: an IllegalArgumentException is logged at debug level and the
        // crop region is left out, while every entry above is already stored.
        try {
            resultComposition.putMetadata(
                    "vivo.feedback.SensorCropRegion",
                    characteristics.get(new CameraCharacteristics.Key<>("vivo.feedback.SensorCropRegion",
                            Rect.class)));
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "SensorCropRegion not supported");
        }
    }
}
