/*
 * Declares an empty marker interface for the MIProAddin component, with no operations.
 */
package com.pb.spectrum.spatial.component.miproaddin;

 public interface IMIProAddinComponent 
 {
 }
