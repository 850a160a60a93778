/*
 * Stand-in for the Batch SDK's Offer (see Batch): the features a code unlocks.
 */
package com.batch.android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Offer implements Serializable {
    private final ArrayList<Feature> features;

    public Offer(List<Feature> features) {
        this.features = new ArrayList<Feature>(features);
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
