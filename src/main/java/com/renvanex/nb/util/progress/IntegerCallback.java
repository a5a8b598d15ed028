package com.renvanex.nb.util.progress;

public interface IntegerCallback {
    void onResult(Integer result);
}
