package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * ModelData is used to set modelId for client apps
 */
public class ModelData {
    /**
     * Face_Edit's ModelId;
     */
    public static final String MODEL_ID_FACE_DEIT="face_edit_models";
}
