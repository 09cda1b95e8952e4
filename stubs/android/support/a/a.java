// Stand-in for the shrinker-made static holder android.support.a.a: only the null check that com/google/firebase/a/a.java of the first commit calls.
package android.support.a;

public final class a { public static <T> T a(T o) { if (o == null) throw new NullPointerException(); return o; } }
