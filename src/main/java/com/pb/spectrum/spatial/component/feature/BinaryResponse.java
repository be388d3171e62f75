package com.pb.spectrum.spatial.component.feature;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.core.MediaType;

import org.apache.commons.collections4.MapUtils;

/**
 * <code>BinaryResponse</code> defines a simple wrapper for data that is 
 * returned from the MapInfo Insight Feature Services service layer 
 */
public final class BinaryResponse implements Serializable
{

	/******************************** constructors **************************************/
	/**
     * Creates a new BinaryResponse instance
	 * @param   content			byte array
	 * @param   mediaType		response data media type encoded as a
     *                         	<code>MediaType</code> instance
	 */
    public BinaryResponse(byte[] content, MediaType mediaType) 
    {
    	// The array reference is stored as given, not copied, so later writes by the caller show
    	// up in this response.
    	m_content   = content;
    	m_mediaType = mediaType;
    }

    /*************************** discussion of fields ***********************************/
    // private byte[] m_content - byte array
    private final byte[] m_content;
    
	// private transient MediaType m_mediaType - response data media type
    private transient MediaType m_mediaType;
    

    /**************************** getter and setter methods *****************************/
    /**
     * @return m_content - response bytes
     */
    public byte[] getContent() 
    {
        // This returns the stored array itself, so writes to it change what later callers and
        // serialization see.
        return m_content;
    }
    
    /**
     * @return the response data media type encoded as a <code>MediaType</code> instance
     */
    public MediaType getMediaType() 
    {
    	return m_mediaType;
    }


    /************************************* helper methods ********************************
     * Note: Custom object serialization/deserialization methods are
     *       provided for the transient MediaType object                                  */

	/**
	 * Custom serialization method
	 */
	private void writeObject(ObjectOutputStream s) throws IOException 
	{		
		// serialize all fields except for the one that is transient
		s.defaultWriteObject();
		// now serialize the transient field
		s.writeUTF(m_mediaType.getType());
		// The stream order is type, subtype, parameter count, then key and value pairs, and
		// readObject reads it back in exactly that order.
		s.writeUTF(m_mediaType.getSubtype());
		Map<String,String> params = m_mediaType.getParameters();
		// if no parameters, write 0 
		if (MapUtils.isEmpty(params)) 
		{
			s.writeInt(0);
		}
		else 
		{
			// For example, text/plain with charset=UTF-8 writes text, plain, 1, charset, UTF-8.
			s.writeInt(params.size());
			for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) 
			{
				Entry<String, String> e = it.next();
				String key = e.getKey();
				s.writeUTF(key);
				String val = e.getValue();
				s.writeUTF(val);
			}
		}
	}
	
	/**
	 * Custom de-serialization method
	 */
	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException
	{
		// deserialize all fields except for the one that is transient		
		s.defaultReadObject();
		// now deserialize the transient field
		String t = s.readUTF();
		String st = s.readUTF();
		int psize = s.readInt();
		// A count of zero rebuilds the media type without a parameter map.
		if (psize == 0) 
		{
			m_mediaType = new MediaType(t, st);
		}
		else
		{
			// If a key repeats in the stream, only its last value is kept.
			Map<String,String> params = new HashMap<String,String>(psize);
			for(int i=0; i<psize; i++) 
			{
				String key = s.readUTF();
				String val = s.readUTF();
				params.put(key, val);				
			}	
			m_mediaType = new MediaType(t, st, params);
		}
	}
	
}
