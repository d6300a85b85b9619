// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

/** Callback of a login, share or invite: a(result) succeeded, a() cancelled, a(i) failed. */
public interface g_2<RESULT> {
	void a(RESULT result);

	void a();

	void a(i error);
}
