/*
 * Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull (part of the SDK's
 * android.jar, in no served package): marks a value that is never null.
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
