/*
 * Subclasses FileProvider unchanged, giving a separate provider class to register.
 */
package com.norvivel.pig.little;

import android.support.v4.content.FileProvider;

public class ApkInstallProvider extends FileProvider {
}
