/*
 * Unchecked error for permissions absent from the manifest, with one message for none registered
 * and another naming the permission.
 */
package com.norvivel.pig.little.permission;

/**
 * 未在清单文件注册权限
 */
final class ManifestException extends RuntimeException {
    ManifestException() {
        super("No permissions are registered in the manifest file");
    }
    ManifestException(String permission) {
        super(permission + ": Permissions are not registered in the manifest file");
    }
}
