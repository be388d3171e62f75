// Stand-in for the engine class TimeoutProxyFactory: wraps a service so that each call fails once it runs longer than the
// timeout in seconds; a timeout of 0 or less gives the service itself. Not the product's code.
package com.mapinfo.midev.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeoutProxyFactory {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "service-timeout");
        thread.setDaemon(true);
        return thread;
    });

    private TimeoutProxyFactory() {
    }

    public static Object getProxy(Object service, int timeout) {
        if (timeout <= 0) {
            return service;
        }
        return Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(),
                (proxy, method, args) -> {
                    Future<Object> call = EXECUTOR.submit(() -> method.invoke(service, args));
                    try {
                        return call.get(timeout, TimeUnit.SECONDS);
                    } catch (TimeoutException e) {
                        call.cancel(true);
                        throw new MapInfoRuntimeException(method.getName() + " timed out after " + timeout + " s");
                    } catch (ExecutionException e) {
                        throw e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                    }
                });
    }
}
