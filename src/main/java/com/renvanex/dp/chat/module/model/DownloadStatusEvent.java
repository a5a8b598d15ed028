package com.renvanex.dp.chat.module.model;

import java.io.Serializable;

/**
 * Result of a download task as relayed by ChatEventBridge: the task id, its state, whether it
 * succeeded, and the result code and message.
 */
public class DownloadStatusEvent implements Serializable {
    int state;
    String taskId;
    boolean success;
    String message;
    int code;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
