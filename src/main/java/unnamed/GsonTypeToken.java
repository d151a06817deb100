/*
 * Empty TypeToken subclass with no type argument that adds no members.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

final class GsonTypeToken extends TypeToken {
}
