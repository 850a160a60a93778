package com.mobile.bizo.makeababy2;

/** Class representing result of running task. */
public final class TaskResult {

    /** True if task terminated with success. */
    private boolean success;
    /**
     * True if task result contains image. If false, message will contain text to
     * show the user.
     */
    private boolean hasImage;
    /** Task result message. */
    private String message;
    /** Additional result data. */
    private Object data;

    /**
     * Creates new TaskResult object.
     *
     * @param success  True if task terminated with success.
     * @param hasImage True if task result contains image. False otherwise.
     * @param message  Message to show to the user.
     */
    public TaskResult(boolean success, boolean hasImage, String message) {
        this.success = success;
        this.hasImage = hasImage;
        this.message = message;
    }

    /** Returns true if task terminated with success. False otherwise. */
    public boolean isSuccess() {
        return success;
    }

    /** Returns true if task result contains image. False otherwise. */
    public boolean hasImage() {
        return hasImage;
    }

    /** Returns task result message. */
    public String getMessage() {
        return message;
    }

    /** Returns task result data. */
    public Object getData() {
        return data;
    }

    /** Sets task result data */
    public void setData(Object data) {
        this.data = data;
    }
}
