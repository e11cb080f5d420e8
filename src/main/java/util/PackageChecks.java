/*
 * Static helpers for checking a package: a streamed SHA-256 of a file, a package's version code,
 * and its set of signer certificates. The last two choose the API by the running Android version.
 */
package util;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class PackageChecks {
    /** Lowercase hex SHA-256 of the file. */
    public static String fileHash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = new FileInputStream(file)) {
            // Reads in 64 KiB blocks, so memory use stays the same for large files.
            byte[] buffer = new byte[65_536];
            // The loop hashes each positive count and stops when read returns -1 at end of stream.
            int read;
            while ((read = input.read(buffer)) > 0) digest.update(buffer, 0, read);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lowercase hex digits, high nibble first. Masking with 15 after
            // the shift removes sign extension: byte -91 gives (-91 >> 4) & 15 = 10, shown as a,
            // then -91 & 15 = 5, so "a5". A 32-byte digest gives 64 characters.
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    public static long versionCode(PackageInfo info) {
        // From API 28 the long version code is used; before that the int versionCode is widened.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The signer certificates; empty when there are none. */
    public static Set<Signature> signatures(PackageInfo info) {
        Signature[] signers;
        // From API 28 a null signingInfo leads to an empty set, as does a null signatures array on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) signers = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        else signers = info.signatures;
        // A set, so duplicate certificates collapse and order is lost.
        return signers == null ? new HashSet<>() : new HashSet<>(Arrays.asList(signers));
    }
}
