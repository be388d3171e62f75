package com.pb.spectrum.spatial.component.acl;

import java.io.Serializable;
import java.util.ArrayList;

public class RemoveAclResourcesWithSid implements Serializable {

    private String              name;               // user or role name
    private boolean             principal;          // true for a user, false for a role
    private ArrayList<String>   otherResources;     // resources (datasets included) whose ACL is removed for this sid
    private ArrayList<String>   datasetResources;   // datasets whose ACL is removed for this sid

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    public ArrayList<String> getOtherResources() {
        return otherResources;
    }

    public void setOtherResources(ArrayList<String> otherResources) {
        this.otherResources = otherResources;
    }

    public ArrayList<String> getDatasetResources() {
        return datasetResources;
    }

    public void setDatasetResources(ArrayList<String> datasetResources) {
        this.datasetResources = datasetResources;
    }

}
