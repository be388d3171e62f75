package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.style.IStyle;

/**
 * A point style given by the repository path of a named point style, as the style of the points of an X/Y table.
 */
public final class PointStyleReference implements IStyle, Resource
{
   private final String m_path;

   public PointStyleReference(String path)
   {
      m_path = path;
   }

   @Override
   public String getPath()
   {
      return m_path;
   }
}
