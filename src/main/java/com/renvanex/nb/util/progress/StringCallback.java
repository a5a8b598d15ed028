package com.renvanex.nb.util.progress;

public interface StringCallback {
    void onResult(String result);
}
