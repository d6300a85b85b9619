package com.mintegral.msdk.base.controller;

/**
 * Second name of SDKContext: SdkController.getInstance() is the same singleton.
 */
public class SdkController extends SDKContext {
    private SdkController() {
    }
}
