// Stand-in for the engine class NamedResourceServiceProxy: the named-resource service over the repository (see Session: a
// resource is a node of its kind holding its definition XML, whose root element is the kind's simple name, NamedTable also
// NamedDataSourceDefinition). A reference of a resource is the value of a resourceID attribute, or the text of an element
// without child elements, that is the path of another stored named resource. Tables and connections go through
// TableStore; custom symbols and project thumbnails are image files under /Symbols and /Thumbnails (project path below
// it); users' home folders are under NamedResourceServiceOperations.getUsersFolderDirectoryPath(). Not the product's code.
package com.mapinfo.midev.service.namedresource;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.data.ConnectionBrowserNode;
import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.DataSourceNamespace;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.IConnectionBrowserNode;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionProvider;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCNamedTableDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.MISqlLanguageException;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.DeleteNamedResourceResult;
import com.mapinfo.midev.namedresource.service.FeatureTypeResponse;
import com.mapinfo.midev.namedresource.service.HarvestNodeResult;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.HarvestResponse;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceResponse;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceResponse;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceResult;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
import com.mapinfo.midev.namedresource.service.NamedResourceServiceOperations;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.SearchRequest;
import com.mapinfo.midev.namedresource.service.SearchResponse;
import com.mapinfo.midev.namedresource.service.SymbolInfo;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.UseConnectionResult;
import com.mapinfo.midev.namedresource.service.ValidationInfo;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition;
import com.mapinfo.midev.namedresource.service.mws.ImportWorkspaceResult;
import com.mapinfo.midev.repository.JCRUtilities;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.RepositoryRuntimeException;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.namedresource.v1.*;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.table.resource.NamedTable;
import com.mapinfo.midev.xml.XmlReader;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionEx;
import com.mapinfo.midev.xml.write.IXmlWriter;
import com.mapinfo.midev.xml.write.XmlWriterImpl;
import com.pb.spectrum.spatial.common.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NamedResourceServiceProxy implements INamedResourceServiceProxy {
    static final String SYMBOLS = "/Symbols";
    public static final String THUMBNAILS = "/Thumbnails";
    private static final String MXP = IXmlWriter.MXP_NAMESPACE;
    private static final String ALL = NamedResourceType.NAMED_RESOURCE_ALL.value();
    private final Map<String, GetUploadTableStatusResponse> uploads = new ConcurrentHashMap<>();

    private interface Job<T> {
        T run(Session session) throws Exception;
    }

    private interface Item<R, T> {
        T run(R request) throws ServiceException;
    }

    private static <T> T run(Job<T> job) throws ServiceException {
        try (Session session = Repository.login()) {
            return job.run(session);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(),
                    NamedResourceRuntimeExceptionBuilder.build(e).getEnvinsaException(Locale.getDefault()), e);
        }
    }

    private static <R, T> ArrayList<ProxyResultWrapper<T>> each(List<R> requests, Function<R, String> name,
            Item<R, T> item) {
        ArrayList<ProxyResultWrapper<T>> results = new ArrayList<>();
        for (R request : requests) {
            try {
                results.add(new ProxyResultWrapper<T>(name.apply(request), item.run(request)));
            } catch (Exception e) {
                results.add(new ProxyResultWrapper<T>(name.apply(request), e));
            }
        }
        return results;
    }

    /** An absolute repository path without repeated or trailing slashes. */
    static String path(String path) {
        return Session.normalize(path == null ? "/" : path.replaceAll("/{2,}", "/"));
    }

    private static String path(String searchPath, String name) {
        return path(searchPath == null || name.startsWith("/") ? name : searchPath + "/" + name);
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static NamedResourceType typeOf(Element root) {
        String name = root.getLocalName() != null ? root.getLocalName() : root.getTagName().replaceFirst(".*:", "");
        for (NamedResourceType type : NamedResourceType.values()) {
            if (type != NamedResourceType.NAMED_RESOURCE_ALL && type.getSimpleName().equals(name)) {
                return type;
            }
        }
        if (name.equals("NamedDataSourceDefinition")) {
            return NamedResourceType.NAMED_TABLE;
        }
        throw new IllegalArgumentException("Not a named resource definition: " + name);
    }

    private static void store(Session session, String path, NamedResourceType type, byte[] xml) {
        if (type == NamedResourceType.FOLDER) {
            session.createFolder(path);
            session.save();
        } else {
            session.putDefinition(path, type, xml);
        }
    }

    private static void requireFree(Session session, String path) {
        if (session.pathExists(path)) {
            throw new IllegalArgumentException("A resource already exists at " + path);
        }
    }

    private static void requireType(Session session, String path, NamedResourceType type) {
        if (session.getType(path) != type) {
            throw new IllegalArgumentException(path + " is not a " + type.getSimpleName());
        }
    }

    private static Element definition(Session session, String path) {
        return XmlReader.parse(session.readDefinition(path));
    }

    private static Element newElement(String name) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            return (Element) document.appendChild(document.createElementNS(MXP, name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(MXP, name));
    }

    /** The named resources (all kinds for null) or folders below a path, at any depth. */
    private static List<String> paths(Session session, String path, NamedResourceType type) {
        return session.listResource(path(path), type == null ? ALL : type.value(), true);
    }

    private static boolean isNamedResource(Session session, String path) {
        try {
            return session.pathExists(path) && session.getNode(path).isNodeType(ALL);
        } catch (RepositoryException | RepositoryRuntimeException e) {
            return false;
        }
    }

    /** The references of a stored named resource, by the rule in the header. */
    private static List<String> references(Session session, String path) {
        Set<String> references = new LinkedHashSet<>();
        for (Element element : XmlReader.all(definition(session, path), "*")) {
            String text = XmlReader.children(element).isEmpty() ? element.getTextContent().trim() : "";
            for (String value : new String[] {element.getAttribute("resourceID"), text.startsWith("/") ? text : ""}) {
                if (!value.isEmpty() && !path(value).equals(path) && isNamedResource(session, path(value))) {
                    references.add(path(value));
                }
            }
        }
        return new ArrayList<>(references);
    }

    /** The references of every stored named resource. */
    private static Map<String, List<String>> references(Session session) {
        Map<String, List<String>> index = new LinkedHashMap<>();
        for (String path : paths(session, "/", null)) {
            index.put(path, references(session, path));
        }
        return index;
    }

    private static List<String> referencedIn(Map<String, List<String>> index, String path) {
        return index.entrySet().stream().filter(entry -> entry.getValue().contains(path)).map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private static NamedResourceReference tree(Session session, Map<String, List<String>> index, String path,
            boolean referencedIn, Set<String> branch) {
        NamedResourceReference node = new NamedResourceReference(path, session.getType(path));
        for (String next : referencedIn ? referencedIn(index, path) : index.get(path)) {
            if (branch.add(next)) {
                node.getNamedResourceReferences().add(tree(session, index, next, referencedIn, branch));
                branch.remove(next);
            }
        }
        return node;
    }

    private static ArrayList<NamedResourceReference> trees(String searchPath, List<String> names, boolean referencedIn)
            throws ServiceException {
        return run(session -> {
            Map<String, List<String>> index = references(session);
            ArrayList<NamedResourceReference> trees = new ArrayList<>();
            for (String name : names) {
                String path = path(searchPath, name);
                if (index.containsKey(path)) {
                    trees.add(tree(session, index, path, referencedIn, new HashSet<>(Collections.singleton(path))));
                }
            }
            return trees;
        });
    }

    private static NamedResourceReferences toReferences(NamedResourceReference reference) {
        NamedResourceReferences references = new NamedResourceReferences();
        references.setPath(reference.getPath());
        if (!reference.getNamedResourceReferences().isEmpty()) {
            references.setReferences(new SearchReferencesResponse());
            for (NamedResourceReference below : reference.getNamedResourceReferences()) {
                references.getReferences().getNamedResource().add(toReferences(below));
            }
        }
        return references;
    }

    private static NamedResourcedInReference toReferencedIn(NamedResourceReference reference) {
        NamedResourcedInReference referencedIn = new NamedResourcedInReference();
        referencedIn.setPath(reference.getPath());
        if (!reference.getNamedResourceReferences().isEmpty()) {
            referencedIn.setReferencedIn(new SearchReferencedInResponse());
            for (NamedResourceReference below : reference.getNamedResourceReferences()) {
                referencedIn.getReferencedIn().getNamedResource().add(toReferencedIn(below));
            }
        }
        return referencedIn;
    }

    @Override
    public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request) throws ServiceException {
        return run(session -> {
            String path = path(request.getPath());
            requireFree(session, path);
            Element definition = request.getResource().getAny();
            store(session, path, typeOf(definition), XMLUtil.toByteArray(definition));
            AddNamedResourceResponse response = new AddNamedResourceResponse();
            response.setStatus(true);
            return response;
        });
    }

    @Override
    public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request) throws ServiceException {
        return run(session -> {
            String path = path(request.getPath());
            Element definition = request.getResource().getAny();
            requireType(session, path, typeOf(definition));
            session.putDefinition(path, typeOf(definition), XMLUtil.toByteArray(definition));
            UpdateNamedResourceResponse response = new UpdateNamedResourceResponse();
            response.setStatus(true);
            return response;
        });
    }

    private static byte[] marshal(IResourceDefinition definition) {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        @SuppressWarnings("unchecked")
        Class<IResourceDefinition> type = (Class<IResourceDefinition>) definition.getClass();
        JAXB.marshal(new JAXBElement<>(new QName(MXP, definition.getNamedResourceType().getSimpleName()), type,
                definition), xml);
        return xml.toByteArray();
    }

    @Override
    public void addNamedResource(String path, IResourceDefinition definition) throws ServiceException {
        run(session -> {
            if (definition.getNamedResourceType() != NamedResourceType.FOLDER) {
                requireFree(session, path(path));
            }
            store(session, path(path), definition.getNamedResourceType(),
                    definition.getNamedResourceType() == NamedResourceType.FOLDER ? null : marshal(definition));
            return null;
        });
    }

    @Override
    public void updateNamedResource(String path, IResourceDefinition definition) throws ServiceException {
        run(session -> {
            requireType(session, path(path), definition.getNamedResourceType());
            store(session, path(path), definition.getNamedResourceType(), marshal(definition));
            return null;
        });
    }

    private boolean delete(String path) throws ServiceException {
        return run(session -> {
            session.remove(path(path));
            return true;
        });
    }

    @Override
    public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request) throws ServiceException {
        DeleteNamedResourceResponse response = new DeleteNamedResourceResponse();
        response.setStatus(delete(request.getPath()));
        return response;
    }

    @Override
    public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request) throws ServiceException {
        return new DeleteNamedResourceResult(delete(request.getPath()));
    }

    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(
            ArrayList<DeleteNamedResourceRequest> requests) {
        return each(requests, DeleteNamedResourceRequest::getPath, this::deleteNamedResource);
    }

    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(
            ArrayList<DeleteNamedResourceRequest> requests) {
        return each(requests, DeleteNamedResourceRequest::getPath, this::deleteNamedResourceREST);
    }

    @Override
    public ReadNamedResourceResponse readNamedResource(ReadNamedResourceRequest request) throws ServiceException {
        return run(session -> {
            String path = path(request.getPath());
            ReadNamedResourceResponse response = new ReadNamedResourceResponse();
            response.setResourceType(ResourceType.fromNamedResourceType(session.getType(path)));
            response.setResource(new Resource());
            response.getResource().setAny(definition(session, path));
            return response;
        });
    }

    private static List<NamedResource> list(Session session, String path, ResourceType type, String pattern) {
        List<NamedResource> resources = new ArrayList<>();
        for (String found : paths(session, path, type == null ? null : type.toNamedResourceType())) {
            if (pattern == null || Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q")
                    .replace("?", "\\E.\\Q"), Pattern.CASE_INSENSITIVE).matcher(name(found)).matches()) {
                NamedResource resource = new NamedResource();
                resource.setPath(found);
                resource.setResourceType(ResourceType.fromNamedResourceType(session.getType(found)));
                resources.add(resource);
            }
        }
        return resources;
    }

    @Override
    public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request) throws ServiceException {
        return run(session -> {
            ListNamedResourceResponse response = new ListNamedResourceResponse();
            response.getNamedResource().addAll(list(session, request.getPath(), request.getResourceType(), null));
            return response;
        });
    }

    @Override
    public SearchNamedResourceResponse searchNamedResources(SearchNamedResourceRequest request) throws ServiceException {
        return run(session -> {
            SearchNamedResourceResponse response = new SearchNamedResourceResponse();
            response.getNamedResource().addAll(list(session, request.getPath(), request.getResourceType(),
                    request.getPattern()));
            return response;
        });
    }

    @Override
    public SearchResponse search(SearchRequest request) throws ServiceException {
        return run(session -> new SearchResponse(paths(session, request.getPath(), request.getResourceType()).stream()
                .filter(path -> request.getQuery() == null
                        || name(path).toLowerCase().contains(request.getQuery().toLowerCase()))
                .collect(Collectors.toCollection(ArrayList::new))));
    }

    @Override
    public ArrayList<String> getResourceNames(String path, NamedResourceType type) throws ServiceException {
        return run(session -> new ArrayList<>(paths(session, path, type)));
    }

    @Override
    public String createUniqueName(String path) throws ServiceException {
        return run(session -> {
            String unique = path(path);
            for (int i = 1; session.pathExists(unique); i++) {
                unique = path(path) + "_" + i;
            }
            return unique;
        });
    }

    @Override
    public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request)
            throws ServiceException {
        return trees(request.getSearchPath(), request.getNamedResourcePath(), false);
    }

    @Override
    public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request)
            throws ServiceException {
        return trees(request.getSearchPath(), request.getNamedResourcePath(), true);
    }

    @Override
    public SearchReferencesResponse searchReferences(SearchReferencesRequest request) throws ServiceException {
        SearchReferencesResponse response = new SearchReferencesResponse();
        for (NamedResourceReference tree : searchReferencesREST(request)) {
            response.getNamedResource().add(toReferences(tree));
        }
        return response;
    }

    @Override
    public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request) throws ServiceException {
        SearchReferencedInResponse response = new SearchReferencedInResponse();
        for (NamedResourceReference tree : searchReferencedInREST(request)) {
            response.getNamedResource().add(toReferencedIn(tree));
        }
        return response;
    }

    @Override
    public ArrayList<String> searchTableReferences(String path, TableType tableType) throws ServiceException {
        return run(session -> referencedIn(references(session), path(path)).stream()
                .filter(table -> session.getType(table) == NamedResourceType.NAMED_TABLE
                        && (tableType == null || tableType == tableType(definition(session, table))))
                .collect(Collectors.toCollection(ArrayList::new)));
    }

    private static TableType tableType(Element root) {
        String kind = XmlReader.definition(root).getLocalName();
        return kind.startsWith("TABFile") ? TableType.NATIVE : kind.startsWith("Shapefile") ? TableType.SHAPE
                : kind.startsWith("MapinfoSQL") ? TableType.VIEW : TableType.JDBC;
    }

    private static Date date(Node node, String property) throws RepositoryException {
        return node.hasProperty(property) ? node.getProperty(property).getDate().getTime() : null;
    }

    private static DescriptionResponse describe(Session session, DescriptionRequest request) throws Exception {
        String path = path(request.getPath());
        NamedResourceType type = session.getType(path);
        Node node = session.getNode(path);
        Date created = date(node, "jcr:created");
        DescriptionResponse response = new DescriptionResponse(path, created, type == NamedResourceType.FOLDER ? created
                : date(node.getNode("jcr:content"), "jcr:lastModified"), type, new ArrayList<>());
        if (type == NamedResourceType.FOLDER) {
            if (request.getDetailType() == DescriptionDetailType.FULL) {
                List<DescriptionResponse> content = new ArrayList<>();
                for (NodeIterator children = node.getNodes(); children.hasNext(); ) {
                    Node child = children.nextNode();
                    if (child.isNodeType(ALL) || child.isNodeType(NamedResourceType.FOLDER.value())) {
                        content.add(describe(session, new DescriptionRequest(child.getPath(), null,
                                DescriptionDetailType.MINIMAL, false, false, false)));
                    }
                }
                response.setDetails(new FolderDetails(content));
            }
            return response;
        }
        Element definition = definition(session, path);
        if (request.isIncludeDefinition()) {
            response.setDefinition(new String(session.readDefinition(path), StandardCharsets.UTF_8));
        }
        if (request.getExtensions() != null && !request.getExtensions().isEmpty()) {
            Map<String, String> extension = new LinkedHashMap<>();
            request.getExtensions().forEach(name -> extension.put(name, XmlReader.text(definition, name)));
            response.setDescriptionExtension(extension);
        }
        List<String> references = references(session, path);
        if (request.isIncludeReferences()) {
            response.setReferences(references);
        }
        if (request.isIncludeReferencedIn()) {
            response.setReferencedIn(referencedIn(references(session), path));
        }
        response.setMetadataName(references.stream().filter(reference -> session.getType(reference)
                == NamedResourceType.NAMED_RESOURCE_METADATA).findFirst().orElse(null));
        response.setMessages(XmlReader.all(definition, "*").stream().map(element -> element.getAttribute("resourceID"))
                .filter(id -> !id.isEmpty() && !isNamedResource(session, path(id)))
                .map(id -> "Missing referenced resource: " + id).collect(Collectors.toList()));
        return response;
    }

    @Override
    public DescriptionResponse describe(DescriptionRequest request) throws ServiceException {
        return run(session -> describe(session, request));
    }

    @Override
    public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> requests) {
        return each(requests, DescriptionRequest::getPath, this::describe);
    }

    @Override
    public AnalystConfigurationDefinition describeAnalystConfig() throws ServiceException {
        return run(session -> {
            List<String> found = paths(session, "/", NamedResourceType.NAMED_ANALYST_CONFIGURATION);
            return found.isEmpty() ? null : JAXB.unmarshal(new ByteArrayInputStream(session.readDefinition(found.get(0))),
                    AnalystConfigurationDefinition.class);
        });
    }

    @Override
    public MoveNamedResourceResult moveNamedResource(String path, String targetPath, boolean force)
            throws ServiceException {
        return run(session -> {
            String source = path(path);
            String target = path(targetPath);
            session.getNode(source);
            if (target.equals(source) || target.startsWith(source + "/")) {
                throw new IllegalArgumentException("Cannot move " + source + " into itself");
            } else if (session.pathExists(target) && force) {
                session.remove(target);
            }
            requireFree(session, target);
            session.move(source, target);
            return new MoveNamedResourceResult(true);
        });
    }

    @Override
    public void rename(String path, String newName, boolean force) throws ServiceException {
        moveNamedResource(path, newName.contains("/") ? newName : JCRUtilities.getParentPath(path(path)) + "/" + newName,
                force);
    }

    @Override
    public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(
            ArrayList<MoveNamedResourceRequest> requests) {
        return each(requests, MoveNamedResourceRequest::getOriginalPath,
                request -> moveNamedResource(request.getOriginalPath(), request.getTargetPath(), request.isForce()));
    }

    /**
     * Imports a MapInfo workspace (the file, else the XML text): each file data source definition in it (an element
     * *DataSourceDefinition with a FileName; a name under the local path or relative is taken from the workspace file's
     * folder) becomes a named table beside the target path, and the workspace content, with those definitions replaced by
     * NamedDataSourceDefinitionRef elements to the tables, becomes the named map at the target path.
     */
    @Override
    public ImportWorkspaceResult importMapInfoWorkspace(String workspace, String path, File workspaceFile,
            String localPath) throws ServiceException {
        return run(session -> {
            Element root = XmlReader.parse(workspaceFile != null ? Files.readAllBytes(workspaceFile.toPath())
                    : workspace.getBytes(StandardCharsets.UTF_8));
            String target = path(path);
            File directory = workspaceFile == null ? null : workspaceFile.getAbsoluteFile().getParentFile();
            requireFree(session, target);
            Element map = newElement(NamedResourceType.NAMED_MAP_AND_VIEW.getSimpleName());
            for (org.w3c.dom.Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                map.appendChild(map.getOwnerDocument().importNode(node, true));
            }
            ImportWorkspaceResult result = new ImportWorkspaceResult();
            for (Element fileName : XmlReader.all(map, "FileName")) {
                Element source = (Element) fileName.getParentNode();
                if (!source.getLocalName().endsWith("DataSourceDefinition")) {
                    continue;
                }
                String file = fileName.getTextContent().trim();
                if (directory != null && localPath != null && file.startsWith(localPath)) {
                    file = new File(directory, file.substring(localPath.length())).getPath();
                } else if (directory != null && !new File(file).isAbsolute()) {
                    file = new File(directory, file).getPath();
                }
                fileName.setTextContent(file);
                String table = path(JCRUtilities.getParentPath(target) + "/" + name(file).replaceFirst("\\.[^.]*$", ""));
                requireFree(session, table);
                Element named = newElement("NamedDataSourceDefinition");
                named.setAttribute("version", IXmlWriter.VERSION);
                child(named, "ConnectionSet");
                child(named, "DataSourceDefinitionSet").appendChild(named.getOwnerDocument().importNode(source, true));
                child(named, "DataSourceRef").setAttribute("ref", source.getAttribute("id"));
                session.putDefinition(table, NamedResourceType.NAMED_TABLE, XMLUtil.toByteArray(named));
                result.getCreatedResources().put(table, NamedResourceType.NAMED_TABLE);
                Element reference = map.getOwnerDocument().createElementNS(MXP, "NamedDataSourceDefinitionRef");
                reference.setAttribute("id", source.getAttribute("id"));
                reference.setAttribute("resourceID", table);
                source.getParentNode().replaceChild(reference, source);
            }
            session.putDefinition(target, NamedResourceType.NAMED_MAP_AND_VIEW, XMLUtil.toByteArray(map));
            result.getCreatedResources().put(target, NamedResourceType.NAMED_MAP_AND_VIEW);
            return result;
        });
    }

    private static NamedConnection connection(Session session, String path) {
        requireType(session, path(path), NamedResourceType.NAMED_CONNECTION);
        return (NamedConnection) session.getResource(path(path), null);
    }

    private static JDBCDataSourceDefinition source(NamedConnection connection) {
        return (JDBCDataSourceDefinition) connection.getDataSourceDefinition();
    }

    private static Connection database(NamedConnection connection) {
        return TableStore.connect(source(connection).getConnectionDefinition());
    }

    /** The schema and name of each table of a database (system tables left out). */
    private static List<String[]> tables(Connection database) throws SQLException {
        List<String[]> tables = new ArrayList<>();
        try (ResultSet rs = database.getMetaData().getTables(null, null, "%", null)) {
            while (rs.next()) {
                String type = rs.getString("TABLE_TYPE");
                if (!"INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM")) && type.contains("TABLE")
                        && !type.contains("SYSTEM")) {
                    tables.add(new String[] {rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")});
                }
            }
        }
        return tables;
    }

    private static boolean hasTable(Connection database, Element jdbcTable) {
        try {
            TableStore.resolve(database, jdbcTable.getAttribute("owner"), jdbcTable.getAttribute("tableName"));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void testConnection(TestConnectionRequest request) throws ServiceException {
        run(session -> {
            try (Connection connection = new DriverManagerConnectionProvider(source(connection(session,
                    request.getConnectionPath())).getConnectionDefinition()).obtainConnection()) {
                if (!connection.isValid(10)) {
                    throw new IllegalStateException("The connection " + request.getConnectionPath() + " is not valid");
                }
            }
            return null;
        });
    }

    @Override
    public IConnectionBrowserNode browseConnection(BrowseConnectionRequest request) throws ServiceException {
        return run(session -> {
            ConnectionBrowserNode root = new ConnectionBrowserNode(path(request.getConnectionPath()), "Connection");
            Map<String, ConnectionBrowserNode> schemas = new LinkedHashMap<>();
            for (String[] table : tables(database(connection(session, request.getConnectionPath())))) {
                schemas.computeIfAbsent(table[0], name -> {
                    ConnectionBrowserNode schema = new ConnectionBrowserNode(name, "Schema");
                    root.getChildren().add(schema);
                    return schema;
                }).getChildren().add(new ConnectionBrowserNode(table[1], "Table"));
            }
            return root;
        });
    }

    @Override
    public LocateDatabaseDataSourceResponse locateDatabaseDataSources(LocateDatabaseDataSourceRequest request)
            throws ServiceException {
        return run(session -> {
            LocateDatabaseDataSourceResponse response = new LocateDatabaseDataSourceResponse();
            for (String[] table : tables(database(connection(session, request.getNamedConnectionPath())))) {
                response.getTables().add(table[0] + "." + table[1]);
            }
            return response;
        });
    }

    @Override
    public LocateDataSourceResponse locateDataSources(LocateDataSourceRequest request) throws ServiceException {
        return run(session -> {
            LocateDataSourceResponse response = new LocateDataSourceResponse();
            response.getNamedTables().addAll(referencedIn(references(session), connection(session,
                    request.getNamedConnectionPath()).getPath()));
            return response;
        });
    }

    /** A named table definition over a table of a named connection's database. */
    private static byte[] tableDefinition(NamedConnection connection, String schema, String table) {
        JDBCNamedTableDefinition definition = new JDBCNamedTableDefinition(source(connection).getDataProvider(),
                new DataSourceEntityDescription(new DataSourceNamespace(schema), table, "TABLE"), null);
        NamedTable namedTable = new NamedTable(new DataSourceDefinitionEx(new DataSourceDefinition(table, definition,
                connection, "DataSourceDefinition_1"), null), table);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        IXmlWriter writer = new XmlWriterImpl(xml);
        namedTable.write(namedTable.getResource(), writer);
        writer.close();
        return xml.toByteArray();
    }

    @Override
    public HarvestResponse harvest(HarvestRequest request) throws ServiceException {
        return run(session -> {
            NamedConnection connection = connection(session, request.getConnectionPath());
            List<HarvestNodeResult> results = new ArrayList<>();
            for (String[] table : tables(database(connection))) {
                HarvestNodeResult result = new HarvestNodeResult(table[0] + "." + table[1],
                        path(request.getRepositoryOutputFolder() + "/" + table[1]));
                if (session.pathExists(result.getRepositoryPath())) {
                    result.setError(new IllegalArgumentException("A resource already exists at " + result.getRepositoryPath()));
                } else {
                    session.putDefinition(result.getRepositoryPath(), NamedResourceType.NAMED_TABLE,
                            tableDefinition(connection, table[0], table[1]));
                    result.setCreated(true);
                }
                results.add(result);
            }
            return new HarvestResponse(results);
        });
    }

    @Override
    public ArrayList<String> findCompatibleTablesForConnection(String connectionPath) throws ServiceException {
        return run(session -> {
            NamedConnection connection = connection(session, connectionPath);
            ArrayList<String> tables = new ArrayList<>();
            for (String table : paths(session, "/", NamedResourceType.NAMED_TABLE)) {
                Element jdbcTable = XmlReader.first(definition(session, table), "JDBCTable");
                if (jdbcTable != null && !references(session, table).contains(connection.getPath())
                        && hasTable(database(connection), jdbcTable)) {
                    tables.add(table);
                }
            }
            return tables;
        });
    }

    @Override
    public ArrayList<String> findCompatibleConnectionsForDataSource(String tablePath) throws ServiceException {
        return run(session -> {
            Element jdbcTable = XmlReader.first(definition(session, path(tablePath)), "JDBCTable");
            ArrayList<String> connections = new ArrayList<>();
            for (String connection : paths(session, "/", NamedResourceType.NAMED_CONNECTION)) {
                try {
                    if (jdbcTable != null && !references(session, path(tablePath)).contains(connection)
                            && hasTable(database(connection(session, connection)), jdbcTable)) {
                        connections.add(connection);
                    }
                } catch (RuntimeException e) {
                    // a connection that cannot be opened is not compatible
                }
            }
            return connections;
        });
    }

    @Override
    public boolean isFolderValidForDataSource(String folder, String dataSource) throws ServiceException {
        return run(session -> {
            String existing = path(folder);
            while (!session.pathExists(existing)) {
                existing = JCRUtilities.getParentPath(existing);
            }
            return session.getType(existing) == NamedResourceType.FOLDER
                    && !session.pathExists(path(folder) + "/" + name(path(dataSource)));
        });
    }

    @Override
    public ArrayList<UseConnectionResult> updateTablesToUseConnection(String connectionPath,
            ArrayList<String> tablePaths) throws ServiceException {
        return run(session -> {
            NamedConnection connection = connection(session, connectionPath);
            ArrayList<UseConnectionResult> results = new ArrayList<>();
            for (String table : tablePaths) {
                try {
                    Element root = definition(session, path(table));
                    Element jdbcTable = XmlReader.first(root, "JDBCTable");
                    if (jdbcTable == null || !hasTable(database(connection), jdbcTable)) {
                        throw new IllegalArgumentException("The database of " + connection.getPath() + " has no table of "
                                + table);
                    }
                    Element reference = XmlReader.first(root, "NamedConnectionRef");
                    if (reference == null) {
                        reference = child(XmlReader.first(root, "ConnectionSet"), "NamedConnectionRef");
                        reference.setAttribute("id", "Connection_1");
                        Element definition = XmlReader.definition(root);
                        Element member = (Element) definition.insertBefore(root.getOwnerDocument().createElementNS(MXP,
                                "ConnectionMember"), definition.getFirstChild());
                        child(member, "ConnectionRef").setAttribute("ref", "Connection_1");
                    }
                    reference.setAttribute("resourceID", connection.getPath());
                    session.putDefinition(path(table), NamedResourceType.NAMED_TABLE, XMLUtil.toByteArray(root));
                    results.add(new UseConnectionResult(table, true, null));
                } catch (RuntimeException e) {
                    results.add(new UseConnectionResult(table, false, e.getMessage()));
                }
            }
            return results;
        });
    }

    @Override
    public ArrayList<FindDataSourceResponse> findDataSources(ArrayList<FindDataSourceRequest> requests)
            throws ServiceException {
        return run(session -> {
            Map<String, String> sources = new LinkedHashMap<>();
            for (String table : paths(session, "/", NamedResourceType.NAMED_TABLE)) {
                Element definition = XmlReader.definition(definition(session, table));
                Element jdbcTable = XmlReader.first(definition, "JDBCTable");
                sources.put(table, jdbcTable != null ? jdbcTable.getAttribute("tableName")
                        : String.valueOf(XmlReader.text(definition, "FileName")));
            }
            ArrayList<FindDataSourceResponse> responses = new ArrayList<>();
            for (FindDataSourceRequest request : requests) {
                FindDataSourceResponse response = new FindDataSourceResponse();
                response.setDataSource(request.getDataSource());
                sources.forEach((table, source) -> {
                    if (source.toLowerCase().endsWith(request.getDataSource().toLowerCase())) {
                        response.getNamedTables().add(table);
                    }
                });
                responses.add(response);
            }
            return responses;
        });
    }

    @Override
    public ValidationInfo validateQueryString(String query, boolean isSimpleView) throws ServiceException {
        return validateQuery(query, new ArrayList<>(), isSimpleView);
    }

    /** Parses the query, checks its FROM tables are named tables (one for a simple view), then runs it for one row. */
    @Override
    public ValidationInfo validateQuery(String query, ArrayList<BoundParameter> boundParameters, boolean isSimpleView)
            throws ServiceException {
        return run(session -> {
            MISqlParser parser;
            try {
                parser = MISqlParser.parseQuery(query);
            } catch (MISqlLanguageException e) {
                return new ValidationInfo(e.getMessage(), null, null, false);
            }
            List<String> tables = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (TableSpecification table : parser.getFromClause()) {
                tables.add(table.getTable());
                if (!isNamedResource(session, path(table.getTable()))
                        || session.getType(path(table.getTable())) != NamedResourceType.NAMED_TABLE) {
                    missing.add(table.getTable());
                }
            }
            String message = !missing.isEmpty() ? "Tables not found: " + missing
                    : isSimpleView && tables.size() != 1 ? "A simple view queries one table" : null;
            if (message == null) {
                try {
                    TableStore.select(query, boundParameters, new PageInfo(1, 1)).dispose();
                } catch (RuntimeException e) {
                    message = e.getMessage();
                }
            }
            return new ValidationInfo(message, tables, missing, message == null);
        });
    }

    private static String symbol(String path) {
        return path(path).startsWith(SYMBOLS + "/") ? path(path) : path(SYMBOLS + "/" + path);
    }

    /** Stores a file (an image) at a path, creating its folders. */
    private static void putFile(Session session, String path, byte[] data) throws RepositoryException {
        Node folder = session.createFolder(JCRUtilities.getParentPath(path));
        Node file = folder.hasNode(name(path)) ? folder.getNode(name(path)) : folder.addNode(name(path), "nt:file");
        Node content = file.hasNode("jcr:content") ? file.getNode("jcr:content") : file.addNode("jcr:content", "nt:resource");
        content.setProperty("jcr:mimeType", "image/" + (name(path).contains(".") ? name(path).replaceFirst(".*\\.", "") : "png"));
        content.setProperty("jcr:data", session.getJCRSession().getValueFactory().createBinary(new ByteArrayInputStream(data)));
        session.save();
    }

    private static void files(Node folder, List<Node> files) throws RepositoryException {
        for (NodeIterator children = folder.getNodes(); children.hasNext(); ) {
            Node child = children.nextNode();
            if (child.isNodeType(NamedResourceType.FOLDER.value())) {
                files(child, files);
            } else if (child.isNodeType("nt:file") && !child.isNodeType(ALL)) {
                files.add(child);
            }
        }
    }

    @Override
    public ArrayList<String> listSymbolFolders() throws ServiceException {
        return run(session -> {
            ArrayList<String> folders = new ArrayList<>();
            if (session.pathExists(SYMBOLS)) {
                folders.add(SYMBOLS);
                folders.addAll(paths(session, SYMBOLS, NamedResourceType.FOLDER));
            }
            return folders;
        });
    }

    @Override
    public ArrayList<SymbolInfo> getCustomSymbols(String path, boolean includeImage) throws ServiceException {
        return run(session -> {
            ArrayList<SymbolInfo> symbols = new ArrayList<>();
            String start = path == null || path(path).equals(SYMBOLS) ? SYMBOLS : symbol(path);
            List<Node> files = new ArrayList<>();
            if (session.pathExists(start)) {
                files(session.getNode(start), files);
            }
            for (Node file : files) {
                SymbolInfo symbol = new SymbolInfo();
                symbol.setPath(file.getPath());
                symbol.setName(file.getName());
                symbol.setData(includeImage ? Base64.getEncoder().encodeToString(session.readDefinition(file.getPath())) : null);
                symbols.add(symbol);
            }
            return symbols;
        });
    }

    @Override
    public void saveCustomSymbol(String path, String image) throws ServiceException {
        run(session -> {
            putFile(session, symbol(path), Base64.getDecoder().decode(image));
            return null;
        });
    }

    @Override
    public void deleteCustomSymbol(String path) throws ServiceException {
        run(session -> {
            session.remove(symbol(path));
            return null;
        });
    }

    @Override
    public byte[] getThumbnail(String path) throws ServiceException {
        return run(session -> session.readDefinition(THUMBNAILS + path(path)));
    }

    @Override
    public void putThumbnail(String path, String image) throws ServiceException {
        run(session -> {
            session.getNode(path(path));
            putFile(session, THUMBNAILS + path(path), Base64.getDecoder().decode(image));
            return null;
        });
    }

    @Override
    public void createUsersFolder(ArrayList<String> users) throws ServiceException {
        run(session -> {
            users.forEach(user -> session.createFolder(NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user));
            session.save();
            return null;
        });
    }

    @Override
    public void deleteUsersFolder(ArrayList<String> users) throws ServiceException {
        run(session -> {
            for (String user : users) {
                if (session.pathExists(NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user)) {
                    session.remove(NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user);
                }
            }
            return null;
        });
    }

    @Override
    public ArrayList<String> listUsersFolder() throws ServiceException {
        return run(session -> {
            String folder = NamedResourceServiceOperations.getUsersFolderDirectoryPath();
            return !session.pathExists(folder) ? new ArrayList<>() : session.listResource(folder,
                    NamedResourceType.FOLDER.value(), false).stream().map(NamedResourceServiceProxy::name)
                    .collect(Collectors.toCollection(ArrayList::new));
        });
    }

    /** A WFS configuration: NamedWfsConfiguration/Namespace{identifier, uri}/FeatureType{name, resourceID}. */
    private static Element wfsConfiguration(Session session, String path) {
        if (!session.pathExists(path(path))) {
            return newElement(NamedResourceType.NAMED_WFS_CONFIGURATION.getSimpleName());
        }
        requireType(session, path(path), NamedResourceType.NAMED_WFS_CONFIGURATION);
        return definition(session, path(path));
    }

    private static Element namespace(Element configuration, String identifier, boolean required) {
        for (Element namespace : XmlReader.all(configuration, "Namespace")) {
            if (namespace.getAttribute("identifier").equals(identifier)) {
                return namespace;
            }
        }
        if (required) {
            throw new IllegalArgumentException("No WFS namespace " + identifier);
        }
        return null;
    }

    private static Element namespace(Element configuration, WFSNamespaceDefinition definition) {
        Element namespace = configuration.getOwnerDocument().createElementNS(MXP, "Namespace");
        namespace.setAttribute("identifier", definition.getIdentifier());
        namespace.setAttribute("uri", definition.getUri());
        for (String table : definition.getFeatureTypes()) {
            Element featureType = child(namespace, "FeatureType");
            featureType.setAttribute("name", name(path(table)));
            featureType.setAttribute("resourceID", path(table));
        }
        return namespace;
    }

    private interface WfsChange {
        void apply(Element configuration);
    }

    private static void changeWfs(String path, WfsChange change) throws ServiceException {
        run(session -> {
            Element configuration = wfsConfiguration(session, path);
            change.apply(configuration);
            session.putDefinition(path(path), NamedResourceType.NAMED_WFS_CONFIGURATION, XMLUtil.toByteArray(configuration));
            return null;
        });
    }

    @Override
    public void addWFSNamespace(String path, WFSNamespaceDefinition definition) throws ServiceException {
        changeWfs(path, configuration -> {
            if (namespace(configuration, definition.getIdentifier(), false) != null) {
                throw new IllegalArgumentException("The WFS namespace " + definition.getIdentifier() + " exists");
            }
            configuration.appendChild(namespace(configuration, definition));
        });
    }

    @Override
    public void updateWFSNamespace(String path, WFSNamespaceDefinition definition) throws ServiceException {
        changeWfs(path, configuration -> configuration.replaceChild(namespace(configuration, definition),
                namespace(configuration, definition.getIdentifier(), true)));
    }

    @Override
    public void deleteWFSNamespace(String path, String namespace) throws ServiceException {
        changeWfs(path, configuration -> configuration.removeChild(namespace(configuration, namespace, true)));
    }

    @Override
    public ArrayList<FeatureTypeResponse> getFeatureTypes(String namespace) throws ServiceException {
        return run(session -> {
            ArrayList<FeatureTypeResponse> featureTypes = new ArrayList<>();
            for (String path : paths(session, "/", NamedResourceType.NAMED_WFS_CONFIGURATION)) {
                Element found = namespace(definition(session, path), namespace, false);
                for (Element element : found == null ? new ArrayList<Element>() : XmlReader.all(found, "FeatureType")) {
                    FeatureTypeResponse featureType = new FeatureTypeResponse();
                    featureType.setName(element.getAttribute("name"));
                    featureType.setNamespace(namespace);
                    featureType.setNamespaceUri(found.getAttribute("uri"));
                    featureType.setNamedTablePath(element.getAttribute("resourceID"));
                    featureTypes.add(featureType);
                }
            }
            return featureTypes;
        });
    }

    /** Copies the rows of a named table into a new table (see UploadTableRequest); the status is kept under a new id. */
    @Override
    public UploadTableResponse uploadTable(UploadTableRequest request) {
        GetUploadTableStatusResponse status = new GetUploadTableStatusResponse();
        try {
            String source = path(request.getSourcePath());
            ITable table = TableStore.open(source);
            List<IAttributeDefinition> columns = new ArrayList<>(table.getMetadata().getAttributeDefinitions());
            List<Map<String, Object>> rows = new ArrayList<>();
            ICursor cursor = TableStore.select("SELECT * FROM \"" + source + "\"", null, null);
            while (cursor.hasNext()) {
                IFeature feature = cursor.next();
                Map<String, Object> row = new LinkedHashMap<>();
                columns.forEach(column -> row.put(column.getName(), feature.getValue(column.getName())));
                rows.add(row);
            }
            cursor.dispose();
            TableStore.createTable(path(request.getNamedTablePath()), request.getConnectionPath(), request.getTableName(),
                    columns, null, rows);
            status.setStatus("Completed");
            status.setRowCount(rows.size());
        } catch (RuntimeException e) {
            status.setStatus("Failed");
            status.setMessage(e.getMessage());
        }
        UploadTableResponse response = new UploadTableResponse();
        response.setRequestId(UUID.randomUUID().toString());
        uploads.put(response.getRequestId(), status);
        return response;
    }

    @Override
    public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request)
            throws ServiceException {
        return run(session -> {
            GetUploadTableStatusResponse status = uploads.get(request.getRequestId());
            if (status == null) {
                throw new IllegalArgumentException("No table upload " + request.getRequestId());
            }
            return status;
        });
    }

    @Override
    public void dispose() {
        uploads.clear();
    }
}
