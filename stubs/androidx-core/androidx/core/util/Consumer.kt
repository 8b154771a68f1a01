// Stand-in for androidx.core's Consumer interface (androidx is not served by Maven Central).
package androidx.core.util

fun interface Consumer<T> {
    fun accept(t: T)
}
