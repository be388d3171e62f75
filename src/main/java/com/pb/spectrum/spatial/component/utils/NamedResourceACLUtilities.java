package com.pb.spectrum.spatial.component.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utilities related to performing ACL checks on the named resources associated with requests.
 *
 */
public final class NamedResourceACLUtilities {

    private NamedResourceACLUtilities() {
        // hide constructor
    }

    /**
     * Find all of the named resources in the WorkspaceDefinition or MapDefinition.
     *
     * @param element the WorkspaceDefinition or MapDefinition element
     * @return List&lt;String&gt; named resource names
     */
    public static List<String> getNamedResources(Element element) {
        // Names are appended in tag order and duplicates are kept. getElementsByTagName matches
        // descendants at any depth, not only direct children.
        List<String> namedResources = new ArrayList<String>();

        // Add all of the NamedLayers
        NodeList namedLayerRefs = element.getElementsByTagName("NamedLayerRef");
        namedResources.addAll(getNamedResources(namedLayerRefs));

        // Add all of the NamedLabelSources
        NodeList namedLabelSourceRefs = element.getElementsByTagName("NamedLabelSourceRef");
        namedResources.addAll(getNamedResources(namedLabelSourceRefs));

        // NamedDataSourceDefinitions are used by the DataSourceRefs so first build up a Map of the information
        NodeList namedDataSourceDefinitionRefs = element.getElementsByTagName("NamedDataSourceDefinitionRef");
        // Maps each definition's id to its resourceID. If two definitions share an id, the later
        // one wins.
        Map<String, String> namedDataSourceDefinitionMap = new HashMap<String, String>();
        for (int index = 0; index < namedDataSourceDefinitionRefs.getLength(); index++) {
            Element namedDataSourceDefRef = (Element) namedDataSourceDefinitionRefs.item(index);
            namedDataSourceDefinitionMap.put(namedDataSourceDefRef.getAttribute("id"),
                                             namedDataSourceDefRef.getAttribute("resourceID"));
        }

        // Add all of the DataSourceRefs
        NodeList dataSourceRefs = element.getElementsByTagName("DataSourceRef");
        for (int index = 0; index < dataSourceRefs.getLength(); index++) {
            Element dataSourceRef = (Element) dataSourceRefs.item(index);
            String referencedID = dataSourceRef.getAttribute("ref");

            String resourceID = namedDataSourceDefinitionMap.get(referencedID);
            // A DataSourceRef whose ref matches no NamedDataSourceDefinitionRef id adds nothing.
            if (resourceID != null) {
                // If the DataSourceRef was a reference in a NamedDataSourceDefinition, then get the resource_id.
                namedResources.add(resourceID);

            }
        }

        return namedResources;
    }

    /**
     * Collects the resourceID attribute of every node. The nodes come from getElementsByTagName,
     * so the cast to Element holds.
     */
    private static List<String> getNamedResources(NodeList nodes) {
        List<String> resources = new ArrayList<String>();

        for (int index = 0; index < nodes.getLength(); index++) {
            Element element = (Element) nodes.item(index);
            resources.add(element.getAttribute("resourceID"));
        }

        return resources;
    }
}
