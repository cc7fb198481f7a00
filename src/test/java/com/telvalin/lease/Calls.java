package com.telvalin.lease;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A facade callback of any interface type that keeps each call made on it, for a test to wait on. */
public final class Calls<T> {
    public final T callback;
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private final AtomicInteger count = new AtomicInteger();

    private Calls(Class<T> type) {
        callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            count.incrementAndGet();
            calls.add(call);
            return null;
        }));
    }

    public static <T> Calls<T> of(Class<T> type) {
        return new Calls<>(type);
    }

    /** Waits up to 10 s for the next call, which must be to method; returns its arguments. */
    public Object[] next(String method) throws InterruptedException {
        Object[] call = calls.poll(10, TimeUnit.SECONDS);
        assertNotNull("no call to " + method + " within 10 s", call);
        assertEquals(Arrays.toString(call), method, call[0]);
        return Arrays.copyOfRange(call, 1, call.length);
    }

    /** All calls made so far. */
    public int count() {
        return count.get();
    }
}
