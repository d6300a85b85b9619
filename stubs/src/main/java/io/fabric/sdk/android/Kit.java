// Stand-in for the io.fabric.sdk.android (Fabric) kit loader (crash reporting): not the real SDK, see README.
package io.fabric.sdk.android;

/** A kit that Fabric.with(...) starts. */
public abstract class Kit {
	/** Called once when the kit is started. */
	protected abstract void a(android.content.Context context);
}
