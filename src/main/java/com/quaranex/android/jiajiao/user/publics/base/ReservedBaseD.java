/*
 * Final class with no declared fields, methods or constructors.
 */
package com.quaranex.android.jiajiao.user.publics.base;

public final class ReservedBaseD {
}
