/*
 * Map with String keys that passes every Map call through to a delegate map and changes only how
 * it is serialized. Geometry values are written as GeometryBLOB objects and turned back into
 * geometries on read, while other values are written unchanged. The delegate is transient and is
 * rebuilt as a HashMap by readObject. forceGeometryCopy replaces each geometry value with its
 * copy.
 */
package com.pb.component.spatial;

import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// it basically changes the serialization only
public class SerializableMap implements Map<String,Object>,Serializable {
  private transient Map<String,Object> m_delegate;


  public SerializableMap() {
    super();
    m_delegate = new HashMap<String,Object>();
  }
  
  public SerializableMap(int size) {
    super();
    m_delegate = new HashMap<String,Object>(size);
  }
  /**
   * Wraps the given map without copying it, so changes through either one show in both.
   */
  public SerializableMap(Map map) {
    m_delegate =  map;
  }
  public int size() {
    return m_delegate.size();
  }


  public boolean isEmpty() {
    return m_delegate.isEmpty();
  }


  public boolean containsKey(Object key) {
    return m_delegate.containsKey(key);
  }


  public boolean containsValue(Object value) {
    return m_delegate.containsValue(value);
  }


  public Object get(Object key) {
    return m_delegate.get(key);
  }


  public Object put(String key, Object value) {
    return m_delegate.put(key, value);
  }


  public Object remove(Object key) {
    return m_delegate.remove(key);
  }


  public void putAll(Map m) {
    m_delegate.putAll(m);
  }


  public void clear() {
    m_delegate.clear();
  }


  public Set<String> keySet() {
    return m_delegate.keySet();
  }


  public Collection<Object> values() {
    return m_delegate.values();
  }


  public Set<Map.Entry<String,Object>> entrySet() {
    return m_delegate.entrySet();
  }


  public boolean equals(Object o) {
    return m_delegate.equals(o);
  }


  public int hashCode() {
    return m_delegate.hashCode();
  }

  /**
   * Replaces each IGeometry value in place with getCopy(), so the map stops sharing those geometry
   * objects with whoever put them there.
   */
  public void forceGeometryCopy() {
    for(Map.Entry<String,Object> entry:m_delegate.entrySet()) {
      if(entry.getValue()instanceof IGeometry) {
        entry.setValue(((IGeometry)entry.getValue()).getCopy());
      }
      
    }
    
  }

  /**
   * The stream holds the entry count, then each key as UTF followed by its value; a key that is
   * not a String fails here with ClassCastException.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    s.writeInt(m_delegate.size());
    for(Map.Entry entry:m_delegate.entrySet()){
      s.writeUTF((String)entry.getKey());
      Object value = entry.getValue();
      if(value instanceof IGeometry) {
        value = new GeometryBLOB((IGeometry)value);        
      }
      s.writeObject(value);
    }
  }
  /**
   * Reads in the same order writeObject wrote, and always rebuilds the delegate as a HashMap sized
   * to the count, whatever map was wrapped before.
   */
  private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
    int size = s.readInt();
    m_delegate = new HashMap<String, Object>(size);
    for(int n = 0; n < size; n++){
     String key= s.readUTF();
     Object value = s.readObject();     
     // Reverses the geometry-to-blob conversion done in writeObject.
     if(value instanceof GeometryBLOB){
       value = ((GeometryBLOB)value).toGeometry();                   
     }
     m_delegate.put(key,value);
    }    
  }
  
}
