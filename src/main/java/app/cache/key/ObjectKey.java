/*
 * Glide cache key that wraps any non-null object. Equality and hashing come from the wrapped
 * value. The disk cache key comes from its toString text.
 */
package app.cache.key;

import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
  public final Object value;

  public ObjectKey(Object object) {
    // A null argument throws NullPointerException at construction, so value is never null
    // afterwards.
    this.value = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Only toString is hashed, encoded with Key.CHARSET, so two unequal values with the same text
    // share one disk cache entry.
    messageDigest.update(value.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
        + "object="
        + value
        + '}';
  }
}
