/*
 * Single shared options value with no settings, used wherever an Api.ApiOptions is required.
 */
package app.ads.options;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import api.Api;
import common.ObjectUtils;

public final class EmptyOptions implements Api.ApiOptions {

    @RecentlyNonNull
    public static final EmptyOptions INSTANCE = new EmptyOptions();

    @Override
    public final boolean equals( Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EmptyOptions)) {
            return false;
        }
        // The result depends only on fixed arguments, never on either object's fields, so every
        // EmptyOptions compares the same way.
        return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
    }

    @Override
    public final int hashCode()
    {
        // The array is constant, so all instances share one hash code.
        return Arrays.hashCode(new Object[] { Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null });
    }
}
