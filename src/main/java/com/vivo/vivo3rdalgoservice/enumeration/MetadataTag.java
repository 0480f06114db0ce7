/*
 * Declares typed CaptureResultComposition keys for request metadata, grouped by feature in nested
 * classes. Each key pairs a name string with the class of its value, so a value set or read
 * through the key has that type. The classes only hold constants and can't be instantiated.
 */
package com.vivo.vivo3rdalgoservice.enumeration;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

/**
 * Metadata keys shared with the algo service, grouped by the feature that reads them.
 */
public final class MetadataTag {
    /**
     * Private, so the class serves only as a namespace for the nested key groups.
     */
    private MetadataTag() {
    }

    /**
     * Keys every request may carry.
     */
    public static final class CommonTag {
        /**
         * The algorithms a request asks for, such as "lightstream" or "spatialScene".
         */
        public static final CaptureResultComposition.Key<String[]> ALGORITHM_TYPE =
                new CaptureResultComposition.Key<>("vivo.parameter.algorithmType", String[].class);

        private CommonTag() {
        }
    }

    /**
     * Keys of the movie portrait algorithm.
     */
    public static final class MoviePortrait {
        /**
         * Version of the movie portrait algorithm; version 3 keeps its images after an async
         * submit.
         */
        public static final CaptureResultComposition.Key<Integer> MOVIE_PORTRAIT_VERSION =
                new CaptureResultComposition.Key<>("vivo.parameter.moviePortrait.version", Integer.class);

        private MoviePortrait() {
        }
    }
}
