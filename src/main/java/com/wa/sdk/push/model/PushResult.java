package com.wa.sdk.push.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;

public class PushResult extends WAResult {

    public PushResult() {
        new ArrayList<>();
    }

}
