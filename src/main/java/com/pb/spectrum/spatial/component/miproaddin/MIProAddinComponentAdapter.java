package com.pb.spectrum.spatial.component.miproaddin;

import com.mapinfo.midev.service.miproaddin.ws.v1.IMIProAddinServiceProxy;
import com.mapinfo.midev.util.LogExceptions;

 /**
  * A wrapper around the {@link IMIProAddinComponent} that exposes the API as defined
  * by IMIProAddinServiceProxy.
  */
 @LogExceptions
 public final class MIProAddinComponentAdapter
        implements IMIProAddinServiceProxy
 {
     /**
      * The underlying component to wrap.
      */
     private final IMIProAddinComponent m_remoteComponent;

     /**
      * Creates a new MIProAddinComponentAdapter instance.
      *
      * @param remoteMIProAddinComponent The remote component to wrap.
      */
     public MIProAddinComponentAdapter(IMIProAddinComponent remoteMIProAddinComponent)
     {
         // The component is stored exactly as given and never replaced. This constructor does no
         // null check, so a null argument is kept as is.
         m_remoteComponent = remoteMIProAddinComponent;
     }
 }
