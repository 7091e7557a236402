/*
 * Checks that VersionMgr builds its single instance from the VersionInfo array returned by the
 * loader given to setVersionLoader. A loader whose ids repeat is refused; after that, versions are
 * looked up by id. The loader helper returns fresh VersionInfo objects that hold only the given
 * ids, on every call.
 */
package com.neusoft.tax.common.datamodel.version;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionMgrTest {

    private static VersionInfo version(String id) {
        VersionInfo info = new VersionInfo();
        info.setVersionID(id);
        return info;
    }

    private static IVersionLoader loader(final String[] ids) {
        return new IVersionLoader() {
            public VersionInfo[] loadAllVersionInfos() {
                VersionInfo[] infos = new VersionInfo[ids.length];
                for (int i = 0; i < ids.length; i++)
                    infos[i] = version(ids[i]);
                return infos;
            }
        };
    }

    @Test
    public void loadsThroughItsLoaderAndRefusesARepeatedId() {
        // VersionMgr keeps its first good instance, so the refusal comes first.
        VersionMgr.setVersionLoader(loader(new String[] {"v1", "v1"}));
        try {
            VersionMgr.getInstance();
            fail("a repeated version id is refused");
        } catch (IllegalStateException expected) {
        }
        // The refused load leaves no instance behind, so a new loader still takes effect.
        VersionMgr.setVersionLoader(loader(new String[] {"v1", "v2"}));
        VersionMgr mgr = VersionMgr.getInstance();
        assertEquals("v2", mgr.getVersionInfo("v2").getVersionID());
        // An unknown id gives null rather than an exception.
        assertNull(mgr.getVersionInfo("v3"));
        assertSame(mgr, VersionMgr.getInstance());
    }
}
