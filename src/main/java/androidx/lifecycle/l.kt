/*
 * Declares an abstract class l that implements k0 and adds no members of its own.
 */
package androidx.lifecycle

import kotlinx.coroutines.k0

abstract class l: k0 {
}
