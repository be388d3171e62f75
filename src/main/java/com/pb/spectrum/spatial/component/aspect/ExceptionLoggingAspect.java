/*
 * Logs each exception thrown by a method of a class annotated with LogExceptions at error level
 * with its stack trace; the exception still propagates unchanged.
 */
package com.pb.spectrum.spatial.component.aspect;

import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class ExceptionLoggingAspect
{
    private static Logger LOGGER = LoggerFactory.getLogger(ExceptionLoggingAspect.class);

    @AfterThrowing(pointcut = "@within(com.mapinfo.midev.util.LogExceptions) && execution(* *.*(..))",
                   throwing = "exception")
    public void logException(Throwable exception)
    {
        LOGGER.error(exception.getMessage(), exception);
    }
}
