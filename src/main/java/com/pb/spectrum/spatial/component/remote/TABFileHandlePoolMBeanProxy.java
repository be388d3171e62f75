/*
 * Applies the remote file-handle pool properties to the native TAB file channel pool on
 * construction, then answers the management interface by reading or clearing that pool. It reads
 * the same property source as the shape-file proxy, so one "enabled" setting governs both pools.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.dp.tab.io.NativeFileChannelPool;
import com.mapinfo.midev.io.channels.FileChannelPoolConfig;
import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TABFileHandlePoolMBeanProxy implements ITABFileHandlePoolMBean
{
    private static final Logger LOG = LoggerFactory.getLogger(TABFileHandlePoolMBeanProxy.class);

    private static final String PROPERTY_KEY_ENABLED = "enabled";

    public TABFileHandlePoolMBeanProxy()
    {
        final Properties configProp = RemoteJavaProperties.getInstance().getFileHandlerPoolConfig();
        FileChannelPoolConfig config = FileChannelPoolConfig.fromProperties(configProp);
        NativeFileChannelPool.setConfiguration(config);
        // The value is cast to String, and only "true" in any case enables the pool; an absent key
        // or any other text leaves it disabled.
        if (!Boolean.parseBoolean((String)configProp.get(PROPERTY_KEY_ENABLED)))
        {
            NativeFileChannelPool.setEnabled(false);
        }
        else
        {
            NativeFileChannelPool.setEnabled(true);
            // The properties are logged only when the pool is enabled.
            LOG.info(configProp.toString());
        }
    }
    
    @Override
    public boolean isTABFileHandlePoolEnabled()
    {
        return NativeFileChannelPool.isEnabled();
    }
    
    @Override
    public void clearNativeFilePointerPool()
    {
        NativeFileChannelPool.clear();
    }

    @Override
    public FileChannelPoolStatistics getTABFileHandlePoolStatistics()
    {
        return NativeFileChannelPool.getStatistics();
    }
}
