package com.mintegral.msdk.out;

/**
 * What the app is handed for one native ad and hands back to registerView.
 */
public interface Ad {
}
