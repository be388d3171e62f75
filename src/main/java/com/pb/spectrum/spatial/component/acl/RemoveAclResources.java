package com.pb.spectrum.spatial.component.acl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Mutable holder for the state of one resource delete request. The concrete ArrayList, HashMap and
 * HashSet types are all Serializable, so the whole object can be serialized. Every field is null
 * until its setter is called.
 */
public class RemoveAclResources implements Serializable {

    private ArrayList<String> 					resources;					//all resources requested to delete
    private HashMap<String, HashSet<String>> 	finalResources;				//resources after removing cascaded elements, so it contains finaltable candidates, finaltile candidates, and nable candidates.
    private HashMap<String, HashSet<String>> 	otherCandidateResources;	//resources candidates to delete that belong to no table neither tile.
    private HashMap<String, HashSet<String>> 	datasetCandidateResources;	//contains table candidates plus tile candidates, but without repetitions.

    private HashMap<String, HashSet<String>> 	tileReferencedIns;			// set of tiles that are not being deleted, and therefore reference a dataset that is being deleted
    private HashMap<String, HashSet<String>> 	mapReferencedIns;   		// set of maps that are not being deleted, and therefore reference a dataset or tile that is being deleted
    private HashMap<String, HashSet<String>> 	layerReferencedIns; 		// set of layers that are not being deleted, and therefore reference a dataset or tile that is being deleted
    private HashMap<String, HashSet<String>>    labelReferencedIns;  		// set of labels that are not being deleted, and therefore reference a layer that is being deleted. Associations to object layers are preserved by creating a link to the layer
    private HashMap<String, HashSet<String>>    tableReferencedIns;



    /**
     * Getters return the stored collections themselves, so changes made through them change this
     * object.
     */
    public ArrayList<String> getResources() {
        return resources;
    }

    /**
     * Setters keep the caller's reference without copying. Later changes by the caller show
     * through here.
     */
    public void setResources(ArrayList<String> resources) {
        this.resources = resources;
    }

    public HashMap<String, HashSet<String>> getFinalResources() {
        return finalResources;
    }

    public void setFinalResources(HashMap<String, HashSet<String>> finalResources) {
        this.finalResources = finalResources;
    }

    public HashMap<String, HashSet<String>> getOtherCandidateResources() {
        return otherCandidateResources;
    }

    public void setOtherCandidateResources(HashMap<String, HashSet<String>> otherCandidateResources) {
        this.otherCandidateResources = otherCandidateResources;
    }

    public HashMap<String, HashSet<String>> getDatasetCandidateResources() {
        return datasetCandidateResources;
    }

    public void setDatasetCandidateResources(HashMap<String, HashSet<String>> datasetCandidateResources) {
        this.datasetCandidateResources = datasetCandidateResources;
    }

    public HashMap<String, HashSet<String>> getTileReferencedIns() {
        return tileReferencedIns;
    }

    public void setTileReferencedIns(HashMap<String, HashSet<String>> tileReferencedIns) {
        this.tileReferencedIns = tileReferencedIns;
    }

    public HashMap<String, HashSet<String>> getMapReferencedIns() {
        return mapReferencedIns;
    }

    public void setMapReferencedIns(HashMap<String, HashSet<String>> mapReferencedIns) {
        this.mapReferencedIns = mapReferencedIns;
    }

    public HashMap<String, HashSet<String>> getLayerReferencedIns() {
        return layerReferencedIns;
    }

    public void setLayerReferencedIns(HashMap<String, HashSet<String>> layerReferencedIns) {
        this.layerReferencedIns = layerReferencedIns;
    }

    public HashMap<String, HashSet<String>> getLabelReferencedIns() {
        return labelReferencedIns;
    }

    public void setLabelReferencedIns(HashMap<String, HashSet<String>> labelReferencedIns) {
        this.labelReferencedIns = labelReferencedIns;
    }

    public HashMap<String, HashSet<String>> getTableReferencedIns() {
        return tableReferencedIns;
    }

    public void setTableReferencedIns(HashMap<String, HashSet<String>> tableReferencedIns) {
        this.tableReferencedIns = tableReferencedIns;
    }

}
