package s;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {
    // значение выражения не должно быть null
    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e() {
        Intrinsics.throwNpe();
    }

    // параметр, переданный как null
    public static void f(String name) {
        Intrinsics.checkNotNullParameter(null, name);
    }

    // lateinit-свойство ещё не задано
    public static void g(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
