/*
 * Declares nine operations over app.http z_2 and b0_2 values, returning okio types.
 */
package vc;

import okio.a0_2;
import okio.y_2;

import app.http.b0_2;
import app.http.z_2;

public interface d_2 {
  void a(z_2 p0);

  void b();

  long c(b0_2 p0);

  void cancel();

  a0_2 d(b0_2 p0);

  y_2 e(z_2 p0, long p1);

  b0_2.a_2 f(boolean p0);

  uc.f_2 g();

  void h();
}
