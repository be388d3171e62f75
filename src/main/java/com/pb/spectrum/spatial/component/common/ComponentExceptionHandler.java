/*
 * Converts a service exception into the feature or mapping service exception a caller returns,
 * after checking its root cause against a fixed exclusion list. When the root cause is an excluded
 * type (a JDBC pool exhaustion), the whole chain is replaced by a plain runtime exception that
 * carries only the root's text and stack trace. That exception is then wrapped in a new service
 * exception with a fault built by the matching service utilities. Otherwise the original exception
 * comes back untouched.
 */
package com.pb.spectrum.spatial.component.common;

import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;
import com.mapinfo.midev.service.feature.util.FeatureServiceUtilities;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.service.mapping.util.MappingServiceUtilities;
import com.mapinfo.midev.util.MapInfoRuntimeException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.tomcat.jdbc.pool.PoolExhaustedException;

public final class ComponentExceptionHandler
{
    /**
     * Matching is by exact class, because contains compares getClass(), so subclasses of a listed
     * exception are not excluded.
     */
    private static final List<Class> EXCLUDED_EXCEPTIONS = createExcludedExceptions();

    private ComponentExceptionHandler()
    {
    }

    public static ServiceException handleRootCause(ServiceException serviceException, Locale locale)
    {
        // The Locale is passed on in its toString form, for example en_US, to the String overload.
        return handleRootCause(serviceException, locale.toString());
    }

    public static com.mapinfo.midev.service.mapping.ws.v1.ServiceException handleRootCause(
            com.mapinfo.midev.service.mapping.ws.v1.ServiceException serviceException, String locale)
    {
        Exception handledException = excludeExceptions(serviceException);
        if (handledException instanceof com.mapinfo.midev.service.mapping.ws.v1.ServiceException)
        {
            return (com.mapinfo.midev.service.mapping.ws.v1.ServiceException) handledException;
        }
        else
        {
            MapInfoDeveloperException fault = MappingServiceUtilities.wrapException(handledException, locale);
            return new com.mapinfo.midev.service.mapping.ws.v1.ServiceException(handledException.getMessage(), fault,
                                                                                handledException);
        }
    }

    public static ServiceException handleRootCause(ServiceException serviceException, String locale)
    {
        Exception handledException = excludeExceptions(serviceException);
        if (handledException instanceof ServiceException)
        {
            return (ServiceException) handledException;
        }
        else
        {
            MapInfoDeveloperException fault = FeatureServiceUtilities.wrapException(handledException, locale);
            return new ServiceException(handledException.getMessage(), fault, handledException);
        }
    }

    private static Exception excludeExceptions(Exception ex)
    {
        final Throwable rootCause = ExceptionUtils.getRootCause(ex);

        // A null root cause means there is no nested cause, and the original exception is kept.
        if (rootCause != null && EXCLUDED_EXCEPTIONS.contains(rootCause.getClass()))
        {
            // Built from the root's toString so the class name and message survive while the
            // nested chain is dropped.
            MapInfoRuntimeException runtimeException = new MapInfoRuntimeException(rootCause.toString());
            runtimeException.setStackTrace(rootCause.getStackTrace());
            return runtimeException;
        }
        else
        {
            return ex;
        }
    }

    /**
     * @return {@link List} of excluded exceptions should be not converted in other exception
     */
    private static List<Class> createExcludedExceptions()
    {
        return Collections.singletonList(PoolExhaustedException.class);
    }
}
