// Stand-in for the mobiletoolkit updater library: the version info the server sends, filled by Gson.
package org.mobiletoolkit.updater.model;

import java.util.List;

public class VersionInfo {

    private String latestVersion;
    private String minimumVersion;
    private List<String> uninstallPackages;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public List<String> getUninstallPackages() {
        return uninstallPackages;
    }
}
