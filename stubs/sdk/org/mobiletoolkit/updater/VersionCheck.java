// Stand-in for the mobiletoolkit updater library: compares the running version with the server's
// minimum and latest versions, dotted numbers part by part (a missing part or version counts as 0).
package org.mobiletoolkit.updater;

import org.mobiletoolkit.updater.model.VersionInfo;

public final class VersionCheck {

    public enum Result {
        UP_TO_DATE, OUTDATED, UNSUPPORTED
    }

    private VersionCheck() {
    }

    public static Result check(String currentVersion, VersionInfo info) {
        if (compare(currentVersion, info.getMinimumVersion()) < 0) {
            return Result.UNSUPPORTED;
        } else if (compare(currentVersion, info.getLatestVersion()) < 0) {
            return Result.OUTDATED;
        }
        return Result.UP_TO_DATE;
    }

    static int compare(String a, String b) {
        String[] left = a == null ? new String[0] : a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Long.compare(number(left, i), number(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    // The leading digits of a part ("6" of "6-beta"); none count as 0.
    private static long number(String[] parts, int index) {
        String part = index < parts.length ? parts[index] : "";
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
