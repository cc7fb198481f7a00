// Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugarer, not served): prints the trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
