/*
 * Configures the shape-file channel pool from the remote file-handle pool properties when
 * constructed, then exposes that pool's enabled flag, clearing and statistics through the
 * management interface. Every call goes to static methods of the pool class, so each new instance
 * reconfigures the same pool.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.dp.shape.ShapeFileChannelPool;
import com.mapinfo.midev.io.channels.FileChannelPoolConfig;
import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShapeFileHandlePoolMBeanProxy implements IShapeFileHandlePoolMBean
{
    private static final Logger LOG = LoggerFactory.getLogger(ShapeFileHandlePoolMBeanProxy.class);
    private static final String PROPERTY_KEY_ENABLED = "enabled";

    public ShapeFileHandlePoolMBeanProxy()
    {
        final Properties configProp = RemoteJavaProperties.getInstance().getFileHandlerPoolConfig();
        final FileChannelPoolConfig config = FileChannelPoolConfig.fromProperties(configProp);
        // The configuration is applied before the enabled flag is examined, so even a disabled
        // pool carries the latest settings.
        ShapeFileChannelPool.setConfiguration(config);
        // The pool is enabled only when the value reads "true" in any case; a missing key gives
        // null, which parses as false.
        if (!Boolean.parseBoolean((String)configProp.get(PROPERTY_KEY_ENABLED)))
        {
            ShapeFileChannelPool.setEnabled(false);
        }
        else
        {
            ShapeFileChannelPool.setEnabled(true);
            LOG.info(configProp.toString());
        }
    }

    @Override
    public boolean isShapeFileHandlePoolEnabled()
    {
        return ShapeFileChannelPool.isEnabled();
    }

    @Override
    public void clearShapeFilePointerPool()
    {
        ShapeFileChannelPool.clear();
    }

    @Override
    public FileChannelPoolStatistics getShapeFileHandlePoolStatistics()
    {
        return ShapeFileChannelPool.getStatistics();
    }
}
