package r0;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    public static <T> ArrayList<T> b(T[] array) {
        return CollectionsKt.arrayListOf(array);
    }
}
