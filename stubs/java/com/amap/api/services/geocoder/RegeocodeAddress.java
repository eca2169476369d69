package com.amap.api.services.geocoder;

import android.location.Address;

/**
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address found for a point, made from
 * an android.location.Address (its first address line, or else its parts from province down to
 * the place name); "" when nothing was found.
 */
public class RegeocodeAddress {

    private final String mFormatAddress;

    public RegeocodeAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                sb.append(address.getAddressLine(0));
            } else {
                String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                        address.getThoroughfare(), address.getFeatureName()};
                for (String part : parts) {
                    if (part != null) {
                        sb.append(part);
                    }
                }
            }
        }
        mFormatAddress = sb.toString();
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
