// Stand-in for the IDE's manager of a project's local configuration files: the DBIO config
// (config/dbio_config.xml) and the site config (config/site_config.xml) of a service project.
package com.alveria.proobject.studio.core.base.configuration;

import com.renmeno.proobject.model.SiteConfigType;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IProject;

public class LocalConfigurationManager {

	private static final LocalConfigurationManager INSTANCE = new LocalConfigurationManager();

	public static LocalConfigurationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The file system path of the project's DBIO config, or null when it has none.
	 */
	public String getDbioConfigPath(IProject project) {
		File config = project.getFile("config/dbio_config.xml").getLocation().toFile();
		return config.exists() ? config.getAbsolutePath() : null;
	}

	/**
	 * The project's site settings (siteConfig with siteElement id/value pairs), or null when it has
	 * none.
	 */
	public SiteConfigType getSiteConfig(IProject project) throws LoadConfigurationException {
		File config = project.getFile("config/site_config.xml").getLocation().toFile();
		if (!config.exists())
			return null;
		try {
			return JAXBContext.newInstance(SiteConfigType.class).createUnmarshaller().unmarshal(new StreamSource(config), SiteConfigType.class).getValue();
		} catch (Exception e) {
			throw (LoadConfigurationException) new LoadConfigurationException().initCause(e);
		}
	}
}
