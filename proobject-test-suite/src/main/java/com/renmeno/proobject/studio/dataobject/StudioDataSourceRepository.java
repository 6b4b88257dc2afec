/*
 * Builds the Studio data source cache from a DBIO configuration. addRepository registers a
 * repository for an application name in the shared repositories map, and init then reads the
 * configuration's pair data source entries and Studio JDBC entries. The pair entries supply the XA
 * and non-XA JNDI names for each alias, while each Studio JDBC entry supplies the driver, URL and
 * credentials. Each JDBC entry becomes one PairDataSource, cached under its connection name.
 */
package com.renmeno.proobject.studio.dataobject;

import com.renmeno.proframe.core.util.config.encryption.Blowfish;
import com.renmeno.proobject.core.constant.ProObjectExceptionCode;
import com.renmeno.proobject.core.exception.ProObjectRuntimeException;
import com.renmeno.proobject.dataobject.datasource.DataSourceRepository;
import com.renmeno.proobject.dataobject.datasource.NonXADataSourceDelegator;
import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.dataobject.datasource.XADataSourceDelegator;
import com.renmeno.proobject.model.dbio.DbioConfigType;
import com.renmeno.proobject.model.dbio.PairDataSourceType;
import com.renmeno.proobject.model.dbio.StudioJdbc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Studio 전용 DataSource Repository class
 */
public class StudioDataSourceRepository extends DataSourceRepository {

    /**
     * Any repository already registered under the same application name is replaced, because the
     * map put overwrites it.
     */
    public static void addRepository(String application, String configPath) {
        DataSourceRepository repository = new StudioDataSourceRepository(configPath);
        repositories.put(application, repository);
    }

    private StudioDataSourceRepository(String configPath) {
        super(configPath);
    }

    public void init(DbioConfigType dbio) {
        setConfig(dbio);
        if (dbio == null) {
            throw new ProObjectRuntimeException(
                    ProObjectExceptionCode.CORE_LOAD_CONFIGURATION_FAIL,
                    new String[]{"DBIO_CONFIG.xml"});
        }

        List<PairDataSourceType> list = dbio.getConnectionInfo().getDatasources().getPairDataSource();
        List<StudioJdbc> studioJdbcList = dbio.getConnectionInfo().getStudioJdbc();
        // If either list is absent, nothing is cached and init returns normally.
        if ((null == list) || (null == studioJdbcList)) {
            return;
        }
        Map<String, String> xaJndis = new HashMap<>();
        Map<String, String> nonXaJndis = new HashMap<>();

        // When an alias repeats, only the JNDI names of its last entry are kept.
        for (PairDataSourceType pType : list) {
            String xaName = pType.getXADatasource().getJndiName();
            String nonXaName = pType.getNonXADatasource().getJndiName();
            xaJndis.put(pType.getAlias(), xaName);
            nonXaJndis.put(pType.getAlias(), nonXaName);
        }
        for (StudioJdbc studioJdbc : studioJdbcList) {
            String alias = studioJdbc.getConnName();
            // Each of the four fields is decrypted only when checkEncryption reports it as
            // encrypted, using a Blowfish instance built from the connection name, so plain and
            // encrypted values can be mixed in one entry.
            Blowfish blowFish = new Blowfish(alias);
            if (Blowfish.checkEncryption(studioJdbc.getDriver())) {
                studioJdbc.setDriver(blowFish.decrypt(studioJdbc.getDriver()));
            }
            if (Blowfish.checkEncryption(studioJdbc.getUrl())) {
                studioJdbc.setUrl(blowFish.decrypt(studioJdbc.getUrl()));
            }
            if (Blowfish.checkEncryption(studioJdbc.getUsername())) {
                studioJdbc.setUsername(blowFish.decrypt(studioJdbc.getUsername()));
            }
            if (Blowfish.checkEncryption(studioJdbc.getPasswd())) {
                studioJdbc.setPasswd(blowFish.decrypt(studioJdbc.getPasswd()));
            }

            DataSource non = new StudioDataSource(studioJdbc.getDriver(), studioJdbc.getUrl(),
                    studioJdbc.getUsername(), studioJdbc.getPasswd());
            // Both delegators wrap the same non-XA StudioDataSource, and a connection name with no
            // matching pair entry gets null JNDI names.
            DataSource xa = non;
            PairDataSource p = new PairDataSource(alias,
                    new XADataSourceDelegator(xa, xaJndis.get(alias)),
                    new NonXADataSourceDelegator(non, nonXaJndis.get(alias)));
            addCachedDatasource(alias, p);
        }
    }
}
