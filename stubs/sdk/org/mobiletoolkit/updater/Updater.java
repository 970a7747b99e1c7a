// Stand-in for the mobiletoolkit updater library: checks the running version against the server's
// version info and asks the user, in dialogs on the given activity, to update from the store page or
// to uninstall older packages still installed. Call run() on the main thread.
package org.mobiletoolkit.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.mobiletoolkit.updater.model.VersionInfo;

import java.util.ArrayDeque;
import java.util.Deque;

public class Updater {

    public interface Listener {

        void outdatedVersionUpdateStarted();

        void outdatedVersionUpdateCancelled();

        void latestVersionLaunchCancelled();

        void unsupportedVersionUpdateStarted();

        void uninstallUnsupportedVersionsStarted();

        void uninstallUnsupportedVersionsSkipped();

        void uninstallUnsupportedVersionsFinished();

        void uninstallUnsupportedVersionsCancelled();
    }

    static final int UNINSTALL_REQUEST_CODE = 0x7570;

    private final Activity activity;
    private final String currentVersion;
    private final String packageName;
    private final Deque<String> pendingUninstalls = new ArrayDeque<>();
    private Listener listener;

    public Updater(Activity activity, String currentVersion, String packageName) {
        this.activity = activity;
        this.currentVersion = currentVersion;
        this.packageName = packageName;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public VersionCheck.Result run(VersionInfo info) {
        VersionCheck.Result result = VersionCheck.check(currentVersion, info);
        if (result == VersionCheck.Result.OUTDATED) {
            new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("Version " + info.getLatestVersion() + " is available. Update now?")
                    .setPositiveButton("Update", (dialog, which) -> {
                        openStorePage();
                        listener.outdatedVersionUpdateStarted();
                    })
                    .setNegativeButton("Later", (dialog, which) -> listener.outdatedVersionUpdateCancelled())
                    .setOnCancelListener(dialog -> listener.outdatedVersionUpdateCancelled())
                    .show();
        } else if (result == VersionCheck.Result.UNSUPPORTED) {
            new AlertDialog.Builder(activity)
                    .setTitle("Update required")
                    .setMessage("This version is no longer supported. Please update to version "
                            + info.getLatestVersion() + ".")
                    .setPositiveButton("Update", (dialog, which) -> {
                        openStorePage();
                        listener.unsupportedVersionUpdateStarted();
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> listener.latestVersionLaunchCancelled())
                    .setOnCancelListener(dialog -> listener.latestVersionLaunchCancelled())
                    .show();
        } else {
            offerUninstalls(info);
        }
        return result;
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != UNINSTALL_REQUEST_CODE) {
            return false;
        }
        if (pendingUninstalls.isEmpty()) {
            listener.uninstallUnsupportedVersionsFinished();
        } else {
            uninstallNext();
        }
        return true;
    }

    private void offerUninstalls(VersionInfo info) {
        pendingUninstalls.clear();
        if (info.getUninstallPackages() != null) {
            for (String name : info.getUninstallPackages()) {
                if (isInstalled(name)) {
                    pendingUninstalls.add(name);
                }
            }
        }
        if (pendingUninstalls.isEmpty()) {
            listener.uninstallUnsupportedVersionsSkipped();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Older versions installed")
                .setMessage("These older versions are still installed: "
                        + String.join(", ", pendingUninstalls) + ". Uninstall them?")
                .setPositiveButton("Uninstall", (dialog, which) -> {
                    listener.uninstallUnsupportedVersionsStarted();
                    uninstallNext();
                })
                .setNegativeButton("Skip", (dialog, which) -> listener.uninstallUnsupportedVersionsCancelled())
                .setOnCancelListener(dialog -> listener.uninstallUnsupportedVersionsCancelled())
                .show();
    }

    private boolean isInstalled(String name) {
        try {
            activity.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void uninstallNext() {
        Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pendingUninstalls.poll()));
        activity.startActivityForResult(uninstall, UNINSTALL_REQUEST_CODE);
    }

    private void openStorePage() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
