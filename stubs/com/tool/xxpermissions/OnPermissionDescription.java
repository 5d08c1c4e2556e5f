// Stand-in for the permissions library's description of a request, handed through to the
// interceptor; nothing here reads it.
package com.tool.xxpermissions;

public interface OnPermissionDescription {
}
