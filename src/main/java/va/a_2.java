/*
 * Holds five static u_2 instances that are created once when the class initializes. Four of them
 * come from ta.a_2 factory calls (h, e, f, g), each given a Callable whose call returns the field
 * of a nested holder class. The fifth comes from m_2.e(). a() and b() pass fields b and c through
 * ta.a_2.o and ta.a_2.q on every call. Under Java class initialization rules, each holder creates
 * its oa instance only when its field is first read.
 */
package va;

import java.util.concurrent.Callable;

import oa.l_2;
import oa.m_2;

import w9.u_2;

public abstract class a_2 {

  /**
   * Единственный экземпляр
   */
  static final u_2 a = ta.a_2.h(new h_2());
  /**
   * Единственный экземпляр
   */
  static final u_2 b = ta.a_2.e(new b_2());
  /**
   * Единственный экземпляр
   */
  static final u_2 c = ta.a_2.f(new c_2());
  /**
   * Единственный экземпляр
   */
  static final u_2 d = m_2.e();
  /**
   * Единственный экземпляр
   */
  static final u_2 e = ta.a_2.g(new f_2());

  /**
   * Экземпляр
   */
  public static u_2 a() {
    return ta.a_2.o(b);
  }

  /**
   * Экземпляр
   */
  public static u_2 b() {
    return ta.a_2.q(c);
  }

  static final class b_2 implements Callable {
    @Override
    public u_2 call() {
      return a_3.a;
    }
  }

  static final class h_2 implements Callable {
    @Override
    public u_2 call() {
      return g_2.a;
    }
  }

  static final class f_2 implements Callable {
    @Override
    public u_2 call() {
      return e_2.a;
    }
  }

  static final class c_2 implements Callable {
    @Override
    public u_2 call() {
      return d_2.a;
    }
  }

  abstract static class e_2 {
    static final u_2 a = new oa.e_2();
  }

  abstract static class d_2 {
    static final u_2 a = new oa.d_2();
  }

  abstract static class a_3 {
    static final u_2 a = new oa.b_2();
  }

  abstract static class g_2 {
    static final u_2 a = new l_2();
  }

}
