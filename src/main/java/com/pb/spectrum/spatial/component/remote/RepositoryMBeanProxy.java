/*
 * Runs Jackrabbit maintenance against the local repository: a persistence consistency check with
 * auto-repair, a search index consistency check, and a statistics dump. Each method logs in
 * through the product repository, reaches non-public Jackrabbit methods by reflection, and logs
 * the session out in finally. The two checks return a short status string and turn any exception
 * into a "failed." message, while getStatistics throws a RuntimeException instead. A repository
 * that is not a RepositoryImpl is rejected.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.repository.Repository;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.jackrabbit.api.stats.RepositoryStatistics;
import org.apache.jackrabbit.api.stats.TimeSeries;
import org.apache.jackrabbit.core.RepositoryContext;
import org.apache.jackrabbit.core.RepositoryImpl;
import org.apache.jackrabbit.core.SearchManager;
import org.apache.jackrabbit.core.persistence.PersistenceManager;
import org.apache.jackrabbit.core.persistence.check.ConsistencyChecker;
import org.apache.jackrabbit.core.persistence.check.ConsistencyReport;
import org.apache.jackrabbit.core.query.QueryHandler;
import org.apache.jackrabbit.core.query.lucene.ConsistencyCheck;
import org.apache.jackrabbit.core.query.lucene.SearchIndex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepositoryMBeanProxy implements IRepositoryMBean {

    private static final Logger LOG = LoggerFactory.getLogger(RepositoryMBeanProxy.class);

    @Override
    public String checkConsistency() {
        Session session = null;
        String response;
        try {
            session = Repository.login().getJCRSession();
            // Runs before the check so that a /lost+found identifier exists to hand to the checker
            // as the place for orphaned nodes during repair.
            String uuid = getLostAndFound(session);

            javax.jcr.Repository repository = session.getRepository();
            if (!(repository instanceof RepositoryImpl)) {
                throw new RuntimeException("Not a local Repository.");
            }
            RepositoryImpl repositoryImpl = (RepositoryImpl) repository;
            String workspaceName = session.getWorkspace().getName();
            // The method is looked up only among the concrete class's own declared methods and
            // made accessible, so a subclass of RepositoryImpl that does not redeclare it throws
            // NoSuchMethodException, reported as a failure.
            Method method = repositoryImpl.getClass().getDeclaredMethod("getWorkspaceInfo", String.class);
            method.setAccessible(true);
            RepositoryImpl.WorkspaceInfo wsInfo = (RepositoryImpl.WorkspaceInfo) method.invoke(repositoryImpl,
                    workspaceName);

            PersistenceManager pm = wsInfo.getPersistenceManager();
            if (!(pm instanceof ConsistencyChecker)) {
                throw new RuntimeException("Not a local Repository.");
            }

            LOG.info("Starting consistency check...");
            // First pass: null ids with recursion checks every node, and repair is off, so this
            // pass only reports.
            ConsistencyReport report = ((ConsistencyChecker) pm).check(null, true, false, uuid, null);
            LOG.info(report.getNodeCount() + " nodes checked in " + report.getElapsedTimeMs() / 1000.0 + " sec.");
            // The response keeps the error count from this read-only pass, not from the repair
            // pass.
            response = report.getItems().size() + " errors found";
            report(report);

            if (!report.getItems().isEmpty()) {
                LOG.info("Auto repairing...");
                // Second pass only when errors were found, now with repair on; its report is
                // logged but does not change the response.
                report = ((ConsistencyChecker) pm).check(null, true, true, uuid, null);
                report(report);
            }
            LOG.info("Done.");

        } catch (Exception ex) {
            // The exception never reaches the JMX client; it gets only the message text, e.g.
            // "failed.Not a local Repository." with no space after the period.
            response = "failed." + ex.getMessage();
            LOG.error(response, ex);
            return response;
        } finally {
            if (session != null) {
                session.logout();
            }
        }
        return response;
    }

    @Override
    public String checkIndexConsistency() {
        Session session = null;
        String response;
        try {
            session = Repository.login().getJCRSession();
            javax.jcr.Repository repository = session.getRepository();
            if (!(repository instanceof RepositoryImpl)) {
                throw new RuntimeException("Not a local Repository.");
            }
            RepositoryImpl repositoryImpl = (RepositoryImpl) repository;
            String workspaceName = session.getWorkspace().getName();
            // Same reflective lookup on the concrete class, here for the workspace's search
            // manager.
            Method method = repositoryImpl.getClass().getDeclaredMethod("getSearchManager", String.class);
            method.setAccessible(true);
            SearchManager searchManager = (SearchManager) method.invoke(repositoryImpl, workspaceName);
            QueryHandler qh = searchManager.getQueryHandler();
            if (!(qh instanceof SearchIndex)) {
                throw new RuntimeException("No search index");
            }
            SearchIndex si = (SearchIndex) qh;

            LOG.info("Starting index consistency check...");
            // This check does not repair anything; errors are only counted and logged.
            ConsistencyCheck checkResults = si.runConsistencyCheck();
            response = checkResults.getErrors().size() + " errors found";
            if (checkResults.getErrors().isEmpty()) {
                LOG.info("No errors found.");
            } else {
                // Double-checking can drop reported errors, so the count is taken again afterwards
                // and replaces the first one in the response.
                checkResults.doubleCheckErrors();
                response = checkResults.getErrors().size() + " errors found";
                checkResults.getErrors().stream()
                        .forEach(error -> LOG.error(error.toString() + " [repairable=" + error.repairable() + "]."));
                LOG.error(checkResults.getErrors().size() + " errors found, re-build index may be required.");
            }
            LOG.info("Done.");
        } catch (Exception ex) {
            response = "failed." + ex.getMessage();
            LOG.error(response, ex);
            return response;
        } finally {
            if (session != null) {
                session.logout();
            }
        }
        return response;
    }

    @Override
    public String getStatistics() {
        Session session = null;
        try {
            session = Repository.login().getJCRSession();
            javax.jcr.Repository repository = session.getRepository();
            if (!(repository instanceof RepositoryImpl)) {
                throw new RuntimeException("Not a local Repository.");
            }

            RepositoryImpl repositoryImpl = (RepositoryImpl)repository;
            // Repository statistics and the thread pool are reached through non-public methods by
            // reflection, first on the repository and then on its context.
            Method method = repositoryImpl.getClass().getDeclaredMethod("getRepositoryContext");
            method.setAccessible(true);
            RepositoryContext context = (RepositoryContext)method.invoke(repositoryImpl);

            RepositoryStatistics repositoryStatistics = context.getRepositoryStatistics();
            StringBuilder sb = new StringBuilder();
            TimeSeries timeSeries;

            sb.append("BUNDLE READ COUNTER");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.BUNDLE_READ_COUNTER);
            // Each series adds its per-second values as a bracketed list right after its label,
            // e.g. "BUNDLE READ COUNTER[0, 3, 1]", and later labels start with ", ".
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", BUNDLE WRITE COUNTER");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.BUNDLE_WRITE_COUNTER);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", BUNDLE WRITE AVERAGE");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.BUNDLE_WRITE_AVERAGE);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", SESSION LOGIN COUNTER");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.SESSION_LOGIN_COUNTER);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", SESSION COUNT");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.SESSION_COUNT);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", QUERY COUNT");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.QUERY_COUNT);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            sb.append(", OBSERVATION EVENT COUNTER");
            timeSeries = repositoryStatistics.getTimeSeries(RepositoryStatistics.Type.OBSERVATION_EVENT_COUNTER);
            sb.append(Arrays.toString(timeSeries.getValuePerSecond()));

            // The executor's type is not named here; getPendingLowPriorityTaskCount is found on
            // its runtime class, so an executor of another type fails with NoSuchMethodException.
            method = context.getClass().getDeclaredMethod("getExecutor");
            method.setAccessible(true);
            Object jackrabbitThreadPool = method.invoke(context);
            method = jackrabbitThreadPool.getClass().getDeclaredMethod("getPendingLowPriorityTaskCount");
            method.setAccessible(true);
            int count = (Integer)method.invoke(jackrabbitThreadPool);
            sb.append(", PENDING TASK COUNT[").append(count).append(']');

            return sb.toString();
        } catch (Exception ex) {
            // Unlike the checks, failures reach the JMX client as a RuntimeException carrying the
            // original cause.
            throw new RuntimeException("failed.", ex);
        } finally {
            if (session != null) {
                session.logout();
            }
        }
    }

   //////// helpers ////////

    private String getLostAndFound(Session session) throws RepositoryException {
        String uuid;
        // Reuses an existing node's identifier; otherwise it creates an unstructured node under
        // root and saves at once, so the node is persisted before the checker is given its
        // identifier.
        if (session.nodeExists("/lost+found")) {
            uuid = session.getNode("/lost+found").getIdentifier();
        } else {
            uuid = session.getRootNode().addNode("lost+found", "nt:unstructured").getIdentifier();
            session.save();
            LOG.info("Created /lost+found node - " + uuid);
        }

        return uuid;
    }

    /**
     * Logs an info line when the report is empty, otherwise one error line per item with the node
     * id, message and the item's isRepaired value.
     */
    private void report(ConsistencyReport report) {
        if (report.getItems().isEmpty()) {
            LOG.info("No errors found.");
        } else {
            report.getItems().stream()
                    .forEach(item -> LOG.error(item.getNodeId() + " - " + item.getMessage() +
                            " [repairable=" + item.isRepaired() + "]."));
        }
    }
}
