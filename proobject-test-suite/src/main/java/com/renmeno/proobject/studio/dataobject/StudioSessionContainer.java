/*
 * Serves database sessions for Studio tests, and answers every session request, XA or not, with a
 * non-XA session. Sessions are created lazily per alias: getNonXASession looks up the cached
 * PairSession, and on a miss it asks the installed data source provider for the PairDataSource,
 * wraps it and stores it in the container. createSessionContainer installs this subclass as the
 * SessionContainer instance. The commit methods walk all cached sessions.
 */
package com.renmeno.proobject.studio.dataobject;

import com.renmeno.proobject.core.config.ProObject;
import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.dataobject.session.PairSession;
import com.renmeno.proobject.dataobject.session.SessionContainer;
import com.renmeno.proobject.logger.ProObjectLogger;
import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.model.dataobject.Session;
import com.renmeno.proobject.studio.resource.StudioServiceResourceManager;

/**
 * Studio 전용 SessionContainer class
 */
public class StudioSessionContainer extends SessionContainer {

	public static void createSessionContainer() {
		SessionContainer container = new StudioSessionContainer();
		SessionContainer.setInstance(container);
	}

	protected StudioSessionContainer() {

	}

	/**
	 * get NonXA Connection by Alias (XA is not supported in Studio)
	 */
	public Session getSession(String name) { return getNonXASession(name, false); }

	/**
	 * get default NonXA Connection (XA is not supported in Studio)
	 */
	public Session getSession() {
	    // The default alias is the ProObject data source named in the engine configuration.
	    String engineDefaultDataSource = ProObject.getEngineConfig().getProObjectDatasource();
	    return getNonXASession(engineDefaultDataSource, false);
	}

	/**
	 * get NonXA Connection by Alias
	 */
	public Session getXASession(String name) {
		ServiceLogger.getLogger().warning("[SessionContainer] XA does not support in Studio");
		return getNonXASession(name, false);
	}
	
    /**
     * The application argument is not used, and the session comes from TEST_APPLICATION.
     */
    public Session getXASession(String application, String name) {
        ProObjectLogger logger = ServiceLogger.getLogger();
        logger.warning("[SessionContainer] XA does not support in Studio");
        return getNonXASession(StudioServiceResourceManager.TEST_APPLICATION, name, false);
    }

	/**
	 * get NonXA Connection by Alias
	 * 
	 * @param name
	 *            PairDataSource Alias name
	 */
	public Session getNonXASession(String name, boolean isAuto) {
        return getNonXASession(StudioServiceResourceManager.TEST_APPLICATION, name, isAuto);
    }
    
    public Session getNonXASession(String application, String name, boolean isAuto) {
        ProObjectLogger logger = ServiceLogger.getLogger();
        // The cache is keyed by alias alone, and the data source is always fetched under
        // TEST_APPLICATION, whatever application is passed.
        PairSession session = (PairSession) getContainer().get(name);
        if (session == null) {
            PairDataSource ds = getDataSourceProvider().getDataSource(StudioServiceResourceManager.TEST_APPLICATION, name);

            logger.finer(
                    "[SessionContainer] initialize pair session for {0}.",
                    new Object[] { name });
            // Nothing is cached on this path, so a later call with the same alias tries the lookup
            // again.
            if (ds == null) {
                logger.severe(
                        "[SessionContainer] PairDataSource {0} Not Found",
                        new Object[] { name });
                return null;
            }
            session = new PairSession(ds);
            getContainer().put(name, session);
        }
        logger.fine("[SessionContainer] Getting Non-XA PairDataSource {0}",
                new Object[] { name });
        return session.getNonXASession(isAuto);
    }

	/**
	 * XA는 Studio에서 지원하지 않으므로 경고만 남긴다.
	 */
	public void setXA(boolean isXA) {
		ServiceLogger.getLogger().warning("[SessionContainer] XA does not support in Studio");
	}

	/**
	 * 설정된 모든 session을 commit한다.
	 */
	@Override
	public void commit() {
	    // Iterates every PairSession held by the container and commits each one without XA.
	    for (PairSession session : this) {
	        session.commit(false);
	    }
	}

	/**
	 * 설정된 모든 session을 commit한다.
	 */
	public void commit(boolean isXa) {
		if (isXa) {
			ServiceLogger.getLogger().warning("[SessionContainer] XA does not support in Studio");
			// Forcing false means every session commits through its non-XA path.
			isXa = false;
		}
		for (PairSession session : this) {
			session.commit(isXa);
		}
	}

	/**
	 * 설정된 모든 session을 commit한 후 close한다.
	 */
	public void commitAndClose(boolean isXa) {
		if (isXa) {
			ServiceLogger.getLogger().warning("[SessionContainer] XA does not support in Studio");
			isXa = false;
		}
		// Commit runs before close, so the pending work of each session is committed before the
		// session is closed.
		commit(isXa);
		close();
	}

}
