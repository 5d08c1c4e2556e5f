// Stand-in for the MSA device-identifier SDK's listener that receives the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
