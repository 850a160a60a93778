/*
 * Stand-in for the Batch SDK's Feature (see Batch): an unlocked feature, named by its reference.
 */
package com.batch.android;

import java.io.Serializable;

public final class Feature implements Serializable {
    private final String reference;

    public Feature(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }
}
