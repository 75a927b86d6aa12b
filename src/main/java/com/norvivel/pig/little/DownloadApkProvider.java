package com.norvivel.pig.little;

/**
 * The install provider of the self-update, under its own authority ${pkg}.versionProvider: an
 * ApkInstallProvider.
 */
public class DownloadApkProvider extends ApkInstallProvider {
}
