/*
 * Stand-in for the Batch SDK's CodeErrorInfo (see Batch).
 */
package com.batch.android;

public final class CodeErrorInfo {
    private final CodeErrorInfoType type;

    public CodeErrorInfo(CodeErrorInfoType type) {
        this.type = type;
    }

    public CodeErrorInfoType getType() {
        return type;
    }
}
