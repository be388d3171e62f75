// Stand-in for the platform host: supplies the platform's beans (security and ACL managers, licence factory, entity manager,
// lock factory, event manager), loads the project's wiring (spatial-components.xml), and serves every @Path bean under /rest
// and every @WebService bean under /soap with CXF on http://localhost:<port> (system property "spatial.port", default 8080),
// with the platform's security web service (SecurityProductServiceEndpoint) at /soap/SecurityProductService.
// The administrator account "admin" is the current user. Beans of @RemoteManager interfaces are reached, as through the
// platform's remoting, by a proxy that passes arguments and results as serialised copies. Not the product's code.
package com.g1.dcg.host;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.g1.dcg.license.LicenseFactory;
import com.pb.spectrum.api.event.ProductEventManager;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.lock.LockFactory;
import com.pb.spectrum.api.remoting.RemoteManager;
import com.pb.spectrum.api.security.InMemorySecurityManager;
import com.pb.spectrum.api.security.ProductSecurityUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.ws.rs.Path;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.MessageBodyReader;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.core.context.SecurityContextHolder;

public final class PlatformHost implements AutoCloseable {
    public static final String PORT_PROPERTY = "spatial.port";
    public static final String ADMIN = "admin";
    /** The setting that points the platform security web-service client at its WSDL. */
    public static final String SECURITY_WSDL_PROPERTY = "spatial.security.wsdl";

    private final InMemorySecurityManager security = new InMemorySecurityManager();
    private final ClassPathXmlApplicationContext context;
    private final List<Server> servers = new ArrayList<>();

    public PlatformHost() {
        SecurityContextHolder.setStrategyName(SecurityContextHolder.MODE_GLOBAL);
        try {
            security.addUser(new ProductSecurityUser(ADMIN, ADMIN, "Administrator", null, true, Set.of("admin")));
            security.login(ADMIN, ADMIN);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GenericApplicationContext platform = new GenericApplicationContext();
        platform.getBeanFactory().registerSingleton("productSecurityManager", security);
        platform.getBeanFactory().registerSingleton("productAclManager", security);
        platform.getBeanFactory().registerSingleton("licenseFactory", new LicenseFactory());
        platform.getBeanFactory().registerSingleton("entityManager", new EntityManager());
        platform.getBeanFactory().registerSingleton("lockFactory", new LockFactory());
        platform.getBeanFactory().registerSingleton("productEventManager", new ProductEventManager());
        platform.refresh();
        context = new ClassPathXmlApplicationContext(new String[] {"spatial-components.xml"}, false, platform);
        context.addBeanFactoryPostProcessor(factory -> factory.addBeanPostProcessor(new BeanPostProcessor() {
            @Override
            public Object postProcessAfterInitialization(Object bean, String name) {
                return remote(bean);
            }
        }));
        context.refresh();
    }

    public InMemorySecurityManager getSecurityManager() {
        return security;
    }

    public ClassPathXmlApplicationContext getContext() {
        return context;
    }

    /**
     * Publishes the REST and SOAP beans of the context, and the platform's security web service, at the address, e.g.
     * http://localhost:8080; points the security web-service client at the latter unless the setting is given.
     */
    public void publish(String address) {
        JAXRSServerFactoryBean rest = new JAXRSServerFactoryBean();
        List<Object> roots = new ArrayList<>();
        List<Object> providers = new ArrayList<>(List.of(new JacksonJsonProvider()));
        for (Object bean : context.getBeansOfType(Object.class).values()) {
            if (AnnotationUtils.findAnnotation(bean.getClass(), Path.class) != null) {
                roots.add(bean);
            } else if (bean instanceof ExceptionMapper || bean instanceof MessageBodyReader) {
                providers.add(bean);
            }
            WebService soap = AnnotationUtils.findAnnotation(bean.getClass(), WebService.class);
            if (soap != null && !bean.getClass().isInterface()) {
                JaxWsServerFactoryBean endpoint = new JaxWsServerFactoryBean();
                endpoint.setServiceBean(bean);
                endpoint.setServiceClass(endpointInterface(bean, soap));
                endpoint.setAddress(address + "/soap/" + soap.serviceName());
                servers.add(endpoint.create());
            }
        }
        JaxWsServerFactoryBean securityService = new JaxWsServerFactoryBean();
        securityService.setServiceBean(new SecurityProductServiceEndpoint(security));
        securityService.setAddress(address + "/soap/SecurityProductService");
        servers.add(securityService.create());
        System.getProperties().putIfAbsent(SECURITY_WSDL_PROPERTY, address + "/soap/SecurityProductService?wsdl");
        rest.setServiceBeans(roots);
        rest.setProviders(providers);
        rest.setAddress(address + "/rest");
        servers.add(rest.create());
    }

    @Override
    public void close() {
        servers.forEach(Server::destroy);
        context.close();
    }

    public static void main(String[] args) {
        PlatformHost host = new PlatformHost();
        host.publish("http://localhost:" + Integer.getInteger(PORT_PROPERTY, 8080));
        Runtime.getRuntime().addShutdownHook(new Thread(host::close));
    }

    /** The endpoint interface, so that CXF builds the WSDL from the classes rather than from the host's WSDL files. */
    private static Class<?> endpointInterface(Object bean, WebService soap) {
        try {
            return soap.endpointInterface().isEmpty() ? bean.getClass() : Class.forName(soap.endpointInterface());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object remote(Object bean) {
        Class<?>[] remoteInterfaces = Arrays.stream(bean.getClass().getInterfaces())
                .filter(type -> type.isAnnotationPresent(RemoteManager.class)).toArray(Class<?>[]::new);
        if (remoteInterfaces.length == 0) {
            return bean;
        }
        return Proxy.newProxyInstance(bean.getClass().getClassLoader(), remoteInterfaces, (proxy, method, args) -> {
            try {
                return copy(method.invoke(bean, (Object[]) copy(args)));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private static Object copy(Object value) throws IOException, ClassNotFoundException {
        if (value == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}
