// Stand-in for the Tenjin SDK (analytics): not the real SDK, see README.
package com.tenjin.android;

/** The same class as TenjinSDK under its second name. */
public class d_2 extends TenjinSDK {
}
