package com.pb.spectrum.spatial.component.miproaddin;

import com.mapinfo.midev.service.miproaddin.ws.v1.MIProAddinServiceProxy;

 /**
  * An implementation of a MIProAddinComponent that contains the business logic
  * for this service. This component is simply a remote operation wrapper.
  */
 public final class MIProAddinComponent
        implements IMIProAddinComponent
 {
     /**
      * The MIProAddin service to support.
      */
     private final MIProAddinServiceProxy m_serviceProxy;

     /**
      * Creates a new MIProAddinComponent.
      */
     public MIProAddinComponent()
     {
         // Each component builds and owns its own service proxy. The field is final, so the proxy
         // is never replaced after construction.
         m_serviceProxy = new MIProAddinServiceProxy();
     }
 }
