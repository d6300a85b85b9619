// Stand-in for the c.a.a.a kit loader (crash reporting): not the real SDK, see README.
package c.a.a.a;

/** A kit that c_2.a(...) starts. */
public abstract class i {
	/** Called once when the kit is started. */
	protected abstract void a(android.content.Context context);
}
