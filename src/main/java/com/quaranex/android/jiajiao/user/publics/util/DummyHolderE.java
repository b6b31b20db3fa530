/*
 * Declares an empty final class with no members of any kind.
 */
package com.quaranex.android.jiajiao.user.publics.util;

public final class DummyHolderE {
}
